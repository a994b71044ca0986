/*
 * Shows a standings key in a dialog inflated from dialog_match_standing_key, with a close view
 * that dismisses it.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.gardania.proleague.R

class PlHomeStandingsKeyDialog(private val context: Context) : PLQBaseDialogHelper() {
    private val dialogViewLazy: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_match_standing_key, null)
    }

    private val closeView: View by lazy {
        dialogView.findViewById(R.id.close)
    }

    private val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder

    /**
     * The handler reads this.dialog when the close view is tapped, not when it is attached. It
     * dismisses whatever dialog the helper holds at that moment, and the safe call makes it do
     * nothing if that is null.
     */
    override fun create(): AlertDialog {
        val dialog = super.create()
        closeView.setOnClickListener { this.dialog?.dismiss() }
        return dialog
    }
}
