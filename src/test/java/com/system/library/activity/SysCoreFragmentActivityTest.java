/*
 * Checks that the base activity's onCreate calls its four hooks in a fixed order (data setup,
 * layout id, view setup, binding) and that the view passed to the view hook is the one installed
 * as the content. HookActivity appends a tag to a list on each hook call, and the test compares
 * that list as one string.
 */
package com.system.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.belverio.b5m.frame_work.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysCoreFragmentActivityTest {

    public static class HookActivity extends SysCoreFragmentActivity {
        final List<String> calls = new ArrayList<>();
        View initView;

        @Override
        public void doInitData() {
            calls.add("data");
        }

        @Override
        public int doGetContentViewId() {
            calls.add("layout");
            return R.layout.activity_container;
        }

        @Override
        public void doInitViews(View contentView) {
            // the content view is already set: views are found on the activity
            calls.add("views:" + (findViewById(R.id.BarContainer) != null));
            // Kept so the test can check this is the same object as the content frame's first
            // child.
            initView = contentView;
        }

        @Override
        protected void doBindData() {
            calls.add("bind");
        }
    }

    @Test
    public void onCreateRunsTheHooksInOrderWithTheContentView() {
        // setup() drives the activity through create, start and resume, so onCreate and every hook
        // have run before the list is read.
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        // "views:true" shows that a view from the layout can already be found when doInitViews
        // runs, so the layout is set as content before that hook.
        assertEquals("[data, layout, views:true, bind]", activity.calls.toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame's first child is the inflated layout; assertSame checks that the hook
        // got that exact instance.
        assertSame(content.getChildAt(0), activity.initView);
    }
}
