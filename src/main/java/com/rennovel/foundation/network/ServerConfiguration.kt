/*
 * Holds one environment's server URLs; only the web portal and academy URLs have defaults.
 */
package com.rennovel.foundation.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerConfiguration(
    val apiServerUrl: String,
    val biServerUrl: String,
    val webPortalUrl: String = "https://localhost/",
    val academyServerUrl: String = "https://localhost/",
)
