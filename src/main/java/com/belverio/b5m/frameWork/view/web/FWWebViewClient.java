/*
 * A WebViewClient that forwards page start, finish and error events to an optional UIWebManager,
 * hands tel: links to an activity, and serves versioned .js and .css files from app-private
 * storage. shouldOverrideUrlLoading lets the manager decide; with no manager it sends the URL to
 * FWWebView.initNavigator. shouldInterceptRequest sends some collect, cart and order URLs to the
 * manager. For a .js or .css URL that has v=, it compares the version with the one saved per file
 * name in SharedPrefsHelper. An equal or newer cached copy is read from disk; otherwise the file
 * is downloaded, saved and its version recorded.
 */
package com.belverio.b5m.frameWork.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belverio.b5m.frameWork.other.managers.UIWebManager;
import com.belverio.b5m.frameWork.utils.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * WebView Client
 */
public class FWWebViewClient extends WebViewClient {

    /**
     * Static, so all instances share it; each constructor overwrites it with its own context's
     * files folder.
     */
    public static String appCacheDir = "/data/data/com.b5m.b5c/files/";
    /**
     * Prefix for preference keys; the full key is this prefix plus the file name, e.g.
     * cssversioncode plus app.js.
     */
    public static String CssVersioncode = "cssversioncode";
    private UIWebManager mUIManager;
    private Context mcontext;

    public FWWebViewClient(UIWebManager uiManager, Context context) {
        mUIManager = uiManager;
        mcontext = context;
        // the cache is written with openFileOutput: it is looked for in the same folder
        appCacheDir = context.getFilesDir().getPath() + "/";
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mUIManager != null) {
            mUIManager.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mUIManager != null) {
            mUIManager.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Dial links are opened with ACTION_VIEW, but the method does not return here, so the
        // manager or the navigator also gets the URL.
        if (url.startsWith("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mcontext.startActivity(callIntent);
        }
        if (mUIManager != null) {
            result = mUIManager.shouldOverrideUrlLoading(view, url);
        } else {
            if (view instanceof FWWebView) {
                ((FWWebView) view).initNavigator(url);
            }
            // With no manager, WebView never loads the URL itself; FWWebView.initNavigator does
            // any loading.
            result = true;
        }
        return result;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mUIManager != null) {
            mUIManager.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书错误时取消加载
        super.onReceivedSslError(view, handler, error);
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,  WebResourceRequest request) {
        // The superclass version calls the String overload below with the request's URL, so the
        // caching logic handles both forms.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.i("shouldInterceptRequest", url);
        // These paths go to the manager whatever their file type. With no manager, null lets
        // WebView load them normally.
        if(url.contains("goods/collectgoods")||url.contains("cart/del")||url.contains("cart/addcart")
                ||url.contains("order/pay")||url.contains("order/addyjdf")){
            return mUIManager != null ? mUIManager.shouldInterceptRequest(view, url) : null;
        }
        // URLs that contain online or the template path are only logged and then loaded normally.
        if(url.contains("online")||url.contains("html/www/resources/templates/default")) {
            Log.i("shouldInterceptRequest", url);
        }else {
            if ((url.toLowerCase().contains(".js")|| url.toLowerCase().contains(".css")) && url.toLowerCase().contains("v=")) {
                // The version is the text after the last '='; e.g. app.js?v=12345678 gives
                // 12345678.
                String versionCode = url.substring(url.lastIndexOf("=")+1, url.length());
                int code=0;
                // Anything that is not exactly eight digits leaves code at 0. Since 0 is never
                // above a saved version, which defaults to 0, an existing file is reused.
                if(versionCode != null && !versionCode.equals("") && versionCode.length() == 8 && TextUtils.isDigitsOnly(versionCode)){
                    code = Integer.parseInt(versionCode);
                }
                // The cache name is the text between the last '/' and the last '?', e.g.
                // /static/app.js?v=12345678 gives app.js, so the cache is keyed by bare file name.
                String filepath = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("?"));
                File file = new File(appCacheDir+filepath);
                InputStream inputStream = null;
                // each file keeps the version it was saved with
                if(file.exists() && (code <= SharedPrefsHelper.get(CssVersioncode + filepath, 0))){
                    //输入流转换
                    try {
                        inputStream = mcontext.openFileInput(filepath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The MIME type is text/javascript if .js appears anywhere in the lowercased
                    // URL, and text/css otherwise.
                    return new WebResourceResponse(url.toLowerCase().contains(".js")? "text/javascript":"text/css", "UTF-8", inputStream);
                }else{
                    try {
                        URLConnection connection = new URL(url).openConnection();
                        InputStream uristream = connection.getInputStream();
                        connection.getContentType();
                        FileOutputStream output = mcontext.openFileOutput(filepath, Context.MODE_PRIVATE);
                        byte[] buffer = new byte[1024]; // 1k的缓存。
                        int count = -1;
                        try {
                            // Copies the download in 1 KB chunks until read returns -1 at the end
                            // of the stream, or 0.
                            while ((count = uristream.read(buffer)) > 0) {
                                output.write(buffer, 0, count);
                            }
                        } finally {
                            output.close();
                            uristream.close();
                        }
                        // the version counts only once the whole file is saved
                        SharedPrefsHelper.put(CssVersioncode + filepath, code);
                        inputStream = mcontext.openFileInput(filepath);
                        Log.e( ">>>>>>>>>", "读缓存");
                        return new WebResourceResponse(url.toLowerCase().contains(".js")? "text/javascript":"text/css", "utf-8", inputStream);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // Returning null lets WebView fetch the URL itself.
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed download removes the partial file, so the next request fetches
                        // it again; null lets WebView load the URL itself.
                        mcontext.deleteFile(filepath);
                        return null;
                    }
                }
            }
        }
        // All other URLs get the superclass result and load normally.
        return super.shouldInterceptRequest(view, url);
    }
}
