/*
 * Lists notifications in a RecyclerView, showing each one's creation date and message text from a
 * mutable list supplied by the caller. A click callback can be installed after construction
 * through setOnItemClickListener, and rows read it only when tapped, so rows bound earlier still
 * pick it up. The isFromAccount flag controls row dividers, and removeItem deletes an entry from
 * that same list and animates its removal.
 */
package com.gardania.proleague.adapters.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLNotification
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLNotificationsAdapter(
    val context: Context,
    val notificationList: java.util.ArrayList<PLNotification>?,
    var isFromAccount: Boolean = false
) :
    RecyclerView.Adapter<PLNotificationsAdapter.ViewHolder>() {

    private var onItemClick: ((PLNotification) -> Unit)? = null
    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_notification_items, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return notificationList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding uses the holder's adapterPosition rather than the position argument. A null list
        // never reaches here because the count is then zero.
        holder.bind(notificationList!![holder.adapterPosition], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            notification: PLNotification,
            adapterPosition: Int
        ) {
            PLUtils.setValueToView(
                itemView.findViewById<PLNotoSansRegularTextView>(R.id.date),
                PLUtils.getDate(
                    notification.createdAt,
                    "yyyy-MM-dd HH:mm:ss",
                    "EEEE dd MMM, yyyy"
                )
            )
            PLUtils.setValueToView(itemView.findViewById<PLBukraRegularTextView>(R.id.title), notification.message)

            // In the account view every row shows a divider except the last. With three items,
            // rows 0 and 1 keep it and row 2 hides it. Elsewhere the divider is always hidden.
            if (isFromAccount) {
                itemView.findViewById<View>(R.id.listDivider).visible()
                if (adapterPosition == notificationList!!.size - 1) {
                    itemView.findViewById<View>(R.id.listDivider).gone()
                }
            } else {
                itemView.findViewById<View>(R.id.listDivider).gone()
            }

            itemView.setOnClickListener {
                onItemClick?.invoke(notification)
            }
        }
    }

    fun setOnItemClickListener(listener: ((PLNotification) -> Unit)?) {
        onItemClick = listener
    }

    /**
     * The list is the caller's own ArrayList, so removal changes it for the caller too. An index
     * outside the list makes removeAt throw.
     */
    fun removeItem(position: Int) {
        notificationList?.removeAt(position)
        notifyItemRemoved(position)
    }
}
