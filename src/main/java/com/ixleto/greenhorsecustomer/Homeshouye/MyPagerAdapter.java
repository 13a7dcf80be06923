/*
 * Supplies a ViewPager with one MyFragment per entry, pairing fragment i with entry i, whose
 * getCategory_tetle text becomes the tab title.
 */
package com.ixleto.greenhorsecustomer.Homeshouye;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.MyFragment;

import java.util.List;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private List<MyFragment> mFragments;
    private List<leibiebean.DataBean> dataBeans;

    public MyPagerAdapter(FragmentManager fm, List<leibiebean.DataBean> dataBeans , List<MyFragment> mFragments) {
        super(fm);
        this.dataBeans=dataBeans;
        this.mFragments=mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {


        // Pages exist only when both lists have the same length: 5 entries with 5 fragments give 5
        // pages, and 5 with 4 give 0.
        return dataBeans.size() == mFragments.size() ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return dataBeans.get(position).getCategory_tetle();
    }

}
