/*
 * LinearLayout subclass that adds nothing beyond the constructor used for layout inflation.
 */
package com.b5m.b5c.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 顶部的指示条
 */
public class TopIndicator extends LinearLayout {

    public TopIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
