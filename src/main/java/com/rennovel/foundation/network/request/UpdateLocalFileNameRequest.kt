package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * The JSON name is "filename", not "fileName"; the adapter uses the same spelling.
 */
@JsonClass(generateAdapter = true)
@Keep
data class UpdateLocalFileNameRequest(
    @field:dq5(name = "platform")
    val platform: String,
    @field:dq5(name = "filename")
    val fileName: String,
)
