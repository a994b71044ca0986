/*
 * Binds each ClubAchievement in a fixed list to one row, loading its image into competitionImage
 * through the load extension and showing its description text in the years view. The adapter reads
 * the list by position, never changes it, and sets no click handling on the rows.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLNotoSansMediumTextView

class PlClubAchievementAdapter(
    private val clubAchievements: List<PLClubDetailsResponse.ClubAchievement>,
) : RecyclerView.Adapter<PlClubAchievementAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_club_overview_achievement, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return clubAchievements.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(clubAchievements[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(clubAchievement: PLClubDetailsResponse.ClubAchievement) {
            // run makes itemView the receiver, so both findViewById calls search only this row's
            // views.
            itemView.run {
                findViewById<AppCompatImageView>(R.id.competitionImage).load(clubAchievement.image)
                findViewById<PLNotoSansMediumTextView>(R.id.years).text = clubAchievement.description
            }
        }

    }
}
