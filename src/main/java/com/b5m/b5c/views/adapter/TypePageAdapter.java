/*
 * PagerAdapter for platform Fragments that batches fragment operations into one transaction per
 * pager update. instantiateItem and destroyItem add, reattach or detach fragments under a tag
 * built from container and position, and finishUpdate commits and runs them at once.
 * setPrimaryItem keeps only the current page's fragment menu-visible and user-visible. Detached
 * fragments stay in the manager, so returning to a page reuses the same instance.
 */
package com.b5m.b5c.views.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部各类型的页面(平台Fragment)与标题: 离开的页面detach, 回来时再attach
 */
public class TypePageAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    /**
     * Open transaction for the current update pass; null between passes.
     */
    private FragmentTransaction transaction;

    /**
     * Fragment shown as the current page, or null before the first setPrimaryItem.
     */
    private Fragment primary;

    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    public TypePageAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        // Only the list references change: a fragment already added under a position's tag is
        // found by that tag and reattached in place of the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    private static String tag(ViewGroup container, int position) {
        // Container id 7 and position 2 give "type:7:2", which ties a fragment to its pager and
        // slot.
        return "type:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // A fragment already in the manager for this slot, detached earlier, is reattached rather
        // than added twice.
        Fragment fragment = fragmentManager.findFragmentByTag(tag(container, position));
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = fragments.get(position);
            transaction.add(container.getId(), fragment, tag(container, position));
        }
        // Non-current pages start hidden, so offscreen fragments add no menu items and do not act
        // as visible.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching drops the fragment's view but keeps the fragment and its state in the manager
        // for a later attach.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            // The old current page is hidden before the new one is shown, so at most one fragment
            // is menu-visible.
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss lets the pager update after the activity state is saved;
            // that saved state then misses this change.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the commit at once, so the fragments' views exist before the pager calls
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares the page view with the fragment's view, which exists only after the transaction
        // has run.
        return ((Fragment) object).getView() == view;
    }
}
