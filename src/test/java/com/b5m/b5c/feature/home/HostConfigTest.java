/*
 * Checks that HostConfigActivity is exported, so it can be opened by component name. It then
 * checks that the stored javaHost selects the matching radio button on open, that each choice
 * writes the same host into both javaHost and phpHost, and that the back view finishes the screen.
 */
package com.b5m.b5c.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.widget.RadioButton;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.home.ui.HostConfigActivity;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {

    @Test
    public void choosingAnEnvironmentStoresBothHosts() throws Exception {
        // opened from outside the app by its component name
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                ComponentName.unflattenFromString("com.b5m.b5c/.feature.home.ui.HostConfigActivity"), 0).exported);
        // Storing the stage host before the activity starts makes the stage button checked on
        // open.
        SharedPrefsHelper.put("javaHost", "https://m.shop-stage.example/");
        HostConfigActivity activity = Robolectric.buildActivity(HostConfigActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_stage)).isChecked());

        // One click stores the release host under both keys, and switching back stores the stage
        // host under both.
        activity.findViewById(R.id.rb_release).performClick();
        assertEquals("https://m.shop.example/", SharedPrefsHelper.get("javaHost", ""));
        assertEquals("https://m.shop.example/", SharedPrefsHelper.get("phpHost", ""));
        activity.findViewById(R.id.rb_stage).performClick();
        assertEquals("https://m.shop-stage.example/", SharedPrefsHelper.get("javaHost", ""));
        assertEquals("https://m.shop-stage.example/", SharedPrefsHelper.get("phpHost", ""));

        // The back view finishes the screen.
        activity.findViewById(R.id.tv_go_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
