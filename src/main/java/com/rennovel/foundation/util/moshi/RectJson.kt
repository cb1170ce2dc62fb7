/*
 * Integer rectangle model for Moshi; each absent edge defaults to 0.
 */
package com.rennovel.foundation.util.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RectJson(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0
) {
}
