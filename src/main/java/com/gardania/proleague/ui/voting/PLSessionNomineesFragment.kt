/*
 * Shows one season voting category, whose title is the raw `type` string, as a list of nominees
 * and sends taps back to the host fragment. The host fills it by calling `setNomineeList`, and it
 * must do so only after the view is created, because both that call and the `type` setter use
 * `requireView()`.
 */
package com.gardania.proleague.ui.voting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLNomineesAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse.Nominee
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.views.PLBukraRegularTextView

class PLSessionNomineesFragment : PLBaseFragment() {

    private var nomineesAdapter: PLNomineesAdapter? = null
    var container: Fragment? = null
    var type: String? = null
        set(value) {
            field = value
            // The title shows `type` exactly as given; setting it to null gives an empty title.
            requireView().findViewById<PLBukraRegularTextView>(R.id.title).text = value
        }
    var selectedNominee: List<String> = emptyList()

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        val nomineesList = requireView().findViewById<RecyclerView>(R.id.nomineesList)
        nomineesList.setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.nomineesList)
                .addItemDecoration(SimpleDividerItemDecoration(activityContext, R.color.list_divider))
    }

    /**
     * Each call builds a new adapter over the given list, so calling it again replaces the whole
     * list.
     */
    fun setNomineeList(nomineeList: List<Nominee>) {
        nomineesAdapter = PLNomineesAdapter(activityContext, nomineeList) { nominee ->
            collapse(nominee)
        }
        requireView().findViewById<RecyclerView>(R.id.nomineesList)?.adapter = nomineesAdapter
    }

    /**
     * Taps are sent on only when `container` is a `PLVoteForManOfYearFragment`; in every other
     * case they are ignored.
     */
    private fun collapse(nominee: Nominee) {
        when (val fragment = container) {
            is PLVoteForManOfYearFragment -> {
                // A null `type` is passed on as an empty string, so the host always gets a
                // non-null category.
                fragment.collapsePanel(nominee, type ?: "")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_nominees

}
