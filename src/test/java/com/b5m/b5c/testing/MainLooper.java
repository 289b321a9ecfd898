/*
 * Polls a condition and idles the main looper between checks, sleeping 10 ms each round so other
 * threads can post their results; after 15 seconds it fails through JUnit.
 */
package com.b5m.b5c.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: answers of background threads arrive through it. */
public final class MainLooper {

    private MainLooper() {
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // Checked before the first idle, so a condition that already holds costs only the final
        // idle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything queued together with the result that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
