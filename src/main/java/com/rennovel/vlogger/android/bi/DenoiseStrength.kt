/*
 * Three denoise levels, which Moshi reads and writes as the lowercase strings off, medium and
 * strong.
 */
package com.rennovel.vlogger.android.bi

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * 降噪强度
 */
@Keep
enum class DenoiseStrength {
    @Json(name = "off")
    Off,

    @Json(name = "medium")
    Medium,

    @Json(name = "strong")
    Strong
}
