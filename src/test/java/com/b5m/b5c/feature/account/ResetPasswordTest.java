/*
 * Checks password reset, reached from the log-in screen's forgot-password link, against the server
 * that Shop.start() returns. Only the SMS code the server recorded for the typed phone changes the
 * password. After the change, the old password is refused and the new one logs in and stores a
 * user token. A second test drives ResetPasswordPresenter directly through a View that records its
 * callbacks in order, to see the server's error for a phone without an account.
 */
package com.b5m.b5c.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.account.presenter.ResetPasswordContract;
import com.b5m.b5c.feature.account.presenter.ResetPasswordPresenter;
import com.b5m.b5c.feature.account.ui.LoginActivity;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // The server may already hold a code for this phone, so the old value is kept and the wait
        // below requires a different one, proving the code came from this click.
        String before = Shop.smsCode(phone);
        activity.findViewById(R.id.tv_get_verify_code).performClick();
        MainLooper.idleUntil(() -> Shop.smsCode(phone) != null && !Shop.smsCode(phone).equals(before)
                && !activity.findViewById(R.id.tv_get_verify_code).isClickable());
        String code = Shop.smsCode(phone);
        ((EditText) activity.findViewById(R.id.newpasswrod)).setText("newpass88");

        ((EditText) activity.findViewById(R.id.verificationcode)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed just above is chosen to differ from the server's: 111111 if the server's
        // is 000000, otherwise 000000.
        activity.findViewById(R.id.tv_reset_submit).performClick();
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());

        // the code counts only for the phone it was sent to
        ((EditText) activity.findViewById(R.id.verificationcode)).setText(code);
        ((EditText) activity.findViewById(R.id.set_name)).setText("13800138000");
        // Cleared so the assertion below reads the toast from this submit, since the previous
        // submit left the same text.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_reset_submit).performClick();
        // The right code with another phone is refused the same way as a wrong code.
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.set_name)).setText(phone);
        activity.findViewById(R.id.tv_reset_submit).performClick();
        // The success reply arrives asynchronously, and the idle after it lets the screen switch
        // back to the log-in page.
        MainLooper.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // back on the log-in page
        assertTrue(activity.findViewById(R.id.tv_login).isShown());
        // the reset page is gone before its 60 s countdown ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        ShadowToast.reset();
        // The old password 123456 is refused and the log-in screen stays open. The new password
        // finishes the screen and stores a non-empty userToken.
        assertFalse(LoginTest.logIn(phone, "123456").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginTest.logIn(phone, "newpass88").isFinishing());
        assertFalse(((String) SharedPrefsHelper.get("userToken", "")).isEmpty());
    }

    @Test
    public void aPhoneWithNoAccountGetsTheServersAnswer() {
        Shop.start();
        // Collects callbacks in the order they arrive: "hidden" for hideProgress, "reset" for
        // onResetSuccess, and the text of each error.
        List<String> shown = new ArrayList<>();
        ResetPasswordPresenter presenter = new ResetPasswordPresenter();
        presenter.attachView(new ResetPasswordContract.View() {
            @Override
            public void showProgress() {
            }

            @Override
            public void hideProgress() {
                shown.add("hidden");
            }

            @Override
            public void onObtainVerifyCodeSuccess(String verifyCode) {
            }

            @Override
            public void onResetSuccess() {
                shown.add("reset");
            }

            @Override
            public void showErrorMessage(String errorMessage) {
                shown.add(errorMessage);
            }

            @Override
            public void countDownTimer() {
            }
        });
        // The server has no account for 13900009999, so the expected order is the server's error
        // message first and hideProgress after it, with no "reset".
        presenter.resetPassword("13900009999", "abc");
        MainLooper.idleUntil(() -> shown.contains("hidden"));
        assertEquals(Arrays.asList("账号不存在", "hidden"), shown);
    }
}
