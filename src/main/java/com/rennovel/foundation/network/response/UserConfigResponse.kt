/*
 * Holds three nullable config sections; only features defaults to null when its key is absent.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserConfigResponse(
    val features: ExperimentalFeatures? = null,
    val diagnostics: Diagnostics?,
    val adjustableFunctions: AdjustableFunctions?
)
