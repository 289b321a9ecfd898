/*
 * A RelativeLayout with a transparent background that is neither clickable nor focusable, so
 * touches its children do not consume pass on to the views beneath it.
 */
package com.belverio.b5m.frameWork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 网页上方的透明层: 只有加入的子View接收点击, 其余的触摸交给下面的网页
 */
public class FWTranslationView extends RelativeLayout {

    public FWTranslationView(Context context) {
        this(context, null);
    }

    public FWTranslationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FWTranslationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Color 0 is fully transparent.
        setBackgroundColor(0);
        setClickable(false);
        setFocusable(false);
    }
}
