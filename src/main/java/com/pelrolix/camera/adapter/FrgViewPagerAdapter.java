/*
 * Feeds a ViewPager from a list of fragments, page i being element i of the list.
 */
package com.pelrolix.camera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The home screen's pages: one fragment a page, in the list's order */
public class FrgViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FrgViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is held, not copied, and getCount reads its size on each call.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
