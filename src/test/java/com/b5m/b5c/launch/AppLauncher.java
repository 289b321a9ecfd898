/*
 * Runs the launch path in one fixed order, with each step depending on what the one before left on
 * the main looper. It starts the shop server, resolves the package's launch intent to its activity
 * class, and lets three seconds of looper time pass. It then builds the activity that the first
 * one recorded as started, waits for its content list to fill, and draws the decor view into a
 * 480x800 bitmap. print() walks the same laid-out tree for visible text.
 */
package com.b5m.b5c.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does, on Robolectric: the stand-in shop server, the launcher activity
 * of the manifest, then the screen it opens. Prints what that screen shows and saves it as a PNG.
 * Not a test (surefire's includes do not match the name): run through {@link LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("shop server on " + Shop.start().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component names the launcher class; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + launcher.getName());
        // Advances the paused looper's clock by three seconds so that delayed posts, such as a
        // timed move to the next screen, get to run; idle() alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Robolectric records but does not launch the started activity, so it is built by hand
        // below; this is null if nothing was started within those three seconds.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("opened " + type.getName());
        // More than three items in the content list means the server's data has arrived;
        // MainLooper fails the run after 15 seconds.
        MainLooper.idleUntil(() -> {
            RecyclerView list = screen.findViewById(R.id.rv_content);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 3;
        });
        // About 600 ms more of real time, idling every 20 ms, so callbacks posted later from
        // background threads also land before drawing.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No display sized the window, so it is measured and laid out at a fixed 480x800; print()
        // relies on the heights this sets.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("the screen shows:");
        print(root, "  ");
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void print(View v, String indent) {
        // A hidden or zero-height view is skipped with its whole subtree, so only what the
        // laid-out screen shows is printed.
        if (!v.isShown() || v.getHeight() == 0) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in drawing order,
                // not an indented tree.
                print(g.getChildAt(i), indent);
            }
        }
    }
}
