/*
 * Starts from SplashActivity, checks that after two seconds it opens MainActivity and finishes,
 * then builds MainActivity from that same intent. It waits until the daily specials fill the
 * hot-brand grid and the home list, and expects eight hot brands and a banner.
 */
package com.b5m.b5c.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.home.ui.MainActivity;
import com.b5m.b5c.feature.splash.SplashActivity;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void splashOpensTheHomeTabWithTheDailySpecials() {
        Shop.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time are enough for the splash to start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the intent the splash started keeps any extras the splash put
        // in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MainLooper.idleUntil(() -> {
            GridView hot = main.findViewById(R.id.gv_hot_brand);
            RecyclerView list = main.findViewById(R.id.rv_content);
            // The hot-brand grid and its adapter may not exist yet, so both are checked before the
            // list's item count.
            return hot != null && hot.getAdapter() != null && list.getAdapter().getItemCount() > 3;
        });
        GridView hot = main.findViewById(R.id.gv_hot_brand);
        assertEquals(8, hot.getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.vp_banner));
    }
}
