package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json as dq5

@Keep
enum class AiTranslateType {
    @Fallback
    @dq5(name = "none")
    None,

    @dq5(name = "text-translated")
    TextTranslated,

    @dq5(name = "voice-translated")
    VoiceTranslated,
}
