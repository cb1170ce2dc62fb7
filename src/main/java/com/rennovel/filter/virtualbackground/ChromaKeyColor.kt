/*
 * Green or blue keying colour with an integer code; Moshi serialises each under its lowercase
 * @Json name.
 */
package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * @Description: 蓝绿幕抠像的模式（绿幕/蓝幕）
 */
@Keep
enum class ChromaKeyColor(val value: Int) {
    @Json(name = "green")
    GREEN(0),
    @Json(name = "blue")
    BLUE(1)
}
