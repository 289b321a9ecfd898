/*
 * Runs the two-step registration screen under Robolectric against the server that Shop.start()
 * returns. Step one checks the phone number, has the server send an SMS code, and moves on only
 * with the code the server recorded for that same phone. Step two is a form whose fields are
 * checked one at a time, in order, before the account is created. setUp builds a fresh
 * RegisterActivity for each test. type fills a field and toastAfterClick reads the toast a click
 * leaves. verify runs step one for a phone, and the second test proves the new account by logging
 * in through LoginTest.logIn.
 */
package com.b5m.b5c.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.account.ui.RegisterActivity;
import com.b5m.b5c.feature.account.ui.fragment.RegisterFragment;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Kept so a test can drive the screen's lifecycle itself, as the first test does when it
     * destroys the screen mid-countdown.
     */
    private ActivityController<RegisterActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        Shop.start();
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // whatever the screen posted while starting.
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must name an EditText in the current layout, or the cast throws ClassCastException.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Resetting first means the returned text, or null if nothing was shown, comes from this click
     * and not from an earlier toast.
     */
    private String toastAfterClick(int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Step 1: the phone gets a code, and the code the server printed opens step 2. */
    private void verify(String phone) {
        type(R.id.et_phone_number, phone);
        activity.findViewById(R.id.tv_get_verify_code).performClick();
        // Both conditions matter: the server must hold a code for this phone, and the button text
        // must show the countdown suffix, which proves the reply reached the screen.
        MainLooper.idleUntil(() -> Shop.smsCode(phone) != null
                && ((TextView) activity.findViewById(R.id.tv_get_verify_code)).getText().toString().endsWith("后重新获取"));
        // An unclickable button means the countdown is running, so a second send cannot be started
        // while the code is typed.
        MainLooper.idleUntil(() -> !activity.findViewById(R.id.tv_get_verify_code).isClickable());
        type(R.id.et_verify_code, Shop.smsCode(phone));
        activity.findViewById(R.id.tv_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theServersCodeOpensStepTwoAndOthersAreRefused() {
        // Seven digits fail the phone check, so the toast appears at once and no request is made.
        type(R.id.et_phone_number, "1390000");
        assertEquals("请先填写正确的手机号", toastAfterClick(R.id.tv_get_verify_code));

        // The server already has this number registered, and its refusal arrives asynchronously,
        // so the test waits for any toast instead of using toastAfterClick.
        type(R.id.et_phone_number, "13800138000");
        activity.findViewById(R.id.tv_get_verify_code).performClick();
        MainLooper.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(R.id.et_phone_number, "13900000011");
        activity.findViewById(R.id.tv_get_verify_code).performClick();
        MainLooper.idleUntil(() -> Shop.smsCode("13900000011") != null);
        MainLooper.idleUntil(() -> !activity.findViewById(R.id.tv_get_verify_code).isClickable());
        // Picks a six-digit code that must differ from the server's: if the server's code is
        // 000000 the test types 111111, otherwise it types 000000.
        type(R.id.et_verify_code, "000000".equals(Shop.smsCode("13900000011")) ? "111111" : "000000");
        assertEquals("验证码有误", toastAfterClick(R.id.tv_next_step));
        // the code opens step 2 only for the phone it was sent to
        type(R.id.et_verify_code, Shop.smsCode("13900000011"));
        // Changing the phone while keeping the right code must fail, because the code belongs to
        // 13900000011 only.
        type(R.id.et_phone_number, "13900000012");
        assertEquals("验证码有误", toastAfterClick(R.id.tv_next_step));
        type(R.id.et_phone_number, "13900000011");

        activity.findViewById(R.id.tv_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Step two is a RegisterFragment placed in FragmentContainer, and it carries the verified
        // phone in its "phone" argument.
        RegisterFragment step2 = (RegisterFragment) activity.getFragmentManager().findFragmentById(R.id.FragmentContainer);
        assertNotNull(step2);
        assertEquals("13900000011", step2.getArguments().getString("phone"));

        // the screen goes before the 60 s countdown ends
        controller.pause().stop().destroy();
        // Idling 61 seconds runs every remaining countdown tick after the screen is destroyed, and
        // the test passes only if none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void aCompleteFormRegistersAndEachGapIsNamedInOrder() {
        verify("13900000022");
        // The five sales channels come from the server, so the grid is filled only after a reply.
        // The last channel, at position 4, is the one picked below.
        MainLooper.idleUntil(() -> ((GridView) activity.findViewById(R.id.gv_channel)).getCount() == 5);
        shadowOf(Looper.getMainLooper()).idle();

        // Each click reports only the first gap in field order. For example, "12345" is refused as
        // a password and "abc12345" is accepted, "wang@" is refused as an email, and "1234" is
        // refused as a QQ number while "12345678" is accepted.
        assertEquals("请填写用户名", toastAfterClick(R.id.tv_register));
        type(R.id.et_nickname, "小王");
        type(R.id.et_password, "12345");
        assertEquals("密码设置有误", toastAfterClick(R.id.tv_register));
        type(R.id.et_password, "abc12345");
        type(R.id.et_email, "wang@");
        assertEquals("邮箱设置有误", toastAfterClick(R.id.tv_register));
        type(R.id.et_email, "wang@mail.example");
        type(R.id.et_qq, "1234");
        assertEquals("QQ填写有误", toastAfterClick(R.id.tv_register));
        type(R.id.et_qq, "12345678");
        assertEquals("请输入店铺名或微信号", toastAfterClick(R.id.tv_register));
        type(R.id.et_wx, "王记小店");
        assertEquals("请选择销售渠道", toastAfterClick(R.id.tv_register));
        GridView channels = activity.findViewById(R.id.gv_channel);
        // performItemClick takes the position and the id, and both are 4 here, the fifth channel.
        channels.performItemClick(null, 4, 4); // 其他
        assertEquals("请选择销售商品", toastAfterClick(R.id.tv_register));
        GridView sale = activity.findViewById(R.id.gv_sale);
        sale.performItemClick(null, 0, 0); // 母婴专区

        activity.findViewById(R.id.tv_register).performClick();
        // On success the screen finishes itself, and that is the signal the test waits for before
        // reading the success toast.
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new phone and password proves the account exists on the server.
        Activity login = LoginTest.logIn("13900000022", "abc12345");
        assertTrue(login.isFinishing());
    }
}
