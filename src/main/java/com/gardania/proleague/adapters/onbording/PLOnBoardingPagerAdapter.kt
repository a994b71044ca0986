/*
 * Feeds a fixed list of onboarding fragments to a ViewPager, returning the stored instance for
 * each position and the list size as the page count. Only the visible page is resumed.
 */
package com.gardania.proleague.adapters.onbording

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.gardania.proleague.ui.onboarding.PLOnBoardingFragment

class PLOnBoardingPagerAdapter(
    private val fragmentList: ArrayList<PLOnBoardingFragment>,
    fragmentManager: FragmentManager
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
