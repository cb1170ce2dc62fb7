/*
 * Converts HexColor-marked Int fields to and from "#"-prefixed hex strings.
 */
package com.rennovel.foundation.util.moshi

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

class ColorAdapter {

    @ExperimentalUnsignedTypes
    @FromJson
    @HexColor
    fun fromJson(rgb: String): Int {
        return if (rgb.isEmpty()) {
            0
        } else {
            // Drops the leading character and keeps the bits: "#ff000000" becomes -16777216, which
            // toJson writes back unchanged.
            rgb.substring(1).toUInt(16).toInt()
        }
    }

    @ToJson
    fun toJson(@HexColor rgb: Int): String {
        return "#%08x".format(rgb)
    }
}
