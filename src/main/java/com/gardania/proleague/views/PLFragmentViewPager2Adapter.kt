package com.gardania.proleague.views

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

/**
 * The pager holds one page per entry in fragmentList, shown in list order.
 */
class PLFragmentViewPager2Adapter(fragmentManager: FragmentManager, val fragmentList: ArrayList<Fragment>,
                                                      private val lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the stored instance, so each position always maps to the same fragment object.
     */
    override fun createFragment(position: Int): Fragment {


    return fragmentList[position]


    }
}
