/*
 * Sets up a dialog around the layout_country layout, which holds a country list, an emirates list,
 * a search field and a title, all looked up lazily from one inflated view. During construction the
 * view is inflated for the builder, and then the init block gives the country list a vertical
 * manager and a divider. getDialogView and getBuilder hand the view and the builder to
 * PLQBaseDialogHelper.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager

class PLCountryDialog(private val context: Context) : PLQBaseDialogHelper() {

    private val dialogViewLazy by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_country, null)
    }
    /**
     * Declared after dialogViewLazy, so the lazy delegate already exists when getDialogView runs
     * here during construction.
     */
    private val dialogBuilder = AlertDialog.Builder(context).setView(getDialogView())
    private val countryList by lazy { getDialogView().findViewById<RecyclerView>(R.id.countryList) }
    private val emiratesList by lazy { getDialogView().findViewById<RecyclerView>(R.id.emiratesList) }
    private val searchCountry by lazy { getDialogView().findViewById<AppCompatEditText>(R.id.searchCountry)
    }
    private val title by lazy { getDialogView().findViewById<AppCompatTextView>(R.id.title) }
    var enteredOtp: String? = null
    /**
     * Read on every icon tap, so changing it later also affects listeners that are already
     * attached.
     */
    var needToDismiss = true

    /**
     * Runs after the property initializers above, so dialogBuilder has already inflated the view
     * that countryList is looked up from.
     */
    init {
        countryList.setVerticalManager()
        countryList.addItemDecoration(
            SimpleDividerItemDecoration(
                context,
                R.color.list_divider
            )
        )
    }

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder

    fun setCountryList(country: List<PLCountry>?, showDialCode: Boolean) {
    }

    /**
     * Runs the callback first and then dismisses only while needToDismiss is true. With a null
     * callback it still dismisses.
     */
    private fun setClickListenerToDialogIcon(target: View, func: (() -> Unit)?) {
        target.setOnClickListener {
            func?.invoke()
            if (needToDismiss) getDialog()?.dismiss()
        }
    }

    private fun setClickListener(target: View, func: (() -> Unit)?) {
        target.setOnClickListener {
            func?.invoke()
        }
    }

}
