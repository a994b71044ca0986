package com.gardania.proleague.models

import java.io.Serializable

/**
 * The profile a social sign-in (Facebook, Google, Twitter) hands back; type names the provider.
 */
data class UserDetails(
    var id: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var profilePic: String? = null,
    var email: String? = null,
    var type: String? = null
) : Serializable
