/*
 * In-memory CookieStore that groups cookies by lowercased domain, with any leading dot removed,
 * and within a domain by name plus path. A lookup returns the cookies of the request host's own
 * domain and of each stored parent domain. Expired cookies are dropped lazily whenever a read
 * meets them, and every method locks the store.
 */
package com.system.library.other.net.cookie;

import android.annotation.TargetApi;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *    多域名cookie存储(内存): 按域名分组, 子域名的请求也带上该域名的cookie
 * </p>
 */
@TargetApi(9)
public class SysMutilDomainCookieStore implements CookieStore {

    /** 域名 -> (名称 -> cookie) **/
    private final Map<String, Map<String, HttpCookie>> domains = new LinkedHashMap<>();

    /**
     * A cookie without a domain falls back to the URI host, so .Foo.Bar and foo.bar end up in one
     * group.
     */
    private static String domainOf(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain();
        if (domain == null || domain.isEmpty()) {
            domain = uri == null ? "" : uri.getHost();
        }
        domain = domain == null ? "" : domain.toLowerCase();
        return domain.startsWith(".") ? domain.substring(1) : domain;
    }

    /**
     * Name and path form the key, so one name under two paths is kept twice, and a missing path
     * gives the text null.
     */
    private static String keyOf(HttpCookie cookie) {
        return cookie.getName() + ";" + cookie.getPath();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String domain = domainOf(uri, cookie);
        Map<String, HttpCookie> cookies = domains.get(domain);
        // An expired cookie is never stored; instead it deletes the stored cookie with the same
        // key, which is how a server's deletion takes effect.
        if (cookie.hasExpired()) {
            if (cookies != null) {
                cookies.remove(keyOf(cookie));
            }
            return;
        }
        if (cookies == null) {
            cookies = new LinkedHashMap<>();
            domains.put(domain, cookies);
        }
        cookies.put(keyOf(cookie), cookie);
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        String host = uri == null || uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        for (Map.Entry<String, Map<String, HttpCookie>> entry : domains.entrySet()) {
            String domain = entry.getKey();
            // Host m.foo.bar matches domains foo.bar and m.foo.bar, but barfoo.bar does not match
            // foo.bar because of the leading dot.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                collect(entry.getValue(), result);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map<String, HttpCookie> cookies : domains.values()) {
            collect(cookies, result);
        }
        return result;
    }

    /** 收集未过期的cookie, 并丢弃过期的 **/
    private static void collect(Map<String, HttpCookie> cookies, List<HttpCookie> result) {
        for (Iterator<HttpCookie> it = cookies.values().iterator(); it.hasNext(); ) {
            HttpCookie cookie = it.next();
            if (cookie.hasExpired()) {
                it.remove();
            } else {
                result.add(cookie);
            }
        }
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<>();
        for (String domain : domains.keySet()) {
            // Each domain group becomes an http URI built from its domain.
            uris.add(URI.create("http://" + domain));
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        Map<String, HttpCookie> cookies = domains.get(domainOf(uri, cookie));
        return cookies != null && cookies.remove(keyOf(cookie)) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        // getCookies purges expired entries first, so the result tells whether any unexpired
        // cookie was stored.
        boolean hadCookies = !getCookies().isEmpty();
        domains.clear();
        return hadCookies;
    }
}
