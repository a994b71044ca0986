/*
 * Builds one swipeable card per entry in the platform's content list, inflating a fresh layout
 * every time a page is instantiated. Each card sizes its media area from the screen width, then
 * picks the logo, images and media visibility from the platform string. Instagram and any
 * unmatched platform share manageVisibility, which decides by content type. Taps are forwarded to
 * the optional listener as a position or URL, and do nothing when no listener is given.
 * instantiateItem adds each page to the container and destroyItem removes it, with
 * isViewFromObject matching them by identity.
 */
package com.gardania.proleague.adapters.social_wall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.github.siyamed.shapeimageview.RoundedImageView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.social_wall.PLSocialWallResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLSocialWallViewPager(private var context: Context, private var socialMediaResponse: PLSocialWallResponse.SocialMediaPlatform, private val onItemClick: OnItemClickListener? = null) : PagerAdapter() {

    private var images: List<Any>? = null
    private var layoutInflater: LayoutInflater? = null

    override fun getCount(): Int {
        // A null content list yields zero pages, so the content!! in instantiateItem is only
        // reached when the list exists.
        return socialMediaResponse.content?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater!!.inflate(R.layout.list_item_sicial_wall, null)!!
        val content = socialMediaResponse.content!![position]
        // Available width is the screen width minus the large margin converted from dp to pixels.
        // For example, 1080 px minus a 48 px margin gives 1032, so both media containers become
        // 645 px tall (1032 × 0.625) before any branch hides them.
        val deviceWidth = PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(PLUtils.getDimen(context, R.dimen.margin_large), context)
        // Media area height is 10/16 of the available width
        val height = deviceWidth * .625
        view.findViewById<ImageView>(R.id.feedImage).layoutParams.height = height.toInt()
        view.findViewById<RelativeLayout>(R.id.feedVideoLayout).layoutParams.height = height.toInt()

        // Matching is case-sensitive, and any other value, including null, takes the last branch
        // with the Facebook logo.
        when (this.socialMediaResponse.platform) {
            "instagram" -> {
                view.findViewById<ImageView>(R.id.logoIcon)?.setImageDrawable(PLUtils.getDrawable(context, R.drawable.instagram))
                this.manageVisibility(view, content)
            }
            "twitter" -> {
                view.findViewById<ImageView>(R.id.logoIcon)?.setImageDrawable(PLUtils.getDrawable(context, R.drawable.twitter_white))
                view.findViewById<ImageView>(R.id.feedImage).gone()
                view.findViewById<RelativeLayout>(R.id.feedVideoLayout).gone()
                view.findViewById<RoundedImageView>(R.id.profilePicture).load(this@PLSocialWallViewPager.context, this@PLSocialWallViewPager.socialMediaResponse.user?.image)
            }
            "youtube" -> {
                view.findViewById<ImageView>(R.id.logoIcon)?.setImageDrawable(PLUtils.getDrawable(context, R.drawable.youtube))
                // The YouTube branch sets the thumbnail but leaves feedImage with whatever
                // visibility the layout gives it.
                view.findViewById<ImageView>(R.id.feedImage).load(this@PLSocialWallViewPager.context, content.thumbnails?.default?.url)
                view.findViewById<RoundedImageView>(R.id.profilePicture).load(this@PLSocialWallViewPager.context, this@PLSocialWallViewPager.socialMediaResponse.user?.thumbnails?.default?.url)
                view.findViewById<RelativeLayout>(R.id.feedVideoLayout).visible()
            }
            else -> {
                view.findViewById<ImageView>(R.id.logoIcon)?.setImageDrawable(PLUtils.getDrawable(context, R.drawable.facebook_white))
                this.manageVisibility(view, content)
            }
        }
        PLUtils.setValueToView(view.findViewById<PLNotoSansRegularTextView>(R.id.desc), content.description)
        PLUtils.setValueToView(view.findViewById<PLNotoSansRegularTextView>(R.id.date), PLUtils.getDate(content.published_at, "yyyy-MM-dd", "dd MMMM yyyy"))
        // Title and follower count are filled only when user data exists, and otherwise keep the
        // layout's defaults.
        socialMediaResponse.user?.let {
            PLUtils.setValueToView(view.findViewById<PLNotoSansRegularTextView>(R.id.title), "@" + it.title)
            PLUtils.setValueToView(view.findViewById<PLNotoSansRegularTextView>(R.id.followersCount), PLUtils.formatNumber(it.followers))
        }
        // Throws ClassCastException if the adapter is attached to a container that is not a
        // ViewPager.
        val vp = container as ViewPager
        view.setOnClickListener { onItemClick?.onItemClick(position) }
        view.findViewById<AppCompatImageView>(R.id.shareIcon).setOnClickListener {
            // Shares the post URL, falling back to the account URL. The value passed may be null.
            onItemClick?.onShareClick(content.url ?: this.socialMediaResponse.user?.url)
        }
        // For YouTube, a non-empty video id builds a watch URL and otherwise the channel URL is
        // used. Other platforms prefer the post URL over the account URL.
        view.findViewById<LinearLayout>(R.id.profileLayout).setOnClickListener {
            if (this.socialMediaResponse.platform == "youtube") {
                if (content.id.orEmpty().isNotEmpty())
                    onItemClick?.onFollowClick("http://www.youtube.com/watch?v=" + content.id)
                else onItemClick?.onFollowClick(this.socialMediaResponse.user?.url)
            } else
                onItemClick?.onFollowClick(content.url ?: this.socialMediaResponse.user?.url)
        }
        // Same routing as the profile area, except that isNullOrBlank makes a whitespace-only id
        // fall back to the channel URL.
        view.findViewById<PLBukraRegularTextView>(R.id.follow).setOnClickListener {
            if (this.socialMediaResponse.platform == "youtube") {
                if (content.id.isNullOrBlank().not())
                    onItemClick?.onFollowClick("http://www.youtube.com/watch?v=" + content.id)
                else onItemClick?.onFollowClick(this.socialMediaResponse.user?.url)
            } else
                onItemClick?.onFollowClick(content.url ?: this.socialMediaResponse.user?.url)
        }
        // The inflated view is itself returned as the page key, which isViewFromObject compares by
        // reference.
        vp.addView(view, 0)
        return view
    }

    /**
     * Loads the post file and the account image, then chooses visibility by content type, ignoring
     * case. Text hides both media views, video shows both, and any other type, including null,
     * shows only the image.
     */
    fun manageVisibility(v: View, content: PLSocialWallResponse.Content) {
        v.findViewById<ImageView>(R.id.feedImage).load(this@PLSocialWallViewPager.context, content.file)
        v.findViewById<RoundedImageView>(R.id.profilePicture).load(this@PLSocialWallViewPager.context, this@PLSocialWallViewPager.socialMediaResponse.user?.image)

        val type = content.type
        when {

            type.equals("text", ignoreCase = true) -> {
                v.findViewById<ImageView>(R.id.feedImage).gone()
                v.findViewById<RelativeLayout>(R.id.feedVideoLayout).gone()
            }

            type.equals("video", ignoreCase = true) -> {
                v.findViewById<ImageView>(R.id.feedImage).visible()
                v.findViewById<RelativeLayout>(R.id.feedVideoLayout).visible()
            }

            else -> {
                v.findViewById<ImageView>(R.id.feedImage).visible()
                v.findViewById<RelativeLayout>(R.id.feedVideoLayout).gone()
            }
        }
    }

    /**
     * Receives card taps by position, and share or follow taps as a possibly null URL.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onShareClick(shareData: String?)
        fun onFollowClick(shareData: String?)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return (view === `object`)
    }

    /**
     * Pages are not cached, so a page that is swiped back into view is inflated and bound again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

}
