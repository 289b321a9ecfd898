/*
 * Declares two ways to set a view's empty view, a public one and an internal one.
 */
package com.belverio.b5m.frameWork.view.pulltorefersh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);

}
