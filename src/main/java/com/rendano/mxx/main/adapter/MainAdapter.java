/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager by position, with the page
 * count equal to the list size.
 */
package com.rendano.mxx.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rendano.mxx.base.BaseFragment;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public MainAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance each time, rather than creating a new fragment per call.
        return fragments.get(position);
    }
}
