/*
 * Holds mutable x and y floats, serialized by the generated TranslationJsonAdapter.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Translation (
    var x : Float,
    var y : Float
)
