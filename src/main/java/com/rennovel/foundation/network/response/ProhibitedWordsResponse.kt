/*
 * A named, typed group of prohibited words with a generated Moshi adapter. name and type are
 * required, and words may be null.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
@Keep
data class ProhibitedWordsResponse(
    @Json(name = "name")
    val name: String,

    @Json(name = "type")
    val type: String,

    @Json(name = "words")
    val words: List<String>?
)
