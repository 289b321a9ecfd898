/*
 * Declares the setters a pull-to-refresh loading indicator offers for its pull, release and
 * refreshing labels, its typeface, its loading drawable and its last-updated label.
 */
package com.belverio.b5m.frameWork.view.pulltorefersh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    void setLoadingDrawable(Drawable drawable);

    void setLastUpdatedLabel(CharSequence label);

}
