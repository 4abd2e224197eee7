/*
 * Feeds a ViewPager from a fragment list supplied by the caller, one page per entry.
 */
package com.elritra.xuexiapp.ui.adapter.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages, one fragment each.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList = new ArrayList<>();

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Swaps the list by reference and notifies; FragmentPagerAdapter only calls getItem for
     * positions it has not yet created, so pages already made may stay.
     */
    public void setList(List<Fragment> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
