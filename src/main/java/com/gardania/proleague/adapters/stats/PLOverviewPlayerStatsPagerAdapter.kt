/*
 * Builds one ViewPager page per stat category, showing the category name, up to three leading
 * players and a link to the full table. instantiateItem inflates a new layout for every page and
 * fills the first, second and third player slots from the first three entries of that category. It
 * then wires the click callbacks and adds the view to the pager. The view itself is the page key:
 * isViewFromObject matches it by equality and destroyItem removes it. Player taps go to
 * onPlayerCLicked and the full-table link goes to onItemClick; both callbacks are optional.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.StatsOverviewResponse
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLOverviewPlayerStatsPagerAdapter(
    private val context: Context,
    private val players: List<StatsOverviewResponse.PlayerStat>,
    private val onItemClick: ((StatsOverviewResponse.PlayerStat) -> Unit)? = null,
    private val onPlayerCLicked: ((StatsOverviewResponse.Player) -> Unit)? = null,
) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null

    override fun getCount(): Int = players.size

    /**
     * Pages are keyed by their root view, so this matches only the exact view returned from
     * instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; the page is attached by addView below.
        val view = layoutInflater!!.inflate(R.layout.pager_overview_player_stats, null)

        view.findViewById<PLBukraRegularTextView>(R.id.statsName).text = players[position].name
        val root = view.findViewById<LinearLayout>(R.id.root)
        // The player block is shown only when the category has at least one player; an empty
        // category still shows its name and full-table link.
        root.visible(players[position].players.isNotEmpty())
        // getOrNull makes each slot optional, so a category with one or two players fills only
        // those slots.
        val firstPlayer = players[position].players.getOrNull(0)
        firstPlayer?.let {
            view.findViewById<PLNotoSansSemiBoldTextView>(R.id.firstName).text = it.nickName
            // The URL is the base, a slash and the file name, e.g. base "img" and file "a.png"
            // give "img/a.png"; it is requested only when the file name is present.
            if (it.smallImage != null) {
                view.findViewById<AppCompatImageView>(R.id.firstImage)
                    .load(
                        (it.smallImageUrl?.plus("/")) + it.smallImage,
                        R.drawable.account_setting_icon_new
                    )
            }
            if (it.teamImage != null) {
                view.findViewById<AppCompatImageView>(R.id.firstTeamLogo)
                    .load(
                        (it.teamImageUrl?.plus("/")) + it.teamImage,
                        R.drawable.account_setting_icon_new
                    )
            }
            view.findViewById<PLNotoSansSemiBoldTextView>(R.id.firstValue).text = it.value
            view.findViewById<LinearLayout>(R.id.firstContainer).setOnClickListener {
                onPlayerCLicked?.invoke(firstPlayer)
            }
        }
        val secondPlayer = players[position].players.getOrNull(1)
        secondPlayer?.let {
            // The second slot is made visible here, and only when a second entry exists.
            view.findViewById<LinearLayout>(R.id.secondContainer).visible()
            view.findViewById<PLNotoSansRegularTextView>(R.id.secondName).text = it.nickName
            if (it.smallImage != null) {
                view.findViewById<AppCompatImageView>(R.id.secondImage)
                    .load(
                        (it.smallImageUrl?.plus("/")) + it.smallImage,
                        R.drawable.account_setting_icon_new
                    )
            }
            // Unlike the first slot, this team logo is loaded without checking teamImage first.
            view.findViewById<AppCompatImageView>(R.id.secondTeamLogo)
                .load(
                    (it.teamImageUrl?.plus("/")) + it.teamImage,
                    R.drawable.account_setting_icon_new
                )
            view.findViewById<PLNotoSansRegularTextView>(R.id.secondValue).text = it.value
            view.findViewById<LinearLayout>(R.id.secondContainer).setOnClickListener {
                onPlayerCLicked?.invoke(secondPlayer)
            }
        }
        val thirdPlayer = players[position].players.getOrNull(2)
        thirdPlayer?.let {
            view.findViewById<LinearLayout>(R.id.thirdContainer).visible()
            view.findViewById<PLNotoSansRegularTextView>(R.id.thirdName).text = it.nickName
            if (it.smallImage != null) {
                view.findViewById<AppCompatImageView>(R.id.thirdImage)
                    .load(
                        (it.smallImageUrl?.plus("/")) + it.smallImage,
                        R.drawable.account_setting_icon_new
                    )
            }
            view.findViewById<AppCompatImageView>(R.id.thirdTeamLogo)
                .load(
                    (it.teamImageUrl?.plus("/")) + it.teamImage,
                    R.drawable.account_setting_icon_new
                )
            view.findViewById<PLNotoSansRegularTextView>(R.id.thirdValue).text = it.value
            view.findViewById<LinearLayout>(R.id.thirdContainer).setOnClickListener {
                onPlayerCLicked?.invoke(thirdPlayer)
            }
        }

        view.findViewById<PLNotoSansRegularTextView>(R.id.viewFullTable).setOnClickListener {
            // position is captured, so a tap reports the category at that index of players.
            onItemClick?.invoke(players[position])
        }

        (container as ViewPager).addView(view, 0)
        // The returned view is the key later passed to isViewFromObject and destroyItem.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

}
