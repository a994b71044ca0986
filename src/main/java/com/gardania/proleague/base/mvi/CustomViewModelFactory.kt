/*
 * Factory that hands out an MviAndroidViewModel built from the stored application and controller
 * class.
 */
package com.gardania.proleague.base.mvi

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CustomViewModelFactory<I : MviIntent, S : MviViewState, C : MviBaseController<S>>(
    private val application: Application,
    private val controllerClass: Class<C>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Builds the same view model whatever class is asked for, then casts it to the requested
        // type.
        return MviAndroidViewModel<I, S, C>(application, controllerClass) as T
    }
}
