/*
 * Lazily created, process-wide registry that maps JavaScript method names to the class names
 * handling them, held in one Bundle.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.os.Bundle;

public class JSMethodBuilder {

    private static volatile JSMethodBuilder instance = null;

    private Bundle bundle = null;

    private JSMethodBuilder(){
        bundle = new Bundle();
    }

    public static JSMethodBuilder getInstance(){
        if(instance == null){
            // Locks on JSBase.class; the volatile field lets the double-checked creation publish a
            // fully built instance.
            synchronized (JSBase.class){
                if(instance == null){
                    instance = new JSMethodBuilder();
                }
            }
        }

        return instance;
    }

    public void putJSApi(String method,String classPath){
        // Keeps the first class registered for a method, whereas putJSApis overwrites existing
        // entries.
        if(!bundle.containsKey(method))
            bundle.putString(method,classPath);
    }

    public void putJSApis(String classPath,String... methods){
        for(String method : methods){
            bundle.putString(method,classPath);
        }
    }

    public Bundle getBundle(){
        return bundle;
    }
}
