/*
 * Describes one font entry as Moshi decodes it from JSON, with each property bound to a snake_case
 * key. Only disable and labelType may be null or absent, and the four other strings are required.
 */
package com.rennovel.clip.entity.font

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class FontConfigForJson(
    @Json(name = "disable")
    val disable: Boolean? = null,
    @Json(name = "font_name")
    val fontName: String,
    @Json(name = "file_name")
    val fileName: String,
    @Json(name = "label_type")
    val labelType: String?,
    // Preview URL
    @Json(name = "preview_url")
    val previewUrl: String,
    @Json(name = "url")
    val url: String
)
