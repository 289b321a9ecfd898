package com.belverio.b5m.frameWork.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show a visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	/**
	 * Same as setViewPager, but starts at initialPosition.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Call after the pager's page set changes.
	 */
	void notifyDataSetChanged();

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
