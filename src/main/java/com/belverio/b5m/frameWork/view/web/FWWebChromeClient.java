/*
 * Forwards page progress, title, icon and full-screen view events from a WebView to a UI manager,
 * skipping each call when the manager is null. For file selection it stores the page's callback,
 * launches a picker intent, and exposes the stored callbacks and params so the result handler can
 * deliver the chosen files. The picker starts from the manager's current fragment when there is
 * one, otherwise from the manager's activity.
 */
package com.belverio.b5m.frameWork.view.web;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.other.managers.BaseUIManager;
import com.belverio.b5m.frameWork.other.managers.UIWebManager;

/**
 * 网页的标题、进度、图标、全屏视图交给UI管理者; 选择文件的结果由当前Fragment的onActivityResult接收
 * (请求码: 1为旧版openFileChooser, 2为Android 5以上的onShowFileChooser)
 */
public class FWWebChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST_CODE = 1;

    public static final int FILE_CHOOSER_REQUEST_CODE_FIVE = 2;

    private final UIWebManager manager;

    /**
     * Callback from the most recent openFileChooser call, replaced by each later call.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * The WebView expects onReceiveValue on this callback, with null when the user cancels, before
     * it opens another chooser.
     */
    private ValueCallback<Uri[]> uploadMessageForAndroid5;

    private FileChooserParams fileChooserParams;

    public FWWebChromeClient(UIWebManager manager) {
        this.manager = manager;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageForAndroid5() {
        return uploadMessageForAndroid5;
    }

    public FileChooserParams getFileChooserParams() {
        return fileChooserParams;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (manager != null) {
            manager.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (manager != null) {
            manager.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        if (manager != null) {
            manager.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onShowCustomView(android.view.View view, CustomViewCallback callback) {
        // Passes -1 as the requested orientation for the overload that has none.
        onShowCustomView(view, -1, callback);
    }

    @Override
    public void onShowCustomView(android.view.View view, int requestedOrientation, CustomViewCallback callback) {
        if (manager != null) {
            manager.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (manager != null) {
            manager.onHideCustomView();
        }
    }

    /** Android 4.x的选择文件(隐藏接口) **/
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uploadMessage = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A missing or empty accept type opens the picker for any MIME type.
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        startChooser(intent, FILE_CHOOSER_REQUEST_CODE);
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
        openFileChooser(callback, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        openFileChooser(callback, null, null);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        uploadMessageForAndroid5 = callback;
        fileChooserParams = params;
        // createIntent builds the picker from the page's accept types; returning true tells the
        // WebView that this client will deliver the result through the callback.
        startChooser(params.createIntent(), FILE_CHOOSER_REQUEST_CODE_FIVE);
        return true;
    }

    /** 由当前Fragment启动, 结果直接回到它的onActivityResult **/
    private void startChooser(Intent intent, int requestCode) {
        // Only a BaseUIManager exposes a current fragment; for other managers the activity starts
        // the picker and receives the result in its own onActivityResult.
        Fragment fragment = manager instanceof BaseUIManager ? ((BaseUIManager) manager).getCurrentFragment() : null;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (manager != null) {
            // With a null manager neither branch runs and no picker appears.
            manager.getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
