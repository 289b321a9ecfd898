package com.b5m.b5c.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.account.ui.LoginActivity;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void theServersCodeChangesThePasswordAndAWrongOneIsRefused() {
        Shop.start();
        String phone = "13800138001";
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.set_name)).setText(phone);
        String before = Shop.smsCode(phone);
        activity.findViewById(R.id.tv_get_verify_code).performClick();
        MainLooper.idleUntil(() -> Shop.smsCode(phone) != null && !Shop.smsCode(phone).equals(before)
                && !activity.findViewById(R.id.tv_get_verify_code).isClickable());
        String code = Shop.smsCode(phone);
        ((EditText) activity.findViewById(R.id.newpasswrod)).setText("newpass88");

        ((EditText) activity.findViewById(R.id.verificationcode)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_reset_submit).performClick();
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.verificationcode)).setText(code);
        activity.findViewById(R.id.tv_reset_submit).performClick();
        MainLooper.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // back on the log-in page
        assertTrue(activity.findViewById(R.id.tv_login).isShown());

        ShadowToast.reset();
        assertFalse(LoginTest.logIn(phone, "123456").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginTest.logIn(phone, "newpass88").isFinishing());
        assertFalse(((String) SharedPrefsHelper.get("userToken", "")).isEmpty());
    }
}
