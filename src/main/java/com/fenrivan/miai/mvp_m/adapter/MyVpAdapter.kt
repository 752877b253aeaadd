/*
 * ViewPager adapter over a given fragment list; titles come from mTitles at the same index, so
 * mTitles must be at least as long.
 */
package com.fenrivan.miai.mvp_m.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyVpAdapter(var fm: FragmentManager, var mFragments: List<Fragment>, var mTitles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return mFragments.size;
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged treat every page as changed.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
