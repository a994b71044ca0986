/*
 * Shows each club stat as one ViewPager page, with the stat name and up to three top teams, each
 * with name, value and image. instantiateItem inflates a page, binds the stat at that position,
 * adds the page to the pager and returns the page view itself as its key. isViewFromObject and
 * destroyItem depend on that key being the view. Taps on the full-table button report the whole
 * stat; taps on a team row report that team.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.StatsOverviewResponse.Team
import com.gardania.proleague.network.response.stats.StatsOverviewResponse.TeamStat
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.pager_overview_clubs_stats.view.*

class PLOverviewClubsStatsPagerAdapter(
    private val context: Context,
    private val clubs: List<TeamStat>,
    private val onItemClick: (TeamStat) -> Unit,
    private val onClubClicked: (Team) -> Unit
) : PagerAdapter() {
    // Reassigned on every instantiateItem call rather than created once.
    private var layoutInflater: LayoutInflater? = null
    private var images: List<*>? = null
    override fun getCount(): Int {
        return clubs.size
    }

    // Identity holds because instantiateItem returns the inflated view itself as the page key.
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; the page is attached to the pager further down.
        val view = layoutInflater!!.inflate(R.layout.pager_overview_clubs_stats, null)
        val vp = container as ViewPager

        // The data block is shown only when the stat has at least one team.
        view.dataContainer.visible(clubs[position].teams.isEmpty().not())
        view.viewFullTable.setOnClickListener {
            onItemClick.invoke(clubs[position])
        }
        view.statsName.text = clubs[position].name
        // getOrNull lets stats with fewer than three teams skip the missing slots; with two teams,
        // only the first and second rows are filled.
        clubs[position].teams.getOrNull(0)?.apply {
            view.firstName.text = this.name
            this.teamImage?.apply {
                // The image path is the base, a slash, then the image name; for example, base
                // "base" and image "a.png" give "base/a.png".
                view.firstImage.load("${teamImageUrl?.plus("/")}$this")
            }
            view.firstValue.text = this.value
            view.firstContainer.setOnClickListener {
                onClubClicked.invoke(this)
            }
        }
        clubs[position].teams.getOrNull(1)?.apply {
            view.secondContainer.visible()
            view.secondName.text = this.name
            this.teamImage?.apply {
                view.secondImage.load("${teamImageUrl?.plus("/")}$this")
            }
            view.secondContainer?.setOnClickListener {
                onClubClicked.invoke(this)
            }
            view.secondValue.text = this.value
        }
        clubs[position].teams.getOrNull(2)?.apply {
            view.thirdContainer.visible()
            view.thirdName.text = this.name
            this.teamImage?.apply {
                view.thirdImage.load("${teamImageUrl?.plus("/")}$this")
            }
            view.thirdValue.text = this.value
            view.thirdContainer.setOnClickListener {
                onClubClicked.invoke(this)
            }
        }

        // Third-row visibility is set after binding, from whether a third team exists.
        view.thirdContainer.visible(clubs[position].teams.getOrNull(2) != null)

        // The pager matches pages to keys through isViewFromObject, not by child index.
        vp.addView(view, 0)
        return view
    }

    // Removes the same view that instantiateItem returned as this page's key.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    // Stores the list and asks the pager to refresh its pages.
    fun setItemImage(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }
}
