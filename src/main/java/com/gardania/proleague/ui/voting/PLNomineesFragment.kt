/*
 * Shows the nominees of one voting category in a list and passes taps back to the fragment that
 * hosts it. The `type` setter does all the work: it sets the title, picks that category's list out
 * of `nomineeResponse`, marks each entry that is in `selectedNominee` as selected, and builds a
 * fresh adapter. So `nomineeResponse` and `selectedNominee` must be set before `type`, and only
 * once the view exists, because the setter calls `requireView()`. A tap on a nominee goes through
 * `collapse`, which reports the nominee and the current type to `container`.
 */
package com.gardania.proleague.ui.voting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLNomineesAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse.Nominee
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.views.PLBukraRegularTextView

class PLNomineesFragment : PLBaseFragment() {

    private var nomineesAdapter: PLNomineesAdapter? = null
    var container: Fragment? = null
    var nomineeResponse: PLNomineesResponse? = null
    /**
     * The initializer writes the backing field directly and does not run the setter, so nothing is
     * shown until `type` is assigned again.
     */
    var type: NomineeType = NomineeType.Coach()
        set(value) {
            field = value
            val nomineeList = when (value) {
                is NomineeType.Coach -> {
                    requireView().findViewById<PLBukraRegularTextView>(R.id.title).setText(R.string.coach)
                    nomineeResponse?.nomineesData?.bestCoach
                }
                is NomineeType.GoalKeeper -> {
                    requireView().findViewById<PLBukraRegularTextView>(R.id.title).setText(R.string.goalkeeper)
                    nomineeResponse?.nomineesData?.bestGoalkeeper
                }
                is NomineeType.Player -> {
                    requireView().findViewById<PLBukraRegularTextView>(R.id.title).setText(R.string.player)
                    nomineeResponse?.nomineesData?.bestPlayer
                }
                else -> ArrayList()
            }
            // This sets the `selected` flag on the nominee objects held in `nomineeResponse`, so
            // choosing a category again recomputes the flags from the current `selectedNominee`.
            nomineeList?.forEach { it.selected = this@PLNomineesFragment.selectedNominee.contains(it.id) }
            // If the response or its category list is null, the list is replaced with an empty one
            // rather than left as it was.
            setNomineeList(nomineeList ?: emptyList())
        }
    var selectedNominee: List<String> = emptyList()

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        val nomineesList = requireView().findViewById<RecyclerView>(R.id.nomineesList)
        nomineesList.setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.nomineesList)
            .addItemDecoration(SimpleDividerItemDecoration(activityContext, R.color.list_divider))
    }

    private fun setNomineeList(nomineeList: List<Nominee>) {
        // Every call creates a new adapter, so the list is fully replaced each time the category
        // changes.
        nomineesAdapter = PLNomineesAdapter(activityContext, nomineeList) { nominee ->
            collapse(nominee)
        }
        requireView().findViewById<RecyclerView>(R.id.nomineesList)?.adapter = nomineesAdapter
    }

    /**
     * The tap is sent on only when `container` is one of the three host fragment types below; any
     * other container, or null, means it is dropped.
     */
    private fun collapse(nominee: Nominee) {
        when (val fragment = container) {
            is PLVoteForManOfMonthFragment -> {
                fragment.collapsePanel(nominee, type)
            }
            is PLManOfMonthWinnersFragment -> {
                fragment.collapsePanel(nominee, type)
            }
            is PLWinnersByMonthFragment -> {
                fragment.collapsePanel(nominee, type)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_nominees

    /**
     * `position` defaults to 0, and because these are data classes, two values of the same kind
     * with the same position are equal.
     */
    sealed class NomineeType {
        data class Coach(val position: Int = 0) : NomineeType()
        data class Player(val position: Int = 0) : NomineeType()
        data class GoalKeeper(val position: Int = 0) : NomineeType()
    }
}
