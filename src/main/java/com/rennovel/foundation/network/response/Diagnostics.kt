/*
 * Holds diagnostics settings; with @JsonClass, the generated adapter fills any key missing from
 * the JSON with these defaults, such as logLevel 3.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Diagnostics(
    val enabled: Boolean = true,
    val logLevel: Int = 3,
    val logUploadEnabled: Boolean = true,
    val videoUploadEnabled: Boolean = false,
    val videoMetadataUploadEnabled: Boolean? = false,
    val aiTranslateVideoUploadEnabled: Boolean? = false,
    val asrVideoUploadEnabled: Boolean? = false,
)
