/*
 * Drives a news filter panel made of a two-column grid of teams and three toggle buttons for
 * content kinds. Each toggle flips its Boolean flag, swaps the button background and adds or
 * removes a type string in selectedTypes. Filter passes those strings and the adapter's selected
 * teams to the container fragment, then collapses the panel. Clear All resets the adapter, flags,
 * list and backgrounds and then tells the container. setClubList must run before Filter or Clear
 * All, because it sets the lateinit container those handlers read.
 */
package com.gardania.proleague.ui.news

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior

import kotlinx.android.synthetic.main.layout_news_filter.*

class PLNewsFilterFragment : PLBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.layout_news_filter
    }

    // Each flag records whether its button is on and stays in step with whether its type string
    // sits in selectedTypes, so one toggle never adds the same string twice.
    private var isArticlesSelected: Boolean = false
    private var isPhotosSelected: Boolean = false
    private var isVideosSelected: Boolean = false
    // Set only by setClubList; reading it earlier, as the Filter and Clear All handlers do, throws
    // UninitializedPropertyAccessException.
    lateinit var containerFragment: PLBaseFragment

    private var teamsAdapter: PLTeamsAdapter? = null

    // Holds the content type strings sent to applyFilter; empty when no type button is on.
    var selectedTypes: ArrayList<String> = ArrayList()

    var mBottomSheetBehaviorPL: PLUserLockBottomSheetBehavior<View>? = null

        set(value) {
            // Hands the behaviour to the list view before storing it, so filterListView must
            // already be inflated when this property is assigned.
            filterListView.attachWithBottomSheet(value)
            field = value
        }


    override fun initViews(view: View, savedInstanceState: Bundle?) {

        val recyclerView = filterListView.filterList
        // Two columns, with margin_large used for both spacing values of the decoration below.
        recyclerView.setGridLayoutManager(2)
        recyclerView.setGridItemDecoration(
            2,
            PLUtils.getDimen(view.context, R.dimen.margin_large),
            PLUtils.getDimen(view.context, R.dimen.margin_large),
            false
        )


    }



    // Builds a fresh adapter on each call, dropping any earlier team selection, and remembers
    // which fragment gets filter results; it touches filterListView, so the view must already
    // exist.
    fun setClubList(fragment: PLBaseFragment, teams : List<PLTeam>?, isMultipleSelection : Boolean) {
        this.containerFragment = fragment
        teamsAdapter = PLTeamsAdapter(getActivityContext(), teams, isMultipleSelection)
        filterListView.filterList.adapter = teamsAdapter
    }

    @OnClick(R.id.tv_select_all)
    fun onClickSelectAll() {
        teamsAdapter?.selectAll()
    }

    @OnClick(R.id.articles)
    fun onClickArticle() {

        // Example: the first tap on articles turns the flag on, shows bg_selected and adds text; a
        // second tap restores the stroke background and removes text.
        if (isArticlesSelected) {
            articles.setBackground(
                PLUtils.getDrawable(
                    getActivityContext(),
                    R.drawable.button_stroke_white
                )
            )
            isArticlesSelected = false
            selectedTypes.remove("text")
        } else {
            articles.setBackground(
                PLUtils.getDrawable(
                    getActivityContext(),
                    R.drawable.bg_selected
                )
            )
            isArticlesSelected = true
            selectedTypes.add("text")

        }
    }

    @OnClick(R.id.videos)
    fun onClickVideos() {
        // Same toggle as articles, using the video type string.
        if (isVideosSelected) {
            videos.setBackground(
                PLUtils.getDrawable(
                    getActivityContext(),
                    R.drawable.button_stroke_white
                )
            )
            isVideosSelected = false
            selectedTypes.remove("video")
        } else {
            videos.setBackground(
                PLUtils.getDrawable(
                    getActivityContext(),
                    R.drawable.bg_selected
                )
            )
            isVideosSelected = true
            selectedTypes.add("video")
        }
    }

    @OnClick(R.id.photos)
    fun onClickPhotos() {
        // Same toggle as articles, using the image type string.
        if (isPhotosSelected) {
            photos.setBackground(
                PLUtils.getDrawable(
                    getActivityContext(),
                    R.drawable.button_stroke_white
                )
            )
            isPhotosSelected = false
            selectedTypes.remove("image")
        } else {
            photos.setBackground(
                PLUtils.getDrawable(
                    getActivityContext(),
                    R.drawable.bg_selected
                )
            )
            isPhotosSelected = true
            selectedTypes.add("image")

        }
    }

    @OnClick(R.id.buttonFilter)
    fun onClickFilter() {
        // Only a PLNewsAndGalleryFragment container receives the filter, so with any other
        // container this tap does nothing; the team list is null when no adapter was set.
        if (containerFragment is PLNewsAndGalleryFragment) {
            ( containerFragment as PLNewsAndGalleryFragment).applyFilter(selectedTypes , teamsAdapter?.getSelectedList())
            (containerFragment as PLNewsAndGalleryFragment).collapsePanel()
        }
    }

    @OnClick(R.id.buttonClearAll)
    fun onClickClearAll() {
        // Resets all state but leaves the panel open, unlike Filter.
        teamsAdapter?.clearAllSelection()

        isArticlesSelected = false
        isVideosSelected = false
        isPhotosSelected = false
        selectedTypes.clear()
        articles.setBackground(
            PLUtils.getDrawable(
                getActivityContext(),
                R.drawable.button_stroke_white
            )
        )
        photos.setBackground(
            PLUtils.getDrawable(
                getActivityContext(),
                R.drawable.button_stroke_white
            )
        )
        videos.setBackground(
            PLUtils.getDrawable(
                getActivityContext(),
                R.drawable.button_stroke_white
            )
        )
        // The container is told to drop its filter only when it is a PLNewsAndGalleryFragment.
        if (containerFragment is PLNewsAndGalleryFragment) {
            (containerFragment as PLNewsAndGalleryFragment).clearFilter()
        }


    }




}
