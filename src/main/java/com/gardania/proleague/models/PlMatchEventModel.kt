/*
 * Describes one match event for display: its type, time string, main player and whether the home
 * side scored it. The second-player fields default to null, so an event involving one player can
 * leave them out.
 */
package com.gardania.proleague.models

class PlMatchEventModel(
        val eventId: String,
        val eventType: MatchEventType,
        val time: String,
        var playerName: String,
        var playerImage:String,
        val playerThridPartyId: String,
        val isHomeEvent: Boolean,
        val homeTeamName: String,
        val awayTeamName: String,
        var playerId: String? = null,
        var player2Name: String? = null,
        var player2Id: String? = null,
        val player2ThirdPartyId: String? = null,
        var player2Image:String? = null
)
