package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

/**
 * The fields name and type are required, and words may be null or absent.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ProhibitedWordsResponse(
    @JsonField(name = "name")
    val name: String,

    @JsonField(name = "type")
    val type: String,

    @JsonField(name = "words")
    val words: List<String>?
)
