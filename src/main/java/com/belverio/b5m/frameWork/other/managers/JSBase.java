/*
 * Base for JavaScript bridge handlers: turns a call URI's method, args and callbackId query
 * parameters into a Bundle and reads typed values out of the JSON args string. A tag object may be
 * attached to a handler.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBase implements Serializable{

    public Bundle getQueryParameter(Uri uri) {
        String method = uri.getQueryParameter("method");
        String params = uri.getQueryParameter("args");
        String callbackId = uri.getQueryParameter("callbackId");
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("args", params);
        bundle.putString("callbackId", callbackId);
        return bundle;
    }

    /**
     * Returns null when params is not valid JSON, after printing the stack trace.
     */
    protected JSONObject jsonQuery(String params) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public JSONObject opt(Bundle bundle){
        return jsonQuery(bundle.getString("args"));
    }

    /**
     * Missing keys give the opt defaults: an empty string here, 0 from optInt and false from
     * optBoolean.
     */
    public String optString(Bundle bundle,String key){
        return opt(bundle).optString(key);
    }

    public int optInt(Bundle bundle,String key){
        return opt(bundle).optInt(key);
    }

    public boolean optBoolean(Bundle bundle,String key){
        return opt(bundle).optBoolean(key);
    }

    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
