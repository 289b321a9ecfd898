/*
 * Hosts the login screen in the framework base activity, showing a LoginFragment inside
 * activity_login, and handles the back key itself.
 */
package com.b5m.b5c.feature.account.ui;

import android.content.Intent;
import android.view.KeyEvent;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.account.ui.fragment.LoginFragment;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.belverio.b5m.frameWork.activity.FWBaseActivity;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;

public class LoginActivity extends FWBaseActivity  {

    @Override
    public int doGetContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected FWBaseFragment initFragment() {
        return new LoginFragment();
    }

    //监听退出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String userToken = SharedPrefsHelper.get("userToken", "");
                // An empty token, which is also what comes back when none was ever saved, means no
                // login succeeded, so NOlogin is broadcast before the activity finishes. Other
                // keys go to the base class.
                if (userToken.isEmpty()) {
                    sendBroadcast(new Intent("NOlogin"));
                }
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
