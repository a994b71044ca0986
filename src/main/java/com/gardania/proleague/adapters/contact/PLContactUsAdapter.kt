/*
 * Shows contact entries in a RecyclerView, one row per entry with its category, phone, WhatsApp
 * number and email filled in through PLUtils.setValueToView. Taps on the phone, WhatsApp and email
 * views go to callbacks that the host registers through callPhoneListener, whatsappListener and
 * emailListener. A null list shows no rows.
 */
package com.gardania.proleague.adapters.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.contact.PLContactsResponse
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.adapter_contactus.view.*

class PLContactUsAdapter(
    private val context: Context, private val contactList: ArrayList<PLContactsResponse.ContactsData>?
) : RecyclerView.Adapter<PLContactUsAdapter.ViewHolder>() {

    // A null callback means a tap on that view does nothing.
    private var onPhoneClick: ((PLContactsResponse.ContactsData) -> Unit)? = null
    private var onEmailClick: ((PLContactsResponse.ContactsData) -> Unit)? = null
    private var onWhatsappClick: ((PLContactsResponse.ContactsData) -> Unit)? = null

    fun getContext(): Context {
        return context
    }
    fun callPhoneListener(onPhoneClick: ((PLContactsResponse.ContactsData) -> Unit)?) {
        this.onPhoneClick = onPhoneClick
    }
    fun whatsappListener(onWhatsappClick: ((PLContactsResponse.ContactsData) -> Unit)?) {
        this.onWhatsappClick = onWhatsappClick
    }

    fun emailListener(onEmailClick: ((PLContactsResponse.ContactsData) -> Unit)?) {
        this.onEmailClick = onEmailClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(contact: PLContactsResponse.ContactsData, adapterPosition: Int) {
            PLUtils.setValueToView(
                itemView.contactType, contact.categoryName
            )
            PLUtils.setValueToView(
                itemView.contactPhone, contact.contactNumber
            )
            PLUtils.setValueToView(
                itemView.contactWhatsapp, contact.whatsappNumber
            )
            PLUtils.setValueToView(
                itemView.contactEmail, contact.email
            )
            // Each click lambda reads its callback field when the view is tapped, not when the row
            // is bound, so a listener registered or replaced after binding takes effect without
            // rebinding.
            itemView.contactPhone?.setOnClickListener { onPhoneClick?.invoke(contact) }
            itemView.contactWhatsapp?.setOnClickListener { onWhatsappClick?.invoke(contact) }
            itemView.contactEmail?.setOnClickListener { onEmailClick?.invoke(contact) }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_contactus, parent, false))
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! on the list cannot fail here because getItemCount reports 0 for a null list, so
        // no row is bound then. The row index comes from holder.adapterPosition rather than the
        // position argument.
        holder.bind(contactList!![holder.adapterPosition], holder.adapterPosition)
    }

    override fun getItemCount(): Int = contactList?.size ?: 0
}
