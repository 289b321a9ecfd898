/*
 * Hosts fragments in a container layout through a BaseUIManager. After the views are set up, it
 * creates the manager for R.id.FragmentContainer and adds the root fragment from initFragment with
 * the launch intent's extras. A new intent adds another tab in the same way. The back key goes to
 * the manager first, and the manager's pending callbacks are dropped on destroy. Subclasses choose
 * the root fragment by overriding initFragment.
 */
package com.belverio.b5m.frameWork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frameWork.other.managers.BaseUIManager;
import com.belverio.b5m.frameWork.other.managers.FragmentTransactionExtended;
import com.belverio.b5m.frameWork.other.managers.UIManagerCreate;
import com.belverio.b5m.frame_work.R;
import com.system.library.activity.SysCoreFragmentActivity;

public class FWBaseActivity extends SysCoreFragmentActivity {
    protected BaseUIManager mUIManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void  doInitViews(View view) {
        super.doInitViews(view);
        // The manager must exist before addTab runs, because addTab uses it; onNewIntent also
        // calls it without a null check.
        mUIManager = UIManagerCreate.createUIManager(this, R.id.FragmentContainer);
        addTab();

    }


    protected void addTab() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mUIManager.addTab(bundle, initFragment(), FragmentTransactionExtended.AnimationType.ANIMATION_DEFAULT);

    }

    /**
     * 子类的根fragment
     */
    protected FWBaseFragment initFragment() {
        return new FWBaseFragment();
    }
    
    @Override
    public int  doGetContentViewId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        mUIManager.addTab(bundle, initFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the activity when there is no manager or onKeyBack returns false,
                // and the key is reported as handled either way.
                if (!(mUIManager != null && mUIManager.onKeyBack())) {
                    finish();
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUIManager != null) {
            mUIManager.removeCallbacksAndMessages();
            // Cleared so that the null check in onKeyDown skips the manager after destroy.
            mUIManager = null;
        }
    }
}
