package com.gardania.proleague.news

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.CJobs.click
import com.gardania.proleague.news.CJobs.dialogTexts
import com.gardania.proleague.news.CJobs.home
import com.gardania.proleague.news.CJobs.signIn
import com.gardania.proleague.news.CJobs.texts
import com.gardania.proleague.news.CJobs.waitText
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VotingJobsTest {

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun openFromMore(id: Int): Activity {
        val home = home(R.id.more)
        click(home, id)
        return AppUnderTest.follow(home)
    }

    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** Taps slot [slot], then the [index]th nominee in the sheet that opens. */
    private fun pick(screen: Activity, slot: Int, index: Int) {
        click(screen, slot); settle()
        pickInSheet(screen, index)
    }

    private fun pickInSheet(screen: Activity, index: Int) {
        val list = laidOut(screen.findViewById(R.id.nomineesList))
        assertTrue("${list.adapter?.itemCount} ${texts(screen)} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}", list.childCount > index)
        assertTrue(list.getChildAt(index).performClick()); settle()
    }

    @Test
    fun guestsGetTheLoginDialogForManOfTheMonth() {
        PLPreferenceUtil.saveApiToken(CJobs.app, null)
        val home = home(R.id.more)
        click(home, R.id.manOfTheMonth)
        AppUnderTest.idleUntil(Duration.ofSeconds(1)) { false }
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("log in", true) })
    }

    @Test
    fun manOfTheMonthWinnersShowTheLatestMonth() {
        signIn()
        val winners = openFromMore(R.id.manOfTheMonth)
        assertTrue(waitText(winners, "February 2024"))
        assertTrue(texts(winners).contains("D. Corvan"))
    }

    @Test
    fun voteForManOfTheMonthAsksForEachPickInOrder() {
        signIn()
        val winners = openFromMore(R.id.manOfTheMonth)
        assertTrue(waitText(winners, "February 2024"))
        click(winners, R.id.manOftheMonth)
        val vote = AppUnderTest.follow(winners)
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { false }
        // Nothing picked: the first coach is asked for.
        click(vote, R.id.submit)
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please select First Coach"))
    }

    @Test
    fun seasonAwardsWinnersShowThePreviousPoll() {
        signIn()
        val winners = openFromMore(R.id.manOfTheYear)
        assertTrue(waitText(winners, "2022-23 season awards"))
        assertTrue(texts(winners).containsAll(listOf("Tavi Ambry", "Coach of the season", "Niko Zell")))
    }

    @Test
    fun seasonVoteWithoutAUserTypeIsRefused() {
        signIn()
        val vote = CJobs.container(41)
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { false }
        click(vote, R.id.submit)
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("select", true) })
    }
}

object ShadowDialogs {
    fun dismiss() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
