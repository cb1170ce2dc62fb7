package com.rennovel.clip.bi

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keeps the constants from being renamed or removed by code shrinking.
 */
@Keep
enum class DenoiseStrength {
    @Json(name = "off")
    Off,

    @Json(name = "medium")
    Medium,

    @Json(name = "strong")
    Strong;
}
