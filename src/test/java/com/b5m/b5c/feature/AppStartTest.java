/*
 * Robolectric test that the running application is the instance SysCoreApplication reports, that
 * its wap header carries the expected version, channel and channel code, and that its background
 * flag follows one activity being started and stopped.
 */
package com.b5m.b5c.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.system.library.SysCoreApplication;
import com.system.library.other.net.header.SysHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.TreeMap;

/** The application starts through its own onCreate: header, SDKs and the lifecycle listener. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpHeaderAndTracksForeground() {
        App app = App.getIsntance();
        assertTrue(SysCoreApplication.getInstance() == app);

        Map<String, Object> head = new TreeMap<>();
        // The header is an &-joined list of name=value pairs; the split limit of 2 keeps any =
        // inside a value.
        for (String pair : SysHeader.getInstance().getWapHeader().split("&")) {
            String[] kv = pair.split("=", 2);
            head.put(kv[0], kv[1]);
        }
        assertEquals("1.2.5.1", head.get("v"));
        assertEquals("qq", head.get("c"));
        // app.properties maps the channel to its code
        assertEquals("1", head.get("channelCode"));

        // With no started activity the app counts as background; start clears the flag and stop
        // sets it again.
        assertTrue(app.isBackground());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        assertFalse(app.isBackground());
        controller.stop();
        assertTrue(app.isBackground());
    }
}
