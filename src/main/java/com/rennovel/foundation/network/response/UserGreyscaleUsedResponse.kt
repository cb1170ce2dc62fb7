/*
 * Holds one optional count that defaults to null when its key is absent.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserGreyscaleUsedResponse(
    val videoExportLimitUsedCount: Int? = null
)
