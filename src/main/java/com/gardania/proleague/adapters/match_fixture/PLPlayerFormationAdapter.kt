/*
 * Binds a list of formation players into rows that show nickname, jersey number and profile image,
 * and passes row taps to a callback supplied by the caller. The row count follows playerList, and
 * a null list is treated as empty. Each image address is built from the optional base url's
 * smallImage and the player's own smallImage. The callback can be given in the constructor or
 * replaced later. Because the click lambda reads the property only when tapped, a replacement also
 * applies to rows already on screen.
 */
package com.gardania.proleague.adapters.match_fixture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.match_details.FormationPlayer
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.adapter_player_formation.view.*

import java.util.ArrayList

class PLPlayerFormationAdapter(
    private val context: Context,
    private val url: Url? = null,
    private val playerList: List<FormationPlayer>?,
    private val listSize: Int = 0,
    private var onItemClick: ((FormationPlayer?) -> Unit?)? = null) :
    RecyclerView.Adapter<PLPlayerFormationAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()
    fun getContext(): Context{
        return context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_player_formation, parent,false)



        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows rather than an error, so bind is never reached in that case.
        return playerList?.size?:0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's adapter position is the index into playerList and is also forwarded to
        // bind.
        holder.bind(playerList?.get(holder.adapterPosition), holder.adapterPosition)
    }


    inner class ViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView){
        fun bind(data: FormationPlayer?, adapterPosition: Int){
            val device_width = PLUtils.getDeviceWidth(context)
            val profile_width = PLUtils.convertDpToPixel(130,context)
            val text_view_margin = PLUtils.convertDpToPixel(12,context)
            val shift_vertically = listSize *profile_width
            val remaining_space = listSize +profile_width
            val max_text_view_width = PLUtils.convertDpToPixel(42,context)

            // A null player skips all binding and leaves the row's views as they were. For the
            // image address, base "img" and smallImage "p.png" give "img/p.png", and with no base
            // the result is "p.png".
            data?.let {
                PLUtils.setValueToView(itemView.name,it.nickName)
                // The jersey number is turned into text before it reaches the view helper.
                PLUtils.setValueToView(itemView.jerseyNo,it.jerseyNo.toString())

                // The "/" separator is only added when a base image url is present
                itemView.profileImage.load("${url?.smallImage?.let { base -> "$base/" } ?: ""}${data.smallImage}", R.drawable.account_setting_icon_new)

                itemView.setOnClickListener {
                    // The player captured at bind time is the value handed to the callback.
                    onItemClick?.let { it1 -> it1(data) }
                }
            }
        }
    }

    /**
     * Replaces the callback used by every row's click listener, including rows bound before the
     * call.
     */
    fun setOnItemClickListener(onItemClick: ((FormationPlayer?) -> Unit?)?) {
        this.onItemClick = onItemClick
    }
}
