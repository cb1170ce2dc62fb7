/*
 * Two source values, written by Moshi as "direct" and "filtered"; @Keep protects the enum from
 * shrinking.
 */
package com.rennovel.vlogger.android.bi

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class RatePopupSource {
    @Json(name = "direct")
    Direct,

    @Json(name = "filtered")
    Filtered
}
