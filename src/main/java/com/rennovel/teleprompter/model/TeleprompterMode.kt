package com.rennovel.teleprompter.model

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField

/**
 * Serialized as "ai" and "auto_scroll". Keep preserves the constant names.
 */
@Keep
enum class TeleprompterMode {
    @JsonField(name = "ai")
    MODE_AI,

    @JsonField(name = "auto_scroll")
    MODE_NON_AI,
}
