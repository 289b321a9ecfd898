/*
 * Hosts a Page built through FWBaseAutoActivity.instance() and checks what flows between host and
 * fragment: attachment, the bar title, forwarded activity results and fragment stacking through
 * the UI manager. It also covers bar and key back handling, the hide-bar extra, and recreation.
 * host() sets up the activity and then idles the looper, so fragment transactions posted during
 * setup are committed before any assertion.
 */
package com.belverio.b5m.frameWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frame_work.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** FWBaseAutoActivity hosts a fragment under the navigator bar; the UI manager stacks fragments. */
@RunWith(RobolectricTestRunner.class)
public class FWHostingTest {

    /**
     * Keeps the last result code it is given, so a test can see that the host forwarded
     * onActivityResult.
     */
    public static class Page extends FWBaseFragment {
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    private static ActivityController<FWBaseAutoActivity> host(Intent intent) {
        ActivityController<FWBaseAutoActivity> controller = Robolectric.buildActivity(FWBaseAutoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void hostsTheFragmentUnderTheBarAndStacksAnother() {
        Application app = RuntimeEnvironment.getApplication();
        Page first = new Page();
        FWBaseAutoActivity activity = host(FWBaseAutoActivity.instance(app, first)).get();
        // The same Page object passed to instance() is the one attached to this activity.
        assertSame(activity, first.getActivity());
        View bar = activity.findViewById(R.id.BarContainer);
        assertEquals(View.VISIBLE, bar.getVisibility());

        first.setTitle("品牌");
        assertEquals("品牌", ((TextView) bar.findViewById(R.id.bar_title)).getText().toString());

        // Only the result code is checked on the fragment side.
        activity.onActivityResult(9, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, first.resultCode);
        // a shop request while no web page is current is left to the web view
        assertNull(first.getUIManager().shouldInterceptRequest(new WebView(activity), "http://m.shop.example/cart/del?id=1"));

        Page second = new Page();
        first.getUIManager().addTab(second);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, addTab has shown the second fragment and either hidden the first or left
        // it not visible.
        assertTrue(second.isVisible());
        assertTrue(first.isHidden() || !first.isVisible());

        // the bar's back button pops the second fragment, then a back key finishes the activity
        bar.findViewById(R.id.leftImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isVisible());
        // With only the first fragment left, a back key finishes the host instead of popping.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hidesTheBarWhenAsked() {
        Intent intent = FWBaseAutoActivity.instance(RuntimeEnvironment.getApplication(), new Page());
        intent.putExtra("navagetionBarHide", true);
        FWBaseAutoActivity activity = host(intent).get();
        assertNotNull(activity.findViewById(R.id.FragmentContainer));
        // The fragment container is still created; only the bar is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.BarContainer).getVisibility());
    }

    @Test
    public void aRecreatedHostHasNoFragmentToShowAndCloses() {
        ActivityController<FWBaseAutoActivity> controller = host(FWBaseAutoActivity.instance(RuntimeEnvironment.getApplication(), new Page()));
        // recreate() replaces the instance, so get() afterwards returns the new activity, which
        // must already be finishing.
        controller.recreate();
        assertTrue(controller.get().isFinishing());
    }
}
