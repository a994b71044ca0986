/*
 * Turns news-screen intents into streams of PLNewsState, each backed by one network request.
 * execute picks a private method by intent type. Each method calls the Retrofit client, wraps the
 * response in its matching state and turns any error into a Failure state. It also prepends
 * Loading and runs the request on the io scheduler while delivering results on the main thread.
 */
package com.gardania.proleague.ui.news.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.response.news.PLGalleryDetailsResponse
import com.gardania.proleague.network.response.news.PLNewsDetailsResponse
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/*
This class `PLNewsController` extends `MviBaseController<PLNewsState>()` and is responsible for
executing different intents and returning appropriate observables based on the specific event.
Each method executes a specific API call,
it's response handled, observed on the main thread and errors are handled, all
within these methods. The purpose it to
handle different network API Calls and return their responses.
*/
class PLNewsController : MviBaseController<PLNewsState>() {

    /**
     * Wrapping the intent in Observable.just and flatMapping it lets every branch return its own
     * multi-emission stream (Loading, then a result or Failure). Null ids, content or clubs on the
     * intent reach the API methods as empty strings.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLNewsState> {
        return Observable.just(intent).flatMap { action: MviIntent ->
            when (action) {
                is PLNewsIntent.GetTeams -> teams(application)

                is PLNewsIntent.GetNews -> news(application, action.content ?: "", action.clubs ?: "")

                is PLNewsIntent.GetNewsDetails -> newsDetails(application, action.newsId ?: "")

                is PLNewsIntent.GetGalleryDetails -> galleryDetails(application, action.galleryId ?: "")

                is PLNewsIntent.GetHighlightDetails -> getHighlightDetails(application, action.highlightId ?: "")

                is PLNewsIntent.GetSeasons -> seasons(application)


                else -> null
            }
        }
    }

    /**
     * Emits Loading, then either GetTeams or Failure, and completes. The request is made fresh for
     * each subscription, since the client is created inside this call.
     */
    private fun teams(application: Application): Observable<PLNewsState> {
        return PLAPIRetrofitClient.create(application, true).teams()
            .doOnError{
            }
            .map {
                // If the response is not a PLTeamsResponse, the cast throws a ClassCastException.
                // onErrorReturn below turns it into a Failure like any network error.
                PLNewsState.GetTeams(it as PLTeamsResponse)
            }
            .cast(PLNewsState::class.java)
            .onErrorReturn {
                // onErrorReturn replaces the error with a single Failure item and completes
                // normally, so subscribers of execute never receive onError from a failed request.
                PLNewsState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLNewsState.Loading)
    }

    /**
     * contents and clubs are passed through unchanged. When the intent carried nulls, both arrive
     * here as empty strings.
     */
    private fun news(application: Application, contents: String, clubs: String): Observable<PLNewsState> {
        return PLAPIRetrofitClient.create(application, true).news(contents, clubs)
            .doOnError{
            }
            .map {
                PLNewsState.GetNews(it as PLNewsResponse)
            }
            .cast(PLNewsState::class.java)
            .onErrorReturn {
                // As in teams, any request or cast error becomes a Failure with the error data
                // built from the application context.
                PLNewsState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLNewsState.Loading)
    }

    /**
     * id may be an empty string when the intent's newsId was null; it is sent as is.
     */
    private fun newsDetails(application: Application, id: String): Observable<PLNewsState> {
        return PLAPIRetrofitClient.create(application, true).newsDetails(id)
            .doOnError{
            }
            .map {
                PLNewsState.GetNewsDetails(it as PLNewsDetailsResponse)
            }
            .cast(PLNewsState::class.java)
            .onErrorReturn {
                PLNewsState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLNewsState.Loading)
    }

    /**
     * Same chain as newsDetails, but the result is wrapped in GetGalleryDetails. id falls back to
     * an empty string when galleryId is null.
     */
    private fun galleryDetails(application: Application, id: String): Observable<PLNewsState> {
        return PLAPIRetrofitClient.create(application, true).galleryDetails(id)
            .doOnError{
            }
            .map {
                PLNewsState.GetGalleryDetails(it as PLGalleryDetailsResponse)
            }
            .cast(PLNewsState::class.java)
            .onErrorReturn {
                PLNewsState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLNewsState.Loading)
    }

    /**
     * Unlike the other methods, errors are printed to the stack trace before onErrorReturn
     * converts them into Failure.
     */
    private fun seasons(application: Application): Observable<PLNewsState> {
        return PLAPIRetrofitClient.create(application, true).seasons()
            .doOnError {it.printStackTrace()  }
            .map {
                PLNewsState.GetSeasonsData(it as PLAppSeasonsResponse)
            }
            .cast(PLNewsState::class.java)
            .onErrorReturn {
                PLNewsState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLNewsState.Loading)
    }

    /**
     * The highlight response is cast to PLNewsDetailsResponse, the same type as news details. It
     * is wrapped in GetHighlightDetails so consumers can tell the two results apart.
     */
    private fun getHighlightDetails(application: Application, id: String): Observable<PLNewsState> {
        return PLAPIRetrofitClient.create(application, true).highlightDetails(id)
            .doOnError{
            }
            .map {
                PLNewsState.GetHighlightDetails(it as PLNewsDetailsResponse)
            }
            .cast(PLNewsState::class.java)
            .onErrorReturn {
                PLNewsState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLNewsState.Loading)
    }

}
