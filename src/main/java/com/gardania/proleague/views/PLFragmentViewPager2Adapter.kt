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
     * Returns a new instance of the stored page's class, with its arguments: the pager asks again
     * for a page that it dropped, and a fragment instance can't be added twice.
     */
    override fun createFragment(position: Int): Fragment {


    return fragmentList[position].let { it.javaClass.getDeclaredConstructor().newInstance().apply { arguments = it.arguments } }


    }
}
