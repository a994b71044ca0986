/*
 * A closed set of match event kinds, each a stateless singleton, so a when over MatchEventType can
 * be exhaustive without an else branch.
 */
package com.gardania.proleague.models

sealed class MatchEventType {
    object YellowCard : MatchEventType()
    object Yellow2Card : MatchEventType()
    object RedCard : MatchEventType()
    object Goal : MatchEventType()
    object Penalty : MatchEventType()

    object OwnGoal : MatchEventType()
    object Var : MatchEventType()
    object SubstituteIn : MatchEventType()
    object SubstituteOut : MatchEventType()

}
