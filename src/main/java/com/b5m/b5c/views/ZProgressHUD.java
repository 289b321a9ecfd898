/*
 * Untitled dialog built in code: a spinner above one text line, centered with 24 dp padding;
 * setMessage changes the text at any time.
 */
package com.b5m.b5c.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度提示: 转圈与一行文字
 */
public class ZProgressHUD extends Dialog {

    private final TextView messageView;

    public ZProgressHUD(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24 dp in pixels: at density 3 the padding is 72 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        content.addView(messageView);
        setContentView(content);
        // Back presses and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
