/*
 * Robolectric tests that drive the voting flows reached from the home screen's More tab: the
 * man-of-the-month and season-award winner screens, the vote screens they open, and the thank-you
 * screens that follow a vote. Navigation and screen reading go through the Jobs helpers and
 * AppUnderTest, while the private helpers here advance the main looper, force RecyclerView layout
 * so nominee rows exist, and pick nominees from the sheet a slot opens. Tests that submit a full
 * vote first register a fresh member over HTTP and store its token and user id, and the others
 * sign in through Jobs. Each vote test then follows the same order: open the winners screen,
 * follow to the vote screen, fill every slot, submit and check the thank-you screen.
 */
package com.gardania.proleague.news

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.Jobs.click
import com.gardania.proleague.news.Jobs.dialogTexts
import com.gardania.proleague.news.Jobs.home
import com.gardania.proleague.news.Jobs.signIn
import com.gardania.proleague.news.Jobs.texts
import com.gardania.proleague.news.Jobs.waitText
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VotingJobsTest {

    /**
     * Moves the paused main looper's clock forward one second, running every posted or delayed
     * task that falls due within it.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun openFromMore(id: Int): Activity {
        val home = home(R.id.more)
        click(home, id)
        return AppUnderTest.follow(home)
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out, so this forces an exact
     * 1080 by 20000 pixel pass; any row that fits in that height is bound and can be reached
     * through childCount and getChildAt.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** Taps slot [slot], then the [index]th nominee in the sheet that opens. */
    private fun pick(screen: Activity, slot: Int, index: Int) {
        // The settle lets the sheet open before pickInSheet looks up nomineesList in it.
        click(screen, slot); settle()
        pickInSheet(screen, index)
    }

    private fun pickInSheet(screen: Activity, index: Int) {
        val list = laidOut(screen.findViewById(R.id.nomineesList))
        // The failure message carries the adapter's row count, the screen's texts and the latest
        // toast, which shows whether the sheet was empty, never opened, or was replaced by an
        // error.
        assertTrue("${list.adapter?.itemCount} ${texts(screen)} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}", list.childCount > index)
        assertTrue(list.getChildAt(index).performClick()); settle()
    }

    @Test
    fun guestsGetTheLoginDialogForManOfTheMonth() {
        // No API token is saved, so the app has no signed-in user when the More tab is opened.
        PLPreferenceUtil.saveApiToken(Jobs.app, null)
        val home = home(R.id.more)
        click(home, R.id.manOfTheMonth)
        // The condition is never met, so the call only lets a fixed second pass before the dialog
        // is read.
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
        // The same id is the vote button on both winner screens; the season test taps it too.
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
        val vote = Jobs.container(41)
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { false }
        click(vote, R.id.submit)
        // No user type has been chosen on the season vote screen, so submitting is expected to
        // raise a dialog whose text asks for a selection.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("select", true) })
    }

    /** The date [days] from today as the announcement shows it. */
    private fun inDays(days: Long) = java.time.LocalDate.now().plusDays(days).format(java.time.format.DateTimeFormatter.ofPattern("dd MMMM yyyy", java.util.Locale.ENGLISH))

    /** A new member, signed up through the backend as the social sign-up does (each vote needs its own voter). */
    private fun newMember() {
        AppUnderTest.ensureBackend()
        // System.nanoTime gives a new social id on every call, and the email and name derive from
        // it, so each test registers a distinct voter.
        val id = "v" + System.nanoTime()
        val c = java.net.URL("http://127.0.0.1:8090/api/register").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"type":"facebook","socialId":"$id","email":"$id@example.com","name":"Voter $id"}""".toByteArray()) }
        // Reading the input stream sends the request; an error status makes HttpURLConnection
        // throw here rather than return a body.
        val body = c.inputStream.bufferedReader().readText()
        // Takes the first quoted string value for key n anywhere in the body; the !! fails the
        // test when the key is absent or its value is not a quoted string.
        fun field(n: String) = Regex("\"$n\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        PLPreferenceUtil.saveApiToken(Jobs.app, field("access_token"))
        PLPreferenceUtil.saveUserId(Jobs.app, field("id"))
    }

    /** Picks the [index]th nominee of the sheet that slot [slot] opens; returns the name shown on it. */
    private fun pickNamed(screen: Activity, slot: View, index: Int): String {
        // Takes the slot as a view rather than an id because the season screen's slots sit in
        // nested lists whose children share ids.
        assertTrue(slot.performClick()); settle()
        val list = laidOut(screen.findViewById(R.id.nomineesList))
        assertTrue("${list.adapter?.itemCount} rows, ${list.childCount} shown", list.childCount > index)
        val row = list.getChildAt(index)
        // The name is read from the row's title before the row is tapped.
        val name = row.findViewById<android.widget.TextView>(R.id.title).text.toString()
        assertTrue(row.performClick()); settle()
        return name
    }

    @Test
    fun completeManOfTheMonthVoteShowsMyVote() {
        newMember()
        val winners = openFromMore(R.id.manOfTheMonth)
        assertTrue(waitText(winners, "February 2024"))
        click(winners, R.id.manOftheMonth)
        val vote = AppUnderTest.follow(winners)
        // Waiting until the countdown text is non-empty confirms that the poll has loaded before
        // anything is picked.
        assertTrue(AppUnderTest.idleUntil(Duration.ofSeconds(5)) { vote.findViewById<android.widget.TextView>(R.id.days).text.isNotEmpty() })
        // The poll ends 20 days from today: the countdown counts down to it.
        assertTrue(vote.findViewById<android.widget.TextView>(R.id.days).text.toString().toInt() in 19..20)
        val picked = mutableListOf<String>()
        // Coaches are picked from the third slot up: the ranks sent follow the slots, not the taps.
        val coaches = listOf(R.id.tcCoachLayout, R.id.scCoachLayout, R.id.fcCoachLayout).mapIndexed { i, id -> pickNamed(vote, vote.findViewById(id), i) }.reversed()
        // Players and keepers are picked first slot first, and row i for slot i, so each slot in a
        // group gets a different nominee.
        for (ids in listOf(listOf(R.id.fcPlayerLayout, R.id.scPlayerLayout, R.id.tcPlayerLayout),
                listOf(R.id.fcKeeperLayout, R.id.scKeeperLayout, R.id.tcKeeperLayout))) {
            ids.forEachIndexed { i, id -> picked += pickNamed(vote, vote.findViewById(id), i) }
        }
        // Three coaches, three players and three keepers must give nine distinct names, otherwise
        // a row was picked twice.
        assertEquals(9, (picked + coaches).toSet().size)
        click(vote, R.id.submit)
        val thanks = AppUnderTest.follow(vote)
        assertTrue(texts(thanks).toString(), waitText(thanks, "announced"))
        // The announcement line must end with the date 25 days from today.
        assertTrue(texts(thanks).toString(), texts(thanks).any { it.endsWith(inDays(25)) })
        assertTrue(texts(thanks).toString(), texts(thanks).containsAll(picked))
        // Filtering the thank-you texts keeps screen order, so this checks that the coaches appear
        // ranked first to third, not in tap order.
        assertEquals(coaches, texts(thanks).filter { it in coaches })
        click(thanks, R.id.btnContinue)
        assertTrue(thanks.isFinishing)
    }

    @Test
    fun completeSeasonVoteWithThePasswordShowsMySeasonVote() {
        newMember()
        val winners = openFromMore(R.id.manOfTheYear)
        assertTrue(waitText(winners, "2022-23 season awards"))
        click(winners, R.id.manOftheMonth)
        val vote = AppUnderTest.follow(winners)
        val categories = vote.findViewById<RecyclerView>(R.id.rvAwardCategory)
        // The vote screen is ready only once its category list holds three categories.
        assertTrue(AppUnderTest.idleUntil(Duration.ofSeconds(5)) { (categories.adapter?.itemCount ?: 0) == 3 })
        laidOut(categories)
        val picked = mutableListOf<String>()
        for (c in 0 until categories.childCount) {
            // Each category row has its own nested list of slots, which needs its own layout pass
            // before its slot views exist.
            val slots = laidOut(categories.getChildAt(c).findViewById(R.id.rvSelectedNominees))
            for (s in 0 until slots.childCount) picked += pickNamed(vote, slots.getChildAt(s).findViewById(R.id.choiceLayout), s)
        }
        // Nine picks are expected: three categories of three slots each.
        assertEquals(9, picked.size)
        // Position 2 of the spinner is a user type that asks for a password, which the following
        // dialog steps depend on.
        vote.findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.selectUserType).setSelection(2)
        click(vote, R.id.submit)
        // The password sheet is kept so that both the empty and the wrong attempt use the same
        // dialog.
        val sheet = ShadowDialog.getLatestDialog()
        // A closed user type: an empty password is refused with its message.
        sheet.findViewById<View>(R.id.dialogOkay).performClick()
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please enter your password"))
        // A wrong password is refused with the server's message, and the picks stay on screen.
        sheet.findViewById<android.widget.EditText>(R.id.password).setText("not-it")
        sheet.findViewById<View>(R.id.dialogOkay).performClick()
        assertTrue(dialogTexts().toString(), AppUnderTest.idleUntil(Duration.ofSeconds(5)) { dialogTexts().contains("The voting password is wrong.") })
        assertFalse(vote.isFinishing)
        // Submitting again opens a new password sheet, so the latest dialog is fetched anew.
        click(vote, R.id.submit)
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<android.widget.EditText>(R.id.password).setText("captain-2024")
        again.findViewById<View>(R.id.dialogOkay).performClick()
        val thanks = AppUnderTest.follow(vote)
        assertTrue(texts(thanks).toString(), waitText(thanks, "announced"))
        val shown = texts(thanks).joinToString("|")
        // substringAfter drops everything up to the first ". ", so a nominee shown as "A. Name" is
        // matched by "Name", and a name without ". " is matched whole; the result date must be 40
        // days from today.
        assertTrue(shown, picked.all { shown.contains(it.substringAfter(". ")) } && shown.contains(inDays(40)))
        click(thanks, R.id.btnDone)
        assertTrue(thanks.isFinishing)
    }

    @Test
    fun aPlayerWinnerOpensHisProfile() {
        signIn()
        val winners = openFromMore(R.id.manOfTheMonth)
        assertTrue(waitText(winners, "D. Corvan"))
        // The winners list is laid out so that its rows exist for tapText to find.
        laidOut(winners.findViewById(R.id.manOfMonthSeasonList))
        assertTrue(texts(winners).toString(), Jobs.tapText(winners, "D. Vance"))
        // peekNextStartedActivity reads the queued intent without removing it, unlike
        // nextStartedActivity.
        val started = shadowOf(winners).peekNextStartedActivity()
        // A player winner's tap is expected to carry FRAGMENT_ID 22 and that player's id as a
        // string.
        assertEquals(22, started.getIntExtra("FRAGMENT_ID", 0))
        assertEquals("104", started.getStringExtra("PLAYER_ID"))
        val profile = AppUnderTest.follow(winners)
        assertTrue(texts(profile).toString(), waitText(profile, "Vance"))
    }
}

object ShadowDialogs {
    /**
     * Dismisses the most recent dialog, if any, then idles the main looper so that tasks posted by
     * the dismissal run without moving the clock.
     */
    fun dismiss() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
