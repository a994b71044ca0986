/*
 * Drives the Favourites screen of a newly registered member under Robolectric, checking that clubs
 * and players can be added and then removed. Each test signs in through User.member and opens the
 * screen with favourites(). It then reads lists through rows and names, which use the RecyclerView
 * children that User.list has waited for and laid out. addClub follows the add row into a second
 * container activity, runs that grid to a saved result and hands RESULT_OK back to the first
 * activity by hand. Deletion always goes through edit mode, a row's delete button and a
 * confirmation dialog.
 */
package com.gardania.proleague.more

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.ui.common.PLContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    /**
     * Clicks, then passes idleUntil a condition that is never true, so the call only lets queued
     * work and replies run for up to 300 ms before the next assertion.
     */
    private fun click(v: View) {
        v.performClick()
        AppUnderTest.idleUntil(java.time.Duration.ofMillis(300)) { false }
    }

    /**
     * Returns the child views attached to list [id], which exist only because User.list has laid
     * the list out; min 0 means no wait, so an empty adapter gives an empty list.
     */
    private fun rows(a: Activity, id: Int) = User.list(a, id, 0).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /**
     * Club names shown in list [id]; rows whose teamName view is missing or has no text are
     * dropped by mapNotNull.
     */
    private fun names(a: Activity, id: Int) = rows(a, id).mapNotNull { it.findViewById<TextView>(R.id.teamName)?.text?.toString() }

    /** Favourites as a member reaches them: More → Account settings → Favourites. */
    private fun favourites(): Activity {
        // The assertion fails the test if containerLayout never turns visible within idleUntil's
        // wait.
        val a = User.container(PLConstants.FRAGMENT_FAVORITES, "Favourites")
        assertTrue(AppUnderTest.idleUntil { a.findViewById<View>(R.id.containerLayout).visibility == View.VISIBLE })
        return a
    }

    /** Taps the add row of [listId], picks the first club offered in the club grid and saves. */
    private fun addClub(a: Activity, listId: Int): String {
        // The add row is the last child of the list; tapping it starts the club grid for a result
        // instead of changing this screen.
        click(rows(a, listId).last())
        val started = shadowOf(a).nextStartedActivityForResult
        // The started intent must carry FRAGMENT_ID 3, and the grid is built from that same intent
        // so it sees identical extras.
        assertEquals(3, started.intent.getIntExtra("FRAGMENT_ID", 0))
        val grid = Robolectric.buildActivity(PLContainerActivity::class.java, started.intent).setup().get()
        // Saving before any club is chosen must raise a dialog holding the select_fav_team text,
        // which is dismissed before the real choice.
        click(grid.findViewById(R.id.save))
        assertTrue(User.dialogText().contains(grid.getString(R.string.select_fav_team)))
        User.dialog().dismiss()
        // Waits for at least one club, then reads the first row's name before tapping it; a
        // missing name view gives an empty string.
        val teams = User.list(grid, R.id.teamList, 1)
        val picked = (teams.getChildAt(0).findViewById<TextView>(R.id.teamName)?.text ?: "").toString()
        click(teams.getChildAt(0))
        click(grid.findViewById(R.id.save))
        // A successful save finishes the grid with RESULT_OK, but Robolectric does not hand that
        // to the calling activity, so the result is delivered with null data in the next steps.
        assertTrue(AppUnderTest.idleUntil { grid.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(grid).resultCode)
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null)
        return picked
    }

    @Test
    fun addAndRemoveFavouriteAndFollowedClubs() {
        // fresh = true registers a new member, so the lists start empty.
        User.member(fresh = true)
        val a = favourites()
        // A new member has no clubs: each list holds just its add row.
        assertEquals(1, User.list(a, R.id.favoriteClubList, 1).adapter!!.itemCount)
        assertEquals(1, User.list(a, R.id.otherFavoriteTeamList, 1).adapter!!.itemCount)
        addClub(a, R.id.favoriteClubList)
        // The list reloads after the result arrives, so the name count is polled rather than read
        // once.
        assertTrue(AppUnderTest.idleUntil { names(a, R.id.favoriteClubList).size == 1 })
        // With a favourite club, its list has no add row; the followed list keeps one.
        assertEquals(1, User.list(a, R.id.favoriteClubList, 1).adapter!!.itemCount)
        addClub(a, R.id.otherFavoriteTeamList)
        assertTrue(AppUnderTest.idleUntil { names(a, R.id.otherFavoriteTeamList).size == 1 })
        // min 2 makes User.list wait until both the followed club and the add row are present.
        assertEquals(2, User.list(a, R.id.otherFavoriteTeamList, 2).adapter!!.itemCount)
        // The followed club's name is kept to check the delete prompt.
        val followed = names(a, R.id.otherFavoriteTeamList)[0]

        // editFavorite switches the screen into edit mode, confirmed by the edit label now reading
        // the done string.
        click(a.findViewById(R.id.editFavorite))
        assertEquals(a.getString(R.string.done), a.findViewById<TextView>(R.id.edit).text.toString())
        click(rows(a, R.id.otherFavoriteTeamList)[0].findViewById(R.id.btnDelete))
        // The prompt template holds ## where the club name goes; only the first dialog text is
        // compared, since dialogText joins all texts with |.
        assertEquals(a.getString(R.string.delete_follow_message).replace("##", followed), User.dialogText().split("|")[0])
        click(User.dialog().findViewById(R.id.dialogYes))
        assertTrue(AppUnderTest.idleUntil { names(a, R.id.otherFavoriteTeamList).isEmpty() })
        // Removing the followed club must leave the favourite club in place.
        assertEquals(1, names(a, R.id.favoriteClubList).size)
    }

    /**
     * Followed player rows: every row of the players list except the trailing add row.
     */
    private fun players(a: Activity) = rows(a, R.id.favoritePlayersList).dropLast(1)

    @Test
    fun followAndUnfollowAPlayer() {
        User.member(fresh = true)
        val a = favourites()
        // A new member's players list holds only the add row.
        assertEquals(1, User.list(a, R.id.favoritePlayersList, 1).adapter!!.itemCount)
        // The add row opens the squad sheet at the first club.
        click(rows(a, R.id.favoritePlayersList).last())
        // min 2 waits until the squad sheet shows at least two players before the first one is
        // taken.
        val squad = User.list(a, R.id.playerList, 2)
        val first = squad.getChildAt(0)
        // The first player's non-blank texts, collected by texts(), identify that player on later
        // screens.
        val nick = AppUnderTest.visibleTexts(a).let { first.let { v -> (v as? android.view.ViewGroup)?.let { g -> texts(g) } } }!!
        click(first)
        // Tapping a player only selects it; applyFilter confirms the choice, after which the
        // players list gains one row.
        click(a.findViewById(R.id.applyFilter))
        assertTrue(AppUnderTest.idleUntil { players(a).size == 1 })
        val shown = texts(players(a)[0] as android.view.ViewGroup)
        // Passes if any text of the chosen squad row appears in the new row; the message prints
        // both lists on failure.
        assertTrue("$nick / $shown", nick.any { it in shown })
        // Reopened, the sheet no longer offers the followed player.
        click(rows(a, R.id.favoritePlayersList).last())
        // The same squad list reference is polled until none of its rows carries the followed
        // player's texts.
        assertTrue(AppUnderTest.idleUntil { (0 until squad.childCount).none { texts(squad.getChildAt(it) as android.view.ViewGroup) == nick } })

        click(a.findViewById(R.id.editFavorite))
        // The delete button of the first followed player is used in edit mode, and confirming
        // empties the list.
        click(players(a)[0].findViewById(R.id.btnDelete))
        click(User.dialog().findViewById(R.id.dialogYes))
        assertTrue(AppUnderTest.idleUntil { players(a).isEmpty() })
    }

    /**
     * Collects the non-blank texts of every TextView under g, depth first in child order; EditText
     * and Button count as TextViews, and other leaf views add nothing.
     */
    private fun texts(g: android.view.ViewGroup): List<String> = (0 until g.childCount).flatMap {
        when (val v = g.getChildAt(it)) { is TextView -> listOf(v.text.toString()).filter { t -> t.isNotBlank() }; is android.view.ViewGroup -> texts(v); else -> emptyList() }
    }
}
