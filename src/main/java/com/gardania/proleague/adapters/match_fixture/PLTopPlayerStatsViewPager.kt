/*
 * Pages through top scorers and builds each page view on demand. A page shows jersey number,
 * nickname, stat value, player photo and team logo, and a tap on it goes to an optional callback.
 * The page count follows topScorers, with null meaning no pages. Pages are added to and removed
 * from the ViewPager container directly. The inflated view itself is the page key, which
 * isViewFromObject matches by identity.
 */
package com.gardania.proleague.adapters.match_fixture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gardania.proleague.R
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.pager_item_top_player_stats.view.*

class PLTopPlayerStatsViewPager(
    private val context: Context,
    private var topScorers: List<PLHeadToHeadResponse.TopScorer?>?,
    private val onItemClick: ((PLHeadToHeadResponse.TopScorer?) -> Unit?)? = null
) : PagerAdapter() {
    private var images: List<*>? = null
    private var layoutInflater: LayoutInflater? = null
    override fun getCount(): Int {
        return topScorers?.size?:0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison holds because instantiateItem returns the same view it adds to the
        // container.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The inflater is fetched again on every page creation and stored in the field.
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with a null parent, so it is attached only by the addView call
        // below.
        val view: View = layoutInflater!!.inflate(R.layout.pager_item_top_player_stats, null)
        val viewPager = container as ViewPager
        // The pager requests only positions below getCount, so this index stays within topScorers.
        val scorer = topScorers?.get(position)

        scorer?.let {
            PLUtils.setValueToView(view.jerseyNo, it.jerseyNo)
            PLUtils.setValueToView(view.playerName, it.nickName)
            PLUtils.setValueToView(view.jerseyNo, it.jerseyNo)
            PLUtils.setValueToView(view.value, it.value)

            view.playerImage.load(context, it.smallImage, R.drawable.account_setting_icon_new)
            view.teamLogo.load(context, it.teamImage)
        }



        view.setOnClickListener {
            // The item is looked up again at tap time, so the callback gets whatever is at this
            // position then, and nothing if that entry is null.
            topScorers?.get(position)?.let { item ->
                onItemClick?.let { it1 -> it1(item) }
            }
        }
        viewPager.addView(view, 0)
        return view
    }

    // This removes exactly the view that instantiateItem returned as the key for this position.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
    
    // Stores the list and asks the pager to refresh its pages.
    fun setItemImage(images: List<String>){
        this.images = images
        notifyDataSetChanged()
    }
    
}
