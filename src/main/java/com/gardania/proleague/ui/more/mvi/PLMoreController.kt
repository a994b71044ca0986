/*
 * Turns a more-section intent into a stream of PLMoreState values for the view. execute wraps the
 * intent in a one-item Observable and flatMaps it, by intent type, to one of five private loaders.
 * Each loader builds a client with PLAPIRetrofitClient.create and emits Loading first. It then
 * emits either a success state wrapping the response or a Failure built by
 * PLNetworkUtils.getErrorData, so a request error reaches the view as a state instead of as a
 * stream error. Requests are subscribed on the io scheduler and results are observed on the
 * Android main thread.
 */
package com.gardania.proleague.ui.more.mvi

import android.app.Application

import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PLMoreController : MviBaseController<PLMoreState>() {

    /**
     * The when branches on the concrete intent type. Only GetLegalPages carries data, and its
     * category is passed on to the request.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLMoreState> {
        val viewState = Observable.just(intent)
            .flatMap {moreIntent->
                // Handle each intent and map it into state
                when (moreIntent) {
                    is PLMoreIntent.GetLegalPages -> {
                        return@flatMap getPages(application,moreIntent.category)
                    }
                    is PLMoreIntent.GetContactUs -> {
                        return@flatMap contacts(application)
                    }
                    is PLMoreIntent.GetFAQ -> {
                        return@flatMap faq(application)
                    }
                    is PLMoreIntent.GetAbout -> {
                        return@flatMap about(application)
                    }
                    is PLMoreIntent.GetSocialWall -> {
                        return@flatMap socialWall(application)
                    }
                }
                // This line is reached only when the intent is not a PLMoreIntent, because every
                // PLMoreIntent subtype above returns.
                return@flatMap null
            }
        return viewState
    }



    /**
     * Loads the legal pages for one category. The category string goes unchanged to getLegalPages.
     */
    private fun getPages(application: Application, category:String):Observable<PLMoreState>{
        // cast widens Pages to PLMoreState so that onErrorReturn can supply a Failure of the same
        // type. startWith comes last, so Loading precedes any result. For example, a failed
        // request yields Loading, then Failure(errorData, true), then completion.
        return PLAPIRetrofitClient.create(application,true).getLegalPages(category)
            .doOnError {
            }
            .map{
                PLMoreState.Pages(it)
            }
            .cast<PLMoreState>(PLMoreState::class.java)
            .onErrorReturn { PLMoreState.Failure(PLNetworkUtils.getErrorData(application, it),true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLMoreState.Loading)
    }

    private fun contacts(application: Application):Observable<PLMoreState>{
        // Follows the same Loading, then result-or-Failure, chain as getPages, and wraps the
        // contacts response in GetContactUs.
        return PLAPIRetrofitClient.create(application,true).contacts()
            .doOnError {
            }
            .map{
                PLMoreState.GetContactUs(it)
            }
            .cast<PLMoreState>(PLMoreState::class.java)
            .onErrorReturn { PLMoreState.Failure(PLNetworkUtils.getErrorData(application, it),true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLMoreState.Loading)
    }

    private fun faq(application: Application):Observable<PLMoreState>{
        // Follows the same chain as getPages, and wraps the faq response in GetFAQ.
        return PLAPIRetrofitClient.create(application,true).faq()
            .doOnError {
            }
            .map{
                PLMoreState.GetFAQ(it)
            }
            .cast<PLMoreState>(PLMoreState::class.java)
            .onErrorReturn { PLMoreState.Failure(PLNetworkUtils.getErrorData(application, it),true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLMoreState.Loading)
    }

    private fun about(application: Application):Observable<PLMoreState>{
        // Follows the same chain as getPages, and wraps the about response in GetAbout.
        return PLAPIRetrofitClient.create(application,true).about()
            .doOnError {
            }
            .map{
                PLMoreState.GetAbout(it)
            }
            .cast<PLMoreState>(PLMoreState::class.java)
            .onErrorReturn { PLMoreState.Failure(PLNetworkUtils.getErrorData(application, it),true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLMoreState.Loading)
    }

    private fun socialWall(application: Application):Observable<PLMoreState>{
        // Follows the same chain as getPages, and wraps the socialWall response in GetSocialWall.
        return PLAPIRetrofitClient.create(application,true).socialWall()
            .doOnError {
            }
            .map{
                PLMoreState.GetSocialWall(it)
            }
            .cast<PLMoreState>(PLMoreState::class.java)
            .onErrorReturn { PLMoreState.Failure(PLNetworkUtils.getErrorData(application, it),true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLMoreState.Loading)
    }

}
