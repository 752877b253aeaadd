/*
 * Same paging as MyVpAdapter, but on FragmentStatePagerAdapter, which destroys off-screen
 * fragments and keeps only their saved state.
 */
package com.fenrivan.miai.mvp_m.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyVpStateAdapter(var fm: FragmentManager, var mFragments: List<Fragment>, var mTitles: List<String>) : FragmentStatePagerAdapter(fm) {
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
     * Returning POSITION_NONE means every page is removed and re-added on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
