/*
 * Pages through the given fragments, titling each page with the string at the same index in a
 * parallel list.
 */
package com.bririvio.intelligent.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AttendencePagerAdapter extends FragmentPagerAdapter {

    private List<String> mDataList;
    private List<Fragment> fragments;

    public AttendencePagerAdapter(FragmentManager fm, List<String> dataList, List<Fragment> fragments) {
        super(fm);
        mDataList=dataList;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages; the title list needs at least as many entries as
        // there are fragments.
        return fragments==null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}
