/*
 * Teleprompter modes, serialized by Moshi as "ai" and "auto_scroll".
 */
package com.rennovel.teleprompter.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class TeleprompterMode {
    @Json(name = "ai")
    MODE_AI,

    @Json(name = "auto_scroll")
    MODE_NON_AI,
}
