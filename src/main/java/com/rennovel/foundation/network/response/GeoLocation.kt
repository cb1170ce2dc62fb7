/*
 * Holds IP-based location details; only org and timezone may be null.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoLocation(
    val ip: String,
    val city: String,
    val region: String,
    val country: String,
    val loc: String,
    val org: String?,
    val timezone: String?
)
