/*
 * Shows a vertical list of players backed by PLStatPlayerAdapter. initViews sets the list's layout
 * and spacing, and setPlayerAdapter later attaches an adapter whose item clicks check the type of
 * containerFragment.
 */
package com.gardania.proleague.ui.player_profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLStatPlayerAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager

class PLSwitchPlayerFilterFragment : PLBaseFragment() {
    private var playerAdapter: PLStatPlayerAdapter? = null
    /**
     * Set by the owning code; it is read only inside the item click callback.
     */
    var containerFragment: Fragment? = null
    override fun getLayoutId(): Int {
        return R.layout.layout_switch_player_filter
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.playerList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.playerList).setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0
        )
    }

      /**
       * Call this only after the view exists, because requireView throws otherwise. Each call
       * builds a new adapter that starts with an empty list and replaces any previous adapter.
       */
      fun setPlayerAdapter() {
        this.playerAdapter =
            PLStatPlayerAdapter(activityContext, arrayListOf(), onItemClick = {
                when (containerFragment) {
                    is PLPlayerProfileFragment -> {
                        containerFragment as PLPlayerProfileFragment
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.playerList).setAdapter(playerAdapter
        )
    }

}
