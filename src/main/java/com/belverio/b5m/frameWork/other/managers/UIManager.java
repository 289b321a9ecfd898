/*
 * Defines the contract for screen managers that hold fragments as tabs: adding tabs, handling back
 * presses, setting the title and exposing the host activity.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.app.Activity;
import android.os.Bundle;

import com.belverio.b5m.frameWork.fragment.FWBaseFragment;

/**
 * UI控制器类
 */
public interface UIManager {

    public void addTab(FWBaseFragment fragment);

    public void addTab(Bundle extras,FWBaseFragment fragment);

    /**
     * NavigatorBarController finishes the activity when this returns false.
     */
    public boolean onKeyBack();

    public void setTitle(String title);

    public Activity getActivity();

}
