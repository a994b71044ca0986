/*
 * Shows one stadium's name, cover image and a horizontal list of amenities, all read from the
 * fragment's arguments in initViews. It takes nothing from view-model state, since
 * onViewModelReady and processState are empty. The back and share buttons are bound through
 * ButterKnife click annotations.
 */
package com.gardania.proleague.ui.clubprofile

import android.app.Activity
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import butterknife.Optional
import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLStadiumAmenitiesAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.club.PLStadiumDetailsResponse
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.fragment_stadium_layout_details.view.*

class PLStadiumLayoutFragment :
    PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>
        (
        PLStatsController::class.java
    ) {

    // Optional lets binding go ahead when the layout has no back view. The finish call runs only
    // when the safe cast gives null, because onBackPressed returns Unit, which is never null.
    @OnClick(R.id.back)
    @Optional
     fun back() {
         (activityContext as? Activity)?.onBackPressed()
             ?: activityContext.finish()
    }
    // A null list leaves the list view with no layout manager or adapter. An empty list still gets
    // an adapter, which shows no items.
    private fun setAmenitiesAdapter(amenities: List<PLStadiumDetailsResponse.Amenity>?) {
        amenities?.let {
            requireView().amenitiesList.setHorizontalManager()
            requireView().amenitiesList.setHorizontalItemDecoration(
                PLUtils.getDimen(
                    activityContext,
                    R.dimen.margin_medium
                ),
                0
            )
            val amenitiesAdapter = PLStadiumAmenitiesAdapter(activityContext, it)
            requireView().amenitiesList.adapter = amenitiesAdapter
        }
    }
    @OnClick(R.id.share)
     fun share() {
        PLUtils.shareIntent(activityContext, "Share")
    }


    // Each argument key is optional, and a missing key skips only its own part of the screen.
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        arguments?.let { it ->
            it.getSerializable("STADIUM_AMENITIES")?.run {
                // If the stored value is not a List the cast throws. The element type is not
                // checked here, so a wrong element type fails later, when the adapter reads the
                // items.
                @Suppress("UNCHECKED_CAST")
                setAmenitiesAdapter(this as List<PLStadiumDetailsResponse.Amenity>)
            }
            it.getString("STADIUM_NAME")?.let {
                requireView().header.text = it
            }
            // The same image string is loaded into both the cover view and the dummy view.
            it.getString("STADIUM_COVER_IMAGE")?.let {
                requireView().stadiumCover.load(activityContext, it)
                requireView().dummy.load(activityContext, it)
            }
        }

    }

    override fun getLayoutId() = R.layout.fragment_stadium_layout_details


    override fun onViewModelReady() {}

    override fun processState(state: PLStatsState) {

    }

}
