/*
 * Holds teleprompter display settings (an optional bound rectangle plus font, colour, speed and
 * mode) and remembers speed and mode per language. The maps speedList and modeList are keyed by
 * language code and persisted. The live speed and mode are left out of JSON. The init methods
 * derive the live values from the maps for a language, and the update methods set the live value
 * and write it back to the map.
 */
package com.rennovel.teleprompter.entity

import android.graphics.Color
import android.graphics.Rect
import androidx.annotation.Keep
import com.rennovel.teleprompter.model.TeleprompterMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.RecognitionLanguage

@JsonClass(generateAdapter = true)
class ScriptPromptSettings {
    var bound: Rect? = null
    var fontSettings = FontSettings()

    @Keep
    @JsonClass(generateAdapter = true)
    data class FontSettings(
        @Json(name = "font_size") var fontSize: Int = 32,
        @Json(name = "background_alpha") var backgroundAlpha: Int = DEFAULT_BACKGROUND_ALPHA,
        @Json(name = "background_color") var backgroundColor: Int = DEFAULT_BACKGROUND_COLOR,
        @Json(name = "text_color") var textColor: Int = DEFAULT_TEXT_COLOR,
        @Json(name = "speed_list") var speedList: MutableMap<String, Int> = mutableMapOf(),
        @Json(ignore = true) var speed: Int = DEFAULT_SPEED,
        @Json(name = "mode_list") var modeList: MutableMap<String, TeleprompterMode> = mutableMapOf(),
        @Json(ignore = true) var mode: TeleprompterMode = DEFAULT_MODE
    ) {

        // Only languages in supportLanguage may run in AI mode. A supported language takes its
        // remembered mode or MODE_AI, and any other gets MODE_NON_AI. Passing an empty list such
        // as hoverTeleprompterAiSupportLanguage therefore always yields MODE_NON_AI.
        fun initDefaultTeleprompterMode(
            language: String,
            supportLanguage: List<String> = aiTeleprompterSupportLanguages
        ) {
            mode = if (supportLanguage.contains(language)) {
                modeList[language] ?: DEFAULT_MODE
            } else {
                TeleprompterMode.MODE_NON_AI
            }
        }

        // Languages without an entry in constantSpeedMatcherSpeedMap share the "default" key. An
        // unlisted language reads speedList["default"] and falls back to 170. A listed one, such
        // as the French code with nothing saved, gets 270.
        fun initDefaultTeleprompterSpeed(language: String) {
            val key = if (constantSpeedMatcherSpeedMap.keys.contains(language)) language else defaultSpeedKey
            val speedValue = constantSpeedMatcherSpeedMap[key]
            speed = speedList.getOrDefault(key, speedValue ?: DEFAULT_SPEED)
        }

        fun updateLanguageTeleprompterMode(
            language: String,
            mode: TeleprompterMode,
            supportLanguage: List<String> = aiTeleprompterSupportLanguages
        ) {
            this.mode = mode
            // The live mode always changes, but it is remembered only for supported languages, so
            // an unsupported language's choice is lost the next time initDefaultTeleprompterMode
            // runs.
            if (supportLanguage.contains(language)) {
                modeList[language] = mode
            }
        }

        fun updateTeleprompterSpeed(language: String, speed: Int) {
            this.speed = speed
            // Uses the same key rule as initDefaultTeleprompterSpeed, so all unlisted languages
            // share and overwrite one saved speed.
            val key = if (constantSpeedMatcherSpeedMap.keys.contains(language)) language else defaultSpeedKey
            speedList[key] = speed
        }

        companion object {
            private const val DEFAULT_BACKGROUND_COLOR = Color.BLACK
            private const val DEFAULT_TEXT_COLOR = Color.WHITE
            private const val DEFAULT_BACKGROUND_ALPHA = 60

            private const val defaultSpeedKey = "default"
            const val DEFAULT_SPEED = 170
            val DEFAULT_MODE = TeleprompterMode.MODE_AI
            val DEFAULT_LANGUAGE = RecognitionLanguage.EnglishUnitedStates.languageCode
            private val aiTeleprompterSupportLanguages: List<String> = listOf(
                DEFAULT_LANGUAGE,
                RecognitionLanguage.SpanishUnitedStates.languageCode,
                RecognitionLanguage.PortugueseBrazil.languageCode,
            )
            @JvmField
            val hoverTeleprompterAiSupportLanguage: List<String> = listOf()

            /**
             * Gives the built-in speed for each language and also the set of lookup keys, since a
             * language's speed is stored under its own code only if it appears here.
             */
            private val constantSpeedMatcherSpeedMap: Map<String, Int> = mapOf(
                RecognitionLanguage.EnglishUnitedStates.languageCode to 170,
                RecognitionLanguage.PortugueseBrazil.languageCode to 240,
                RecognitionLanguage.SpanishUnitedStates.languageCode to 250,
                RecognitionLanguage.German.languageCode to 250,
                RecognitionLanguage.Russian.languageCode to 210,
                RecognitionLanguage.French.languageCode to 270,
                RecognitionLanguage.Japanese.languageCode to 230,
                RecognitionLanguage.Korean.languageCode to 100,
                RecognitionLanguage.Italian.languageCode to 220,
                RecognitionLanguage.ArabicSaudi.languageCode to 180,
                RecognitionLanguage.Indonesian.languageCode to 200,
                RecognitionLanguage.Ukrainian.languageCode to 200,
                defaultSpeedKey to DEFAULT_SPEED
            )
        }
    }
}
