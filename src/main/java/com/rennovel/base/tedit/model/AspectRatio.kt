/*
 * Lists the fixed width-to-height ratios, each carrying the ratio as a float (width divided by
 * height, so 16:9 is about 1.778 and 9:16 about 0.5625) and its "w:h" label. toString returns that
 * label, and the @Json names give the same label as the serialized form of each constant.
 */
package com.rennovel.base.tedit.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class AspectRatio(val value: Float, private val description: String) {
    @Json(name = "1:1")
    AspectRatio1to1(1.0f, "1:1"),

    @Json(name = "3:4")
    AspectRatio3to4(3.0f / 4.0f, "3:4"),

    @Json(name = "9:16")
    AspectRatio9to16(9.0f / 16.0f, "9:16"),

    @Json(name = "4:3")
    AspectRatio4to3(4.0f / 3.0f, "4:3"),

    @Json(name = "16:9")
    AspectRatio16to9(16.0f / 9.0f, "16:9"),

    @Json(name = "6:7")
    AspectRatio6to7(6.0f / 7.0f, "6:7"),

    @Json(name = "7:6")
    AspectRatio7to6(7.0f / 6.0f, "7:6"),

    @Json(name = "4:5")
    AspectRatio4to5(4.0f / 5.0f, "4:5"),

    @Json(name = "5:4")
    AspectRatio5to4(5.0f / 4.0f, "5:4");

    override fun toString(): String {
        return description
    }

    companion object
}
