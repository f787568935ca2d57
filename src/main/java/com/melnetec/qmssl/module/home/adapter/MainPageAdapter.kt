/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, one page per list entry, with
 * position indexing straight into that list.
 */
package com.melnetec.qmssl.module.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPageAdapter(
    fm: FragmentManager,
    private val fragmentList: List<Fragment>,
    behavior: Int
) :
    FragmentPagerAdapter(fm, behavior) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

}
