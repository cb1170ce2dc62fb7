/*
 * Groups the development, staging and production server configurations; all three are required.
 */
package com.rennovel.foundation.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerConfigurations(
    val development: ServerConfiguration,
    val staging: ServerConfiguration,
    val production: ServerConfiguration,
)
