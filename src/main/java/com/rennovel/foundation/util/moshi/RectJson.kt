package com.rennovel.foundation.util.moshi

import unnamed.iq5

/**
 * Each side defaults to 0 when it is absent.
 */
@iq5(generateAdapter = true)
class RectJson(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0
) {
}
