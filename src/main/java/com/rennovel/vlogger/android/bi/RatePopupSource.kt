package com.rennovel.vlogger.android.bi

import androidx.annotation.Keep
import unnamed.Json

@Keep
enum class RatePopupSource {
    @Json(name = "direct")
    Direct,

    @Json(name = "filtered")
    Filtered
}
