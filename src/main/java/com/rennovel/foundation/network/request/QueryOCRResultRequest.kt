/*
 * Carries a bucket name and an image path, both required, sent as bucket and image_path in a
 * request body.
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class QueryOCRResultRequest(
    @field:Json(name = "bucket") val bucket: String,
    @field:Json(name = "image_path") val imagePath: String
)
