package com.rennovel.foundation.network.response

import unnamed.iq5

/**
 * Only org and timezone may be null; the other five must be non-null strings.
 */
@iq5(generateAdapter = true)
data class GeoLocation(
    val ip: String,
    val city: String,
    val region: String,
    val country: String,
    val loc: String,
    val org: String?,
    val timezone: String?
)
