/*
 * Shows one live match as a child of PLMatchResultFragment. The match, the live data stream and
 * the live-widget on/off flag are all read from that parent through safe casts. Live events are
 * observed only between onResume and onPause. Each update feeds both a horizontal timeline and a
 * vertical list, and the rotate button switches between them. A toggle shows or hides a web-based
 * live field. Its state is written back to the parent, so onViewModelReady restores it by reading
 * the flag first and then applying visibility.
 */
package com.gardania.proleague.ui.match_live

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_live.PLMatchTimeLineAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.match_result.PLMatchResultFragment
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.fragment_pl_match_live_details.*
import com.gardania.proleague.app.PLConstants

class PlMatchLiveDetailsFragment : PLPLBaseViewModelFragment<PLMatchResultIntent, PLMatchResultState,
        PLMatchResultController>(PLMatchResultController::class.java) {

    private var plMatchTimeLineAdapter : PLMatchTimeLineAdapter?=null;

    /**
     * The setter copies every change into the parent's isLiveWidgetEnable. Without a
     * PLMatchResultFragment parent, only this field changes.
     */
    var liveFieldStatus = true
        set(value) {
            field = value;
            (parentFragment as? PLMatchResultFragment)?.isLiveWidgetEnable = value;
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_live_details
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        setupAdapter();
    }

    override fun processState(state: PLMatchResultState) {

    }

    override fun onViewModelReady() {
        // The flag must be read before setLiveFieldVisibility, which branches on it. Without a
        // parent it defaults to true.
        liveFieldStatus = isLiveWidgetEnable();
        setLiveFieldVisibility();
        // Only non-null team images are passed on. Nothing is set if horizontalTimeline is null.
        getMatchDetails()?.homeTeam?.image?.let { horizontalTimeline?.setHomeTeamName(it) }
        getMatchDetails()?.awayTeam?.image?.let { horizontalTimeline?.setAwayTeamName(it) }
    }

    private fun loadWeb(){

        // Does nothing when there is no match or the match id is null. The URL is built from the
        // match id.
        getMatchDetails()?.let {

            it.id?.let { it1 ->

                webView.loadUrl(PLUtils.getLiveMatchWebViewUrl(activityContext!!, it1))
                webView.settings.javaScriptEnabled = true;
                webView.settings.domStorageEnabled = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
                }

                webView.clearCache(true);
                webView.setBackgroundColor(ContextCompat.getColor(activityContext!!, R.color.black));
                // The custom client blocks in-page navigation and shows or hides the progress
                // view.
                webView.webViewClient = ASQWebViewClient();
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.settings.setSupportZoom(true);
                webView.settings.builtInZoomControls = true
                webView.settings.displayZoomControls = false // Zoom controls won't displayed
            }
        }
    }

    private fun setupAdapter(){

        setVerticalManager(matchTimeline);
        // Tapping a timeline row passes a player id to showPlayerProfile.
        plMatchTimeLineAdapter = PLMatchTimeLineAdapter(activityContext!!, arrayListOf()) {
            showPlayerProfile(it)
        };

        matchTimeline.adapter = plMatchTimeLineAdapter;

    }

    private fun showPlayerProfile(planId : String){

        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        intent.putExtra("PLAYER_ID", planId)
        // This is null when the parent has no match.
        intent.putExtra("COMPETITION_ID", getMatchDetails()?.seasonCompetitionId)
        startActivity(intent)
    }

    @OnClick(R.id.liveField)
    fun toggleLiveWevView(){

    }

    /**
     * Each tap flips the flag, which is also saved to the parent, and reapplies visibility. Going
     * from off to on runs loadWeb again.
     */
    @OnClick(R.id.liveField)
    fun liveField(){

        liveFieldStatus = !liveFieldStatus;
        setLiveFieldVisibility();
    }

    private fun setLiveFieldVisibility(){

        // Only a value of exactly 1 hides the widget. A null match counts as not fanet-only.
        val fanetOnly = getMatchDetails()?.fanetOnly == 1;

        llliveWidgetTitle.visible(!fanetOnly);
        liveWidgetContainer.visible(!fanetOnly);

        // Example: with the flag false, the toggle is dimmed to 0.26 alpha and the web view is
        // paused. With it true, the toggle is at full alpha, the web view resumes, and the page is
        // reloaded after its cache is cleared.
        if(!fanetOnly){
            if(!liveFieldStatus){
                liveField.alpha = 0.26f;
                liveWidgetContainer.gone();
                liveField.text = context?.getText(R.string.live_field_off);
                webView.onPause()
            }

            else{
                liveField.alpha = 1.0f;
                liveField.text = context?.getText(R.string.live_field_on);
                liveWidgetContainer.visible();
                webView.onResume()
                loadWeb()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with removeObservers in onPause, so events are applied only while the fragment is
        // resumed. Null emissions are skipped.
        getLiveData()?.observe(this, Observer {

            if(it!=null)
                createEvents(it);
        })
    }

    private fun createEvents(data: LiveMatchFirebaseModel){

        // Null events leave both timelines unchanged.
        data.events?.let {
            horizontalTimeline.setEvents(it)
            plMatchTimeLineAdapter?.replaceData(it);
        }
    }

    override fun onPause() {
        super.onPause()
        getLiveData()?.removeObservers(this);
    }

    /**
     * These helpers return null, or true for the widget flag, when the parent is not a
     * PLMatchResultFragment.
     */
    private fun getLiveData() = (parentFragment as? PLMatchResultFragment)?.liveData ;

    private fun getMatchDetails() = (parentFragment as? PLMatchResultFragment)?.match;

    private fun isLiveWidgetEnable() = (parentFragment as? PLMatchResultFragment)?.isLiveWidgetEnable ?: true;

    private fun getLiveSquad() = (parentFragment as? PLMatchResultFragment)?.liveSquadData;

    @OnClick(R.id.rotateTimeLine)
    fun rotate(){

        // After each tap, exactly one of the two timeline views is visible.
        if(horizontalTimeline.visibility == View.VISIBLE){
            horizontalTimeline.gone();
            matchTimeline.visible();
        }

        else{
            horizontalTimeline.visible();
            matchTimeline.gone();
        }
    }

    private inner class ASQWebViewClient : WebViewClient() {

        /**
         * Returning true cancels every navigation request given to this overload, so the view
         * stays on the loaded page.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return true;
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The safe call skips this if the progress view is null.
            web_progress?.visibility = View.VISIBLE;
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            web_progress?.visibility = View.GONE;
        }

    }
}
