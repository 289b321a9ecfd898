package com.b5m.b5c.views.viewpagerindicator;

/**
 * Adapter that also supplies an icon resource id for each page index.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
	int getIconResId(int index);

    // From PagerAdapter
    /**
     * Get the number of pages in the adapter.
     */
    int getCount();
}
