/*
 * Keeps cookies both in memory, through the parent multi-domain store, and in the database,
 * through the cookie service, keyed by URI host plus cookie name. add and remove write to the
 * service first and then to the parent. Reads go only to the parent, so get returns what is in
 * memory. Every override is synchronized on this store.
 */
package com.system.library.other.net.cookie;

import android.annotation.TargetApi;
import android.content.Context;

import com.system.library.other.po.SysCookiePo;
import com.system.library.service.SysICookieService;
import com.system.library.service.impl.SysCookieServiceImpl;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * 持久化cookie
 * 
 *
 */
@TargetApi(9)
public class SysPersistenceCookieStore extends SysMutilDomainCookieStore{
	
	private Context context;
	
	private SysICookieService cookieService;
	
	
	public SysPersistenceCookieStore(Context context) {
		this.context = context;
		this.cookieService = new SysCookieServiceImpl(context);
	}
	
	@Override
	public synchronized boolean removeAll() {
		
		this.cookieService.deleteAllCookies();
		
		return super.removeAll();
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		
		// Only the host and name identify the stored row, so the path or port of the URI do not
		// narrow the delete.
		this.cookieService.deleteCookieByUriAndKey(uri.getHost(), cookie.getName());
		
		return super.remove(uri, cookie);
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		
		return super.getCookies();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		return super.get(uri);
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		
		// This is an upsert: a found row gets only its value replaced, and otherwise a new row is
		// saved.
		SysCookiePo cookiePo = this.cookieService.getCookieByUriAndKey(uri.getHost(),cookie.getName());
		
		if(cookiePo == null){
			this.cookieService.saveCookie(uri.getHost(), cookie.getName(), cookie.getValue());
		}else{
			cookiePo.setCookieValue(cookie.getValue());
			this.cookieService.update(cookiePo);
		}
		
		super.add(uri, cookie);
	}
	
	
	
	
}
