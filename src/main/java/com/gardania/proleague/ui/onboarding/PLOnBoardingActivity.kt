/*
 * Builds the three-page onboarding walkthrough and decides where the user goes once they leave it.
 * initViews creates one PLOnBoardingFragment per page and fills it through setData. It hands the
 * list to a pager adapter, ties a scrolling dot indicator to the same pager, and swaps the "let's
 * go" and "skip" buttons as pages change. Both buttons end in startLoginActivity, which routes the
 * user by whether a stored user id exists and then closes this task's activities.
 */
package com.gardania.proleague.ui.onboarding

import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.onbording.PLOnBoardingPagerAdapter
import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.register.PLJoinNowActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView
import com.gardania.proleague.views.RtlViewPager

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class PLOnBoardingActivity : PLBaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        // The order of adds is the page order: index 0 is the match details page and index 2, the
        // last, is the live matches page.
        val fragmentList: ArrayList<PLOnBoardingFragment> = arrayListOf()
        PLOnBoardingFragment().apply {
            setData(
                R.drawable.ic_onboarding1,
                this@PLOnBoardingActivity.getString(R.string.match_details),
                this@PLOnBoardingActivity.getString(R.string.onboarding_text1)
            )
            fragmentList.add(this)
        }
        PLOnBoardingFragment().apply {
            setData(
                R.drawable.ic_onboarding2,
                this@PLOnBoardingActivity.getString(R.string.onboarding_current_standings),
                this@PLOnBoardingActivity.getString(R.string.onboarding_text2)
            )
            fragmentList.add(this)
        }
        PLOnBoardingFragment().apply {
            setData(
                R.drawable.ic_onboarding3,
                this@PLOnBoardingActivity.getString(R.string.live_matches),
                this@PLOnBoardingActivity.getString(R.string.onboarding_text3)
            )
            fragmentList.add(this)
        }
        // The same fragmentList is read again in onPageSelected, so its size, three here, is what
        // marks the last page there.
        findViewById<RtlViewPager>(R.id.onBoardingPager).adapter =
            PLOnBoardingPagerAdapter(fragmentList, supportFragmentManager)
        findViewById<ScrollingPagerIndicator>(R.id.indicator)
            .attachToPager(findViewById<RtlViewPager>(R.id.onBoardingPager))
        // The pager, indicator and buttons are each found by id at the point of use rather than
        // kept in fields, so every lookup here goes through the activity's current layout.
        findViewById<RtlViewPager>(R.id.onBoardingPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // ViewPager calls this only when the selected page changes, not for the page shown at
            // start, so before the first swipe the buttons look however the layout sets them. With
            // three pages, position 2 shows letsGo, while positions 0 and 1 show skipOnBoarding.
            override fun onPageSelected(position: Int) {
                // Only the last page shows "let's go"; the others show "skip".
                if (position == fragmentList.size - 1) {
                    findViewById<PLNotoSansSemiBoldTextView>(R.id.letsGo).visible()
                    findViewById<PLNotoSansSemiBoldTextView>(R.id.skipOnBoarding).invisible()
                } else {
                    findViewById<PLNotoSansSemiBoldTextView>(R.id.letsGo).invisible()
                    findViewById<PLNotoSansSemiBoldTextView>(R.id.skipOnBoarding).visible()

                }
            }

        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_pl_onboarding
    }


    override fun getIntentData() {

    }

    /**
     * Both click handlers do the same thing; the two buttons differ only in which pages show them.
     */
    @OnClick(R.id.letsGo)
    fun letgGo() {
        startLoginActivity()
    }

    @OnClick(R.id.skipOnBoarding)
    fun skipOnBoarding() {
        startLoginActivity()
    }

    /**
     * A non-null user id from preferences sends the user to PLHomeActivity and a null one to
     * PLJoinNowActivity; the id's value is not checked further.
     */
    private fun startLoginActivity() {
        val userId = PLPreferenceUtil.getUserId(activityContext)
        if (userId != null) {
            startActivity(
                Intent(
                    activityContext,
                    PLHomeActivity::class.java
                )
            )
        } else {
            startActivity(
                Intent(
                    activityContext,
                    PLJoinNowActivity::class.java
                )
            )
        }
        // Runs after startActivity in both branches and finishes this activity along with those
        // beneath it in the same task, so Back from the next screen does not return to onboarding.
        ActivityCompat.finishAffinity(activityContext)
    }
}
