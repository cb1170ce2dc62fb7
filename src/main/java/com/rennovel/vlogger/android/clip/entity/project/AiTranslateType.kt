/*
 * Translation modes, serialized by the hyphenated names in their Json annotations rather than by
 * constant names.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json

@Keep
enum class AiTranslateType {
    @Fallback
    @Json(name = "none")
    None,

    @Json(name = "text-translated")
    TextTranslated,

    @Json(name = "voice-translated")
    VoiceTranslated,
}
