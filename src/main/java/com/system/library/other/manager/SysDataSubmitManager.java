/*
 * Sends HTTP requests through SysOkHttpManager and delivers parsed results or ErrorCode values to
 * a SysCallback on the thread that made the call. Call initRequestHost first, then init, which
 * loads cookies saved for that host and installs the interceptor. getDataFromServer prefixes the
 * URL, takes the result type from the callback class and calls request, which dispatches on the
 * request subclass. The OkHttp callback converts the response with resolveResult and posts it to a
 * RequestHandler, which calls onSucceed or onError.
 */
package com.system.library.other.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.system.library.other.callback.SysCallback;
import com.system.library.other.log.SysLogs;
import com.system.library.other.net.ErrorCode;
import com.system.library.other.net.TypeToken;
import com.system.library.other.net.vo.SysDeleteRequestVo;
import com.system.library.other.net.vo.SysGetRequestVo;
import com.system.library.other.net.vo.SysPostRequestVo;
import com.system.library.other.net.vo.SysRequestVo;
import com.system.library.other.net.vo.SysUploadFileRequestVo;
import com.system.library.other.po.SysCookiePo;
import com.system.library.service.SysICookieService;
import com.system.library.service.impl.SysCookieServiceImpl;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装http 请求的类
 */
public class SysDataSubmitManager {
	public static String TAG = SysDataSubmitManager.class.getName();

	/**
	 * These are Message.what codes, not HTTP statuses: handleMessage maps 200 to onSucceed and 500
	 * to onError.
	 */
	private final int REQUEST_SUCCESS = 200;
	private final int REQUEST_ERROR = 500;

	// 请求服务器根路径
	private String requestHost = "";

	private SysDataSubmitManager() {
	}

	private static class SingletonHolder {
		public static final SysDataSubmitManager instance = new SysDataSubmitManager();
	}

	public static SysDataSubmitManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * initCookies parses requestHost, so initRequestHost must come first. A URISyntaxException
	 * stops init before the interceptor is set up.
	 */
	public SysDataSubmitManager init(Context cxt) throws URISyntaxException {
		initCookies(cxt);
		initInterceptor(cxt);
		return SingletonHolder.instance;
	}
	
	/**
	 * 初始化拦截器
	 * @param cxt
	 */
	private void initInterceptor(Context cxt) {
		SysOkHttpManager.getInstance().initInterceptor(cxt);
	}

	/**
	 * 初始化Cookie
	 * @param cxt
	 * @throws URISyntaxException
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	private void initCookies(Context cxt) throws URISyntaxException {
		URI uri = new URI(requestHost);
		SysICookieService cookieService = new SysCookieServiceImpl(cxt);
		List<SysCookiePo> cookiesPo = cookieService.getCookiesByUri(uri.getHost());
		List<HttpCookie> cookies = new ArrayList<HttpCookie>();
		
		// Each stored key and value becomes an HttpCookie whose domain is the stored URI. The list
		// is handed over even when it is empty.
		if(!cookiesPo.isEmpty()){
			for (SysCookiePo cookiePo : cookiesPo) {
				HttpCookie cookie = new HttpCookie(cookiePo.getCookieKey(), cookiePo.getCookieValue());
				cookie.setDomain(cookiePo.getUri());
				cookies.add(cookie);
			}
		}
		
		SysOkHttpManager.getInstance().initCookie(cxt, uri, cookies);
	}

	/**
	 * 获取服务器地址
	 * 
	 * @return
	 */
	public String getRequestHost() {
		return requestHost;
	}

	/**
	 * 初始化服务器加载
	 * 
	 * @param requestHost
	 * @return
	 */
	public SysDataSubmitManager initRequestHost(String requestHost) {
		// Returns the singleton for chaining, as in getInstance().initRequestHost(root).init(cxt).
		this.requestHost = requestHost;
		return SingletonHolder.instance;
	}

	/**
	 * 提交实现
	 * 
	 * @param reqVo
	 * @param handler
	 * @param type
	 */
	public void request(Context context, final SysRequestVo reqVo,
			final Handler handler, final Type type) {

		// 异步请求服务器
		Callback callback = new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				// Every transport failure, not only a timeout, is reported as REQUEST_TIMEOUT.
				Message msg = Message.obtain(handler, REQUEST_ERROR, ErrorCode.REQUEST_TIMEOUT);
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Response response) {
				Message msg = null;
				try {
					// Runs on an OkHttp worker thread, so the result is only posted to the
					// handler. An ErrorCode from resolveResult is sent as an error. An IOException
					// while reading the body maps to REQUEST_TIMEOUT, and a JSONException maps to
					// PARSE_ERROR.
					Object obj = resolveResult(response, type);
					if (obj instanceof ErrorCode) {
						msg = Message.obtain(handler, REQUEST_ERROR, obj);
					} else {
						msg = Message.obtain(handler, REQUEST_SUCCESS, obj);
					}
				} catch (IOException e) {
					msg = Message
							.obtain(handler, REQUEST_ERROR, ErrorCode.REQUEST_TIMEOUT);
				} catch (JSONException e) {
					msg = Message.obtain(handler, REQUEST_ERROR, ErrorCode.PARSE_ERROR);
				}
				handler.sendMessage(msg);
			}
		};
		
		// 再一次判断网络状况 判断通讯方式， 发起请求
		try {

			// With no network, nothing is sent and NET_FAILED is posted at once. A request of any
			// subclass other than the four checked sends nothing, and no message is posted.
			if (!hasNetwork(context)) {
				Message msg = Message.obtain(handler, REQUEST_ERROR, ErrorCode.NET_FAILED);
				handler.sendMessage(msg);
			}else if (reqVo instanceof SysPostRequestVo) { // 判断是post提交
				SysPostRequestVo requestVo = (SysPostRequestVo) reqVo;
				SysOkHttpManager.getInstance().post(requestVo.requestUrl,
						requestVo.requestDataMap, callback);
			}else if (reqVo instanceof SysGetRequestVo) { // 判断是get提交
				SysGetRequestVo requestVo = (SysGetRequestVo) reqVo;
				SysOkHttpManager.getInstance().get(requestVo.requestUrl, requestVo.requestDataString,
						callback);
			}else if (reqVo instanceof SysDeleteRequestVo) { // 判断是delete提交
				SysDeleteRequestVo requestVo = (SysDeleteRequestVo) reqVo;
				SysOkHttpManager.getInstance().delete(requestVo.requestUrl,
						requestVo.requestDataString, callback);
			}else if (reqVo instanceof SysUploadFileRequestVo) { // 判断是上传
				// Uploading needs a non-null, existing regular file; otherwise FILE_NOT_FOUND is
				// posted.
				SysUploadFileRequestVo requestVo = (SysUploadFileRequestVo) reqVo;
				
				// 判断文件是否存在
				if (requestVo.file != null && requestVo.file.isFile()
						&& requestVo.file.exists()) {
					// 文件存在 上传
					SysOkHttpManager.getInstance().upload(
							requestVo.requestUrl, requestVo.file, callback);
				} else {
					// 文件不存在
					Message msg = Message.obtain(handler, REQUEST_ERROR, ErrorCode.FILE_NOT_FOUND);
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// Exceptions thrown while starting the request are posted as GENERIC_ERROR and logged.
			Message msg = Message.obtain(handler, REQUEST_ERROR, ErrorCode.GENERIC_ERROR);
			handler.sendMessage(msg);
			SysLogs.e(TAG, e.getMessage());
		}
	}

	/**
	 * 解析http请求返回的结果
	 * 
	 * @param response
	 * @param type
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	private Object resolveResult(Response response, Type type)
			throws JSONException, IOException {
		String result = null;
		Object obj = null;

		// 200 or 201 parses the JSON body into type, and 500 parses the body as an ErrorCode. Any
		// other status closes the body and wraps the code and reason, so 404 Not Found becomes new
		// ErrorCode(404, "Not Found").
		int responseCode = response.code();
		String message = response.message();

		// 判断请求响应结果
		if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
			ResponseBody body = response.body();
			// contentLength is -1 when the length is unknown, so such a body is still parsed; only
			// an explicit zero length gives RESPONSE_NULL.
			if (body != null && body.contentLength() != 0) {
				result = body.string();
				obj = JSONObject.parseObject(result, type); // 解析json数据
			} else {
				obj = ErrorCode.RESPONSE_NULL;
			}
		} else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			ResponseBody body = response.body();
			if (body != null) {
				result = body.string();
				obj = JSONObject.parseObject(result, ErrorCode.class); // 解析json数据
			} else {
				obj = ErrorCode.RESPONSE_NULL;
			}
		} else {
			// error
			response.body().close();
			obj = new ErrorCode(responseCode, message);
		}

		return obj;
	}

	/**
	 * 提交结果
	 * 
	 * @param reqVo
	 * @param callBack
	 */
	public void getDataFromServer(Context cxt, SysRequestVo reqVo,
			SysCallback callBack) {

		// 加载服务器根路径(再次提交的请求已带着)
		if (!reqVo.requestUrl.startsWith(requestHost)) {
			reqVo.requestUrl = requestHost.concat(reqVo.requestUrl);
		}
		// The handler binds to the calling thread's Looper, so call this method from a thread that
		// has one; the callbacks run on that thread.
		RequestHandler handler = new RequestHandler(cxt, callBack);
		// The parse type is the type argument that callBack's class supplies for SysCallback, as
		// found by TypeToken.
		request(cxt, reqVo, handler,TypeToken.getInterfacesTypeParameter(callBack.getClass(), SysCallback.class));
	}
	
	/**
	 * 提交结果
	 * 
	 * @param reqVo
	 * @param callBack
	 */
	public void getDataFromServer(Context cxt, String host, SysRequestVo reqVo,
			SysCallback callBack) {

		// 加载服务器根路径
		reqVo.requestUrl = host.concat(reqVo.requestUrl);
		// Unlike the overload above, host is always prepended, even when the URL already starts
		// with it.
		RequestHandler handler = new RequestHandler(cxt, callBack);
		request(cxt, reqVo, handler,TypeToken.getInterfacesTypeParameter(callBack.getClass(), SysCallback.class));
	}
	
	
	/**
	 * 检测有没有网络连接
	 * 
	 * @param context
	 * @return
	 */
	public boolean hasNetwork(Context context) {

		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = con.getActiveNetworkInfo();
		// Only isAvailable is checked, not whether the network is connected.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return false;
		}
		return true;
	}

	/**
	 * Holds the callback for a single request; a new handler is created for every call.
	 */
	private class RequestHandler extends Handler {
		private Context context ;
		private SysCallback callBack;

		public RequestHandler(Context cxt, SysCallback callBack) {
			this.context = cxt;
			this.callBack = callBack;
		}

	
		@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
		@Override
		public void handleMessage(Message msg) {

			try {
		
				if(msg.obj instanceof ErrorCode){
					ErrorCode errorCode = (ErrorCode) msg.obj;
					if(errorCode.getErrorCode() == 403){
					}
				}
				
				// 执行回调
				if (callBack != null) {
					// msg.what selects the callback. REQUEST_ERROR casts obj to ErrorCode, and any
					// exception from that cast or from the callback is logged and dropped.
					switch (msg.what) {
					case REQUEST_SUCCESS:
						callBack.onSucceed(msg.obj);
						break;
					case REQUEST_ERROR:
						callBack.onError((ErrorCode) msg.obj);
						break;
					}
				}

			} catch (Exception e) {
				SysLogs.e(TAG, e.getMessage());
			}
		}
	}

}
