/*
 * Draws eight dots on a ring whose brightness shifts one position every 100 ms, which looks like
 * rotation. A single Runnable advances the step, redraws and reposts itself. updateRunning starts
 * or cancels it on every attach, detach or visibility change, and running keeps it from being
 * posted twice.
 */
package com.belverio.b5m.frameWork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画: 可见并已显示在窗口上时自己转动, 隐藏或移除时停止
 */
public class LoadingAnimation extends View {

    private static final int DOTS = 8;

    private static final long FRAME_MILLIS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int step;

    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Wraps step to 0 through 7, which keeps the alpha formula in onDraw in range.
            step = (step + 1) % DOTS;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public LoadingAnimation(Context context) {
        this(context, null);
    }

    public LoadingAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xFFE8344E);
    }

    private void updateRunning() {
        // The loop is posted only while the view is attached and visible, so a hidden or removed
        // view keeps no frame callback pending.
        boolean shouldRun = isAttachedToWindow() && getVisibility() == VISIBLE;
        if (shouldRun && !running) {
            running = true;
            postDelayed(tick, FRAME_MILLIS);
        } else if (!shouldRun && running) {
            running = false;
            removeCallbacks(tick);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateRunning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.7f;
        // A fifth of the ring radius, but at least 2px, so the dots stay visible in very small
        // views.
        float dot = Math.max(2f, radius / 5f);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // With step 2, dot 2 gets 255 * 1 / 8 = 31 and is dimmest, while dot 1 gets 255 * 8 /
            // 8 = 255 and is brightest; the ramp moves one dot per tick.
            paint.setAlpha(255 * (1 + (i - step + DOTS) % DOTS) / DOTS);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), dot, paint);
        }
    }
}
