/*
 * Holds one element's placement, look, layer, order, display time window and start and end
 * positions, with defaults used when values are never set.
 */
package com.rennovel.base.tedit.model

import android.graphics.RectF
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Element(
    val uuid: String,
) {

    var positionX: Float? = null

    var positionY: Float? = null

    /**
     * Cached at its first read in toString, so later changes to the timing fields don't change it.
     */
    private val alwaysDisplay = lazy {
        displayTimestampMs == 0 && displayDurationMs == Int.MAX_VALUE
    }

    var bound = RectF()

    var rotationDegree = 0f

    var transparency = 1.0

    var layer: Layer = Layer.None

    var order = 0

    var displayTimestampMs = 0

    var displayDurationMs = 0

    var teditStartPosition = 0

    var teditEndPosition = Int.MAX_VALUE

    final override fun toString(): String {
        return "Element(displayTimestampMs=$displayTimestampMs, displayDurationMs=$displayDurationMs, teditStartPosition=$teditStartPosition, teditEndPosition=$teditEndPosition, alwaysDisplay=${alwaysDisplay.value})"
    }
}
