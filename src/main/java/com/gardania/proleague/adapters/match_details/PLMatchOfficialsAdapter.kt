/*
 * Lists a match's officials by reusing the squad-player row layout. Each bind hides the position
 * and age fields, shows the title, and fills heading, nickname and country. It builds the flag and
 * profile image paths from the optional url base folders.
 */
package com.gardania.proleague.adapters.match_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.match_details.Official
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_match_fixture_squad_player.view.*

class PLMatchOfficialsAdapter(
    val context: Context,
    private val officialsList: List<Official>?,
    private val url: Url?,
    private var onItemClick: (() -> Unit)? = null
) : RecyclerView.Adapter<PLMatchOfficialsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var item = LayoutInflater.from(context).inflate(R.layout.adapter_match_fixture_squad_player, parent, false)
        return ViewHolder(item)
    }

    override fun getItemCount(): Int {
        return officialsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(officialsList!![holder.adapterPosition])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(official: Official) {
            // Visibility is set on every bind rather than once, so a recycled row always ends with
            // position and age hidden and the title shown.
            itemView.playingPosition.gone()
            itemView.age.gone()
            itemView.title.visible()
            PLUtils.setValueToView(itemView.title, official.heading)
            PLUtils.setValueToView(itemView.name, official.nickName)
            PLUtils.setValueToView(itemView.countryName, official.countyName)
            // A present base folder is joined with a slash: base "flags" and file "a.png" give
            // "flags/a.png". A null url or null flag field leaves just the file name.
            itemView.flagImage.load("${url?.flag?.let { "$it/" } ?: ""}${official.flag}")
            // The profile path follows the same rule with url.smallImage, and
            // account_setting_icon_new goes to load as its second argument.
            itemView.profile.load(
                "${url?.smallImage?.let { "$it/" } ?: ""}${official.smallImage}",
                R.drawable.account_setting_icon_new
            )
        }

    }

    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }
}
