package com.gardania.proleague.app

import com.gardania.proleague.base.PLBaseApplication
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.network.response.player.PlSquadResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.utils.livedata.GlobalSeasonLiveData
import com.google.firebase.FirebaseApp

/**
 * The application class named by the manifest. Its companion holds the app-wide state that the
 * screens share: the season list and the chosen season and competition, the basic settings, and
 * the club and squad on show.
 */
class PLApplication : PLBaseApplication() {

    override fun init() {
        // Stands for the Firebase init provider of a merged manifest; reads the ids in config.xml.
        FirebaseApp.initializeApp(this)
        globalSeasonLiveData = GlobalSeasonLiveData(this)
        globalSeasonLiveData.init()
    }

    companion object {
        lateinit var globalSeasonLiveData: GlobalSeasonLiveData

        var seasons: PLAppSeasonsResponse? = null
            @JvmName("seasonsValue") set

        fun setSeasons(response: PLAppSeasonsResponse?) {
            seasons = response
        }

        var basicSettingsData: PLBasicDataResponse.BasicData? = null

        var clubDetails: PLClubDetailsResponse.ClubDetails? = null
            @JvmName("clubDetailsValue") get
            @JvmName("clubDetailsValue") set

        fun getClubDetails(): PLClubDetailsResponse.ClubDetails? = clubDetails

        fun setClubDetails(details: PLClubDetailsResponse.ClubDetails?) {
            clubDetails = details
        }

        var squadData: PlSquadResponse.SquadData? = null
    }
}
