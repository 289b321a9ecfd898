/*
 * Base fragment that splits setup into hooks tied to the lifecycle: doInitData runs in onCreate,
 * doGetContentViewId and doInitViews in onCreateView, and doBindData in onActivityCreated. Data is
 * therefore prepared before views exist and bound only once views and the host activity are ready,
 * and subclasses override the hooks rather than the lifecycle methods.
 */
package com.system.library.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 *    公共的Fragment
 * </p>
 */
public abstract class SysCoreFragment extends Fragment {

    /**
     * Holds the runtime class name of the concrete subclass, not this base class.
     */
    protected String dataTracker = getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Fragment的数据
        doInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The default id of 0 is not a layout, so subclasses must override doGetContentViewId;
        // false keeps the view unattached to container, since the fragment manager attaches it.
        View contentView = inflater.inflate(doGetContentViewId(), container, false);

        // 初始化UI
        doInitViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 绑定数据
        doBindData();
    }

    /**
     * 获取布局ID
     */
    public int doGetContentViewId(){
        return 0;
    }

    /**
     * 初始化控件
     * @param contentView view
     */
    public void doInitViews(View contentView){}

    /**
     * 初始化数据
     */
    public void doInitData(){

    }

    /**
     * 绑定数据
     * */
    protected abstract void doBindData();

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Fragment的事件监听
     */
    public void onHiddenChanged() {
    }
}
