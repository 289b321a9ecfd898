/*
 * Robolectric tests of the login screen. A correct password stores a 32-character token and the
 * user name and posts one refresh event, while a wrong one shows the server's message and stores
 * no token. Input that is too short is refused before any request, and back while logged out sends
 * a broadcast. Each test first runs Shop.start.
 */
package com.b5m.b5c.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.b5m.b5c.R;
import com.b5m.b5c.event.OnRefreshevent;
import com.b5m.b5c.feature.account.ui.LoginActivity;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * EventBus subscriber that counts the refresh events it receives while registered.
     */
    public static class Refreshes {
        int count;

        @Subscribe
        public void on(OnRefreshevent event) {
            count++;
        }
    }

    @Before
    public void setUp() {
        Shop.start();
    }

    static Activity logIn(String phone, String password) {
        // setup takes the activity through to resumed and visible; idling the main looper then
        // lets work posted during startup finish before the fields are filled.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.bind_userpass_et)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        // The login reply is handled asynchronously, so the test waits for either outcome: the
        // screen finishing or a toast appearing.
        MainLooper.idleUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void aRegisteredAccountLogsInAndTheScreenCloses() {
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            Activity activity = logIn("13800138000", "123456");
            assertTrue(activity.isFinishing());
            // Only the token's length is checked, not its value.
            assertEquals(32, ((String) SharedPrefsHelper.get("userToken", "")).length());
            assertEquals("13800138000", SharedPrefsHelper.get("username", ""));
            assertEquals(1, refreshes.count);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(refreshes);
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Activity activity = logIn("13800138000", "654321");
        assertFalse(activity.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The empty default shows that no token was saved.
        assertEquals("", SharedPrefsHelper.get("userToken", ""));
    }

    @Test
    public void shortInputIsRefusedBeforeAnyRequest() {
        Activity activity = logIn("138001", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next assertion see only the password message.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_username)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.bind_userpass_et)).setText("123");
        activity.findViewById(R.id.tv_login).performClick();
        // This is checked right after the click without idling, so the message is shown
        // synchronously.
        assertEquals("请设置超过6位数的密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWhileLoggedOutTellsTheHomeScreen() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked.
        assertEquals("NOlogin", sent.get(sent.size() - 1).getAction());
    }
}
