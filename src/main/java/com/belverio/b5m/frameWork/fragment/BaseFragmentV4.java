/*
 * A support-library fragment base that splits the lifecycle into hooks. doInitData runs in
 * onCreate, the layout from doGetContentViewId is inflated and passed to doInitViews in
 * onCreateView, and doBindData runs in onActivityCreated. Fixed data is therefore ready before the
 * views exist, and binding happens only after the host activity is created.
 */
package com.belverio.b5m.frameWork.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentV4 extends Fragment {

    private String dataTracker;

    public BaseFragmentV4() {
        super();
        // Holds the concrete subclass's fully qualified class name, not BaseFragmentV4.
        dataTracker = getClass().getName();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Attached later by the framework, hence attachToRoot is false.
        View v = inflater.inflate(doGetContentViewId(), container, false);
        doInitViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        doBindData();
    }

    /**
     * onCreateView inflates whatever id is returned here, so a subclass that shows a view must
     * return a real layout resource.
     */
    public int doGetContentViewId() {
        return 0;
    }

    public void doInitViews(View view) {
        //初始化资源

    }

    public void doInitData() {
        //初始化固定数据


    }

    protected void doBindData() {
        //绑定数据
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
