/*
 * Holds timeline data for two teams as untyped values, null by default.
 */
package com.gardania.proleague.models

class PLMatchTimeLine {
    var teamA : Any? = null
    var teamB: Any? = null
}
