/*
 * Dispatches a JavaScript bridge call: doJSNavigator looks up the URI's method name in the
 * JSMethodBuilder registry, creates a fresh handler of the registered class by reflection, and
 * invokes that handler's method of the same name with the parsed query Bundle and this controller.
 * Handlers reach the web view, activity and tabs through the BaseUIManager set with setUiManager.
 * Unregistered methods are ignored, and reflection failures are only printed.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.belverio.b5m.frameWork.fragment.FWBaseFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JSMethodController {

    private BaseUIManager uiManager;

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

    public void doJSNavigator(Uri uri){
        String method = uri.getQueryParameter("method");
        Bundle bundle = JSMethodBuilder.getInstance().getBundle();
        if(bundle.containsKey(method)){
            String className = bundle.getString(method);
            try {
                JSBase base;
                // A $ in the name marks a nested class; a non-static inner class needs an outer
                // instance, so the class named before the first $ is built with its no-argument
                // constructor and passed in.
                if(className.indexOf("$")!= -1){
                    //内部类实例
                    Class<?> clazz = Class.forName(className);
                    int mod = clazz.getModifiers() ;
                    if(Modifier.isStatic(mod)){
                        //静态的
                        base = (JSBase) Class.forName(className).getDeclaredConstructors()[0].newInstance();
                    } else{
                        //非静态
                        String outClass = className.split("\\$")[0];
                        Object out = Class.forName(outClass).newInstance();
                        base = (JSBase) Class.forName(className).getDeclaredConstructor(out.getClass()).newInstance(out);
                    }
                } else {
                    //普通实例化
                    base = (JSBase) Class.forName(className).newInstance();
                }
                invoke(base,method,uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void invoke(Object handler, String method, Uri uri){
        try {
            Class cls = handler.getClass();
            // The target must be declared on the handler's own class, since inherited methods are
            // not found, and must take exactly (Bundle, JSMethodController); e.g. method share
            // needs share(Bundle, JSMethodController).
            Method m = cls.getDeclaredMethod(method, Bundle.class, JSMethodController.class);
            m.invoke(handler,getQueryParameter(uri),this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public BaseUIManager getUiManager() {
        return uiManager;
    }

    public void setUiManager(BaseUIManager uiManager) {
        this.uiManager = uiManager;
    }

    public WebView getWebView(){
        // Requires setUiManager first, as uiManager is dereferenced directly.
        return uiManager.getCurrentWebView();
    }

    public Activity getActivity(){
        return uiManager.getActivity();
    }

    public void addTab(Bundle bundle, FWBaseFragment fragment){
        // Does nothing until a manager is set.
        if(uiManager != null){
            uiManager.addTab(bundle,fragment);
        }
    }
}
