package com.gardania.proleague.adapters.player_profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.ArrayList

/**
 * Titles are looked up by the same position as fragmentList, so both lists must be the same
 * length. Only the visible page is moved to RESUMED.
 */
class PLFragmentViewPagerAdapter(
    fragmentManager: FragmentManager,
    val fragmentList: ArrayList<Fragment>, private val mFragmentTitleList: ArrayList<String>
) : FragmentStatePagerAdapter(fragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Returns the fragment to display for that page
    override fun getItem(position: Int) = fragmentList[position]

    // Returns total number of pages
    override fun getCount() = fragmentList.size

    // Returns the page title for the top indicator
    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

}
