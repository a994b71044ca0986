/*
 * Keeps the app-wide selected season and competition and publishes them to observers as a
 * SeasonCompetition pair. init reads the stored defaults through PLPreferenceUtil and, while
 * PLApplication.seasons is still null, starts refreshSeasons. The refresh caches the season list
 * there and, by default, adopts the server's current season and competition and posts them.
 * setSeason and setCompetition store the chosen id before changing the field, but only
 * setCompetition posts. compositeDisposable holds at most one pending refresh, because each
 * refresh and each setCompetition clears it first.
 */
package com.gardania.proleague.utils.livedata

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.utils.PLPreferenceUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GlobalSeasonLiveData(private val context: Context) : MutableLiveData<GlobalSeasonLiveData.SeasonCompetition>()  {
    var selecteSeason: PLAppSeasonsResponse.Seasons? = null
        @JvmName("selecteSeasonValue") get

    /**
     * The property getter is renamed on the JVM so this function can take the name
     * getSelecteSeason; both return the same field.
     */
    fun getSelecteSeason(): PLAppSeasonsResponse.Seasons? = selecteSeason
    var selectedCompetition: PLAppSeasonsResponse.Competition? = null

    val compositeDisposable = CompositeDisposable()

    /**
     * Sets the fields without posting, so observers get nothing until a later post. When called on
     * the main thread, a refresh started here answers afterwards and, by default, replaces these
     * defaults.
     */
    fun init() {
        if (PLApplication.seasons == null){
            refreshSeasons()
        }

        val sc = SeasonCompetition(PLPreferenceUtil.getDefaultSession(context), PLPreferenceUtil.getDefaultCompetition(context))
        selecteSeason = sc.season
        selectedCompetition = sc.competition
    }

    override fun onActive() {
        super.onActive()

    }

    /**
     * Posts nothing: observers see the new season only with the next post from setCompetition,
     * postSeasonCompetition or a refresh.
     */
    fun setSeason(season: PLAppSeasonsResponse.Seasons) {
        PLPreferenceUtil.setDefaultSession(context, season.id)
        selecteSeason = season
    }

    fun setCompetition(competition: PLAppSeasonsResponse.Competition) {
        // A refresh still pending would put the server's current season back over this choice.
        compositeDisposable.clear()
        PLPreferenceUtil.setDefaultCompetition(context, competition.id)
        selectedCompetition = competition
        postValue(SeasonCompetition(selecteSeason, selectedCompetition))
    }

    /**
     * Compares with equals, so posting the same pair again does nothing, while a change to either
     * one posts both. Unlike the setters, nothing is written to preferences.
     */
    fun postSeasonCompetition(season: PLAppSeasonsResponse.Seasons?, competition: PLAppSeasonsResponse.Competition?) {
        if (selecteSeason != season || selectedCompetition != competition) {
            selecteSeason = season
            selectedCompetition = competition
            postValue(SeasonCompetition(selecteSeason, selectedCompetition))
        }
    }

    /**
     * With ifChangeCurrent false, the answer only refreshes PLApplication.seasons and leaves the
     * selection and observers alone.
     */
    fun refreshSeasons(ifChangeCurrent: Boolean = true) {
        compositeDisposable.clear()
        try {
            val disposable = PLAPIRetrofitClient.create(context, false).seasons()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.isSuccess && response != null) {
                        PLApplication.seasons = response
                    }
                    if (ifChangeCurrent) {
                        response.data?.currentSeason?.let {
                            setSeason(it)
                        }
                        response?.data?.currentCompetition?.let {
                            setCompetition(it)
                        }
                        // The answer is handled on the main thread, so it comes either before a
                        // choice or, dropped by setCompetition, not at all. Posts made before the
                        // main thread runs are merged into the last one.
                        postValue(SeasonCompetition(selecteSeason, selectedCompetition))
                    }
                }, { e -> Log.e(this::class.java.simpleName, e?.message?:"", e) })
            if (disposable != null) {
                compositeDisposable.add(disposable)
            }
        } catch (e: Exception) {
            // Errors while building the request land here; errors from the request itself are
            // logged by the error callback above.
            e.printStackTrace()
        }
    }


    /**
     * A new instance is made for every post, so a value already delivered is not changed by later
     * choices; either member may be null.
     */
    class SeasonCompetition(var season: PLAppSeasonsResponse.Seasons?, var competition: PLAppSeasonsResponse.Competition?)
}
