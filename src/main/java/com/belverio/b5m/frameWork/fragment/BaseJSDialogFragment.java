/*
 * Extends the dialog base for dialogs driven from web page script. After the activity is created,
 * it reads an "args" JSON string and a "callbackId" from the fragment arguments into text fields
 * and sets whether a touch outside cancels. Subclasses build a callback command with
 * getJsCommondString from a button index and an optional response, wrapped by JSUtils around the
 * stored callbackId, and can run it in the WebView handed over through onAttach. Dismissing or
 * cancelling hides the keyboard.
 */
package com.belverio.b5m.frameWork.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.utils.JSUtils;
import com.system.library.activity.SysCoreFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSDialogFragment extends BaseDialogFragment {


    protected String callbackId;
    protected String dialog_content, positive, negative, title, hint;
    protected WebView webView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Null arguments or malformed JSON throw inside initDate's try block and are only logged,
        // leaving the fields null.
        initDate(bundle);
    }

    /**
     * An overload rather than the lifecycle callback; it must be called before loadUrl, which uses
     * webView directly.
     */
    public void onAttach(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void initDate(Bundle bundle) {
        try {
            Log.i("showNativeDialog", "6 " + this);
            JSONObject jsonObject = new JSONObject(bundle.getString("args"));
            callbackId = bundle.getString("callbackId");
            // optString yields an empty string for a missing key, so absent labels become ""
            // rather than null.
            positive = jsonObject.optString("positive");
            negative = jsonObject.optString("negative");
            dialog_content = jsonObject.optString("content");
            title = jsonObject.optString("title");
            hint = jsonObject.optString("placeholder");
            // Defaults to true when "touchOutside" is absent.
            getDialog().setCanceledOnTouchOutside(jsonObject.optBoolean("touchOutside", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard first, while the dialog still has its focused view and window token.
        hideSoftInput();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Requires the host activity to be a SysCoreFragmentActivity; any other host fails the
        // cast.
        if (getActivity() != null) {
             ((SysCoreFragmentActivity) getActivity()).hide_keyboard();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
             ((SysCoreFragmentActivity) getActivity()).hide_keyboard();
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        View view = getDialog().getCurrentFocus();
        // Does nothing when no view in the dialog has focus.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public String getJsCommondString(int buttonIndex) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "0");
            // Both values are sent as strings: code is always "0", and button index 1 becomes "1".
            jsonObject.put("buttonIndex", buttonIndex + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSUtils.getJSCommond(callbackId, jsonObject);
    }

    public String getJsCommondString(int buttonIndex, String response) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "0");
            jsonObject.put("buttonIndex", buttonIndex + "");
            jsonObject.put("response", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSUtils.getJSCommond(callbackId, jsonObject);
    }

}
