/*
 * Pages through one ChishaFragment per type in a ViewPager, pairing fragment i with type i, whose
 * getType text is the tab title.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixleto.greenhorsecustomer.Homeshouye.ChishaFragment;

import java.util.List;

public class What_todayAdapter extends FragmentStatePagerAdapter {
    private List<ChishaFragment> mFragments;
    private List<What_to_eat_todayJavabean.TypesBean> list;


    public What_todayAdapter(FragmentManager fm, List<What_to_eat_todayJavabean.TypesBean> list, List<ChishaFragment> fragmentList) {
        super(fm);
        this.list = list;
        this.mFragments = fragmentList;
    }


    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The two lists are matched by index, so unequal sizes give no pages: 3 types and 2
        // fragments return 0.
        return list.size() == mFragments.size() ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getType();
    }
}
