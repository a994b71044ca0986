/*
 * Shows an untitled progress dialog with a transparent, undimmed background that the user cannot
 * cancel. It closes itself when the given lifecycle owner pauses, stops or is destroyed. The
 * lifecycle observer is attached in onCreate, which Dialog runs when it is first shown.
 */
package com.gardania.proleague.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.gardania.proleague.R

class PLProgressDialog(context: Context, private val lifecycleOwner: LifecycleOwner) : Dialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)
        setCancelable(false)
        val lp: WindowManager.LayoutParams? = window?.attributes
        // A dim amount of 0 keeps the screen behind the dialog at full brightness.
        lp?.dimAmount = 0f
        window?.attributes = lp

        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                // Each handler dismisses only while the dialog is showing. Pause normally comes
                // first, so the stop and destroy handlers find it already closed, and any
                // exception from dismissing is discarded.
                try {
                    if (this@PLProgressDialog.isShowing)
                        this@PLProgressDialog.dismiss();
                } catch (error: Exception) {
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                try {
                    if (this@PLProgressDialog.isShowing)
                        this@PLProgressDialog.dismiss();
                } catch (error: Exception) {
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                try {
                    if (this@PLProgressDialog.isShowing)
                        this@PLProgressDialog.dismiss()
                } catch (error: Exception) {
                }
            }

        })


    }
}
