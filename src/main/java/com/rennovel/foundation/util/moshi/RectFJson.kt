/*
 * Float rectangle model for Moshi; each absent edge defaults to 0.
 */
package com.rennovel.foundation.util.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RectFJson(
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f
) {
}
