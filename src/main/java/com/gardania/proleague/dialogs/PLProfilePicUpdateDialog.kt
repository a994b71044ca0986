/*
 * Builds a dialog from profile_pic_update_layout for choosing the source of a profile picture,
 * with options for the camera, the gallery or the team crest. The inflated view is shared by the
 * builder and the lazily found option views, so setters used before or after create() act on the
 * shown dialog.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.gardania.proleague.R
import com.gardania.proleague.utils.gone

class PLProfilePicUpdateDialog(private val context: Context) : PLQBaseDialogHelper() {
    private val dialogViewLazy: View by lazy { LayoutInflater.from(context).inflate(R.layout.profile_pic_update_layout, null) }
    /**
     * This initializer reads dialogView, which reaches dialogViewLazy, so it must stay below that
     * property. Otherwise the lazy delegate is still unset when construction reaches this line.
     */
    private val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder
    private val takeAPicture: TextView by lazy { dialogView.findViewById(R.id.take_a_pic) }
    private val uploadFromGallery: TextView by lazy { dialogView.findViewById(R.id.upload_from_gallery) }
    private val useTeamCrest: TextView by lazy { dialogView.findViewById(R.id.use_team_crest) }
    private val useTeamCrestDivide: View by lazy { dialogView.findViewById(R.id.useTeamCrestDivide) }
    private val profilePictureCancel: TextView by lazy { dialogView.findViewById(R.id.profilePictureCancel) }


    fun hideTeamCrest() {
        useTeamCrest.gone()
        useTeamCrestDivide.gone()
    }


    /**
     * Only the label changes; the click action set through setTakePictureClickListener stays the
     * same.
     */
    fun setVideoMessage() {
        takeAPicture.text = "Record a Video"
    }

    fun setCancelClickListener(func: (() -> Unit)?) = profilePictureCancel.setClickListener(func)

    fun setTakePictureClickListener(func: (() -> Unit)?) = takeAPicture.setClickListener(func)

    fun setGalleryClickListener(func: (() -> Unit)?) = uploadFromGallery.setClickListener(func)

    fun setTeamCrestClickListener(func: (() -> Unit)?) = useTeamCrest.setClickListener(func)

    /**
     * This does nothing until create() has stored a dialog in the base helper.
     */
    fun dismissDialog(){
        dialog?.dismiss();
    }
    /**
     * A null func leaves the row clickable, but a tap does nothing.
     */
    private fun View.setClickListener(func: (() -> Unit)?) =
        setOnClickListener { func?.invoke() }
}
