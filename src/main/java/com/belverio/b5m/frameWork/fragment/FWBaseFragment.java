/*
 * A base for framework fragments built on SysCoreFragment that holds a BaseUIManager injected
 * through init. Subclasses that use the manager in their views need init called before those views
 * are built. doInitData passes non-null arguments to initBundle, and the navigator buttons are
 * read from the manager's navigator controller, returning null when there is no manager. The
 * remaining methods are empty or pass-through hooks for loading, pull refresh, back keys and
 * values returned on back navigation.
 */
package com.belverio.b5m.frameWork.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belverio.b5m.frameWork.other.managers.BaseUIManager;
import com.belverio.b5m.frame_work.R;
import com.system.library.fragment.SysCoreFragment;

public class FWBaseFragment extends SysCoreFragment {

    /**
     * UIManager
     */
    protected BaseUIManager mUIManager;

    protected String title;

    protected boolean isTabPage = false;

    /**
     * Created once per instance; getBackBundle returns this same object, so callers put values
     * into it directly.
     */
    private Bundle backBundle = new Bundle();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // dataTracker is inherited from SysCoreFragment and follows the title.
        this.dataTracker = title;
        if (mUIManager != null) {

            // Without a manager the title is only stored; with one it is also shown.
            mUIManager.setTitle(title);
        }
    }

    public boolean isTabPage() {
        return isTabPage;
    }

    @Override
    public int doGetContentViewId() {
        return R.layout.fragment_container;
    }

    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);


    }

    /**
     * Calls setArguments, so it must run before the fragment is added; returns this for chaining.
     */
    public FWBaseFragment init(BaseUIManager uiManager, Bundle args) {
        this.mUIManager = uiManager;
        setArguments(args);
        return this;
    }

    public FWBaseFragment init(BaseUIManager uiManager) {
        this.mUIManager = uiManager;
        return this;
    }

    public BaseUIManager getUIManager() {
        return mUIManager;
    }


    @Override
    public void doInitData() {
        super.doInitData();

        Bundle bundle = getArguments();
        // Null arguments skip initBundle entirely.
        if (bundle != null) {
            initBundle(bundle);
        }
    }

    protected void initBundle(Bundle bundle) {

    }

    /**
     * Empty here; BaseWebFragment overrides it to start loading its url.
     */
    @Override
    protected void doBindData() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 获取navigator左按钮
     *
     * @return
     */
    protected ImageView getLeftImageView() {
        // All three navigator getters return null when no manager has been injected.
        return mUIManager != null ? mUIManager.getNavigatorController().leftImageView : null;
    }

    /**
     * 获取uiManager中定义的rightButton
     *
     * @return
     */
    protected Button getRightButton() {
        return mUIManager != null ? mUIManager.getNavigatorController().rightButton : null;
    }

    /**
     * 获取uiManager中定义的leftButton
     *
     * @return
     */
    protected Button getLeftButton() {
        return mUIManager != null ? mUIManager.getNavigatorController().leftButton : null;
    }

    /**
     * 回退传值统一方法
     */
    public Bundle SaveBundle(Bundle bundle) {
        // Returns its argument unchanged.
        return bundle;
    }

    public Bundle getBackBundle() {
        return backBundle;
    }

    /**
     * 处理Fragment回退时传递的值
     */
    public void dealWithBundle(Bundle backview) {
    }

    public boolean OnKeyBack() {
        return false;
    }

    public void showLoading() {

    }
    public void showPullRefresh(boolean show){

    }

    public void hideLoading() {

    }

    public void showLoadingMsg() {

    }
}
