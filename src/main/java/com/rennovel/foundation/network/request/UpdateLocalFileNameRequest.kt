/*
 * Request body that holds a platform and a file name, sent as JSON under the keys platform and
 * filename.
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class UpdateLocalFileNameRequest(
    @field:Json(name = "platform")
    val platform: String,
    @field:Json(name = "filename")
    val fileName: String,
)
