package com.belverio.b5m.frameWork.view.indicator;

/**
 * Supplies one icon resource per page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);


    /**
     * Must equal the number of pages.
     */
    int getCount();
}
