/*
 * Builds a chooser dialog from feedback_layout, which offers taking a picture, picking from the
 * gallery or using the team crest. The view is inflated once and set on the builder, and the base
 * helper's create() turns that builder into the dialog. Callers attach the click actions and may
 * hide the crest row or relabel the first option.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.gardania.proleague.R
import com.gardania.proleague.utils.gone

class PLFeedBackDialog(private val context: Context) : PLQBaseDialogHelper() {
    private val dialogViewLazy: View by lazy { LayoutInflater.from(context).inflate(R.layout.feedback_layout, null) }
    /**
     * This runs during construction and reads dialogView, which reaches dialogViewLazy. That
     * delegate is declared above, so it already exists here; moving this line above it would read
     * a delegate that has not been set up yet.
     */
    private val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder
    private val takeAPicture: TextView by lazy { dialogView.findViewById(R.id.take_a_pic) }
    private val uploadFromGallery: TextView by lazy { dialogView.findViewById(R.id.upload_from_gallery) }
    private val useTeamCrest: TextView by lazy { dialogView.findViewById(R.id.use_team_crest) }
    private val useTeamCrestDivide: View by lazy { dialogView.findViewById(R.id.useTeamCrestDivide) }
    private val profilePictureCancel: TextView by lazy { dialogView.findViewById(R.id.profilePictureCancel) }


    /**
     * Hides the option and its divider together, so no stray separator is left behind.
     */
    fun hideTeamCrest() {
        useTeamCrest.gone()
        useTeamCrestDivide.gone()
    }


    fun setVideoMessage() {
        takeAPicture.text = "Record a Video"
    }

    fun setCancelClickListener(func: (() -> Unit)?) = profilePictureCancel.setClickListener(func)

    fun setTakePictureClickListener(func: (() -> Unit)?) = takeAPicture.setClickListener(func)

    fun setGalleryClickListener(func: (() -> Unit)?) = uploadFromGallery.setClickListener(func)

    fun setTeamCrestClickListener(func: (() -> Unit)?) = useTeamCrest.setClickListener(func)

    fun dismissDialog(){
            dialog?.dismiss();
    }
    /**
     * A null func still installs a listener, so tapping that row runs nothing.
     */
    private fun View.setClickListener(func: (() -> Unit)?) =
        setOnClickListener { func?.invoke() }
}
