/*
 * Defines the persisted teleprompter settings as a Moshi-serializable data class in which every
 * property has a default, so a partial JSON object can still be decoded.
 */
package com.rennovel.teleprompter.entity

import android.graphics.Color
import com.rennovel.foundation.network.response.AsrModelType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeleprompterSettings(
    var mirror: Boolean = false,
    var fontSize: Int = 32,
    val modelType: AsrModelType = defaultModelType,
    var fontColor: Int = Color.WHITE,
    var countDownThreshold: Int = 3,
    val fontSettings: ScriptPromptSettings.FontSettings = ScriptPromptSettings.FontSettings(),
) {

    companion object {
        val defaultModelType = AsrModelType.Reverb
    }
}
