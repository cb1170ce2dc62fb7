package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass
import unnamed.LanguageLoader
import unnamed.RecognitionLanguage

/**
 * Holds all configuration options for a shot.
 * Used to encapsulate processing parameters for an item.
 */
@JsonClass(generateAdapter = true)
data class ShotConfigs(
    val versionCode: Int = 0,
    val captionEnabled: Boolean,
    val autoTrimEnabled: Boolean,
    val asrLanguageCode: String,
    val autoHighlightEnabled: Boolean = false,
    val aiTitlesEnabled: Boolean = false,
    val aiTranslateType: AiTranslateType,
    val targetLanguageCode: String?,
    val videoSpeed: Float = 1.0f,
    val aiZoomEnabled: Boolean = false,
) {

    /**
     * The language of the shot's captions: the target language once they are text-translated,
     * otherwise the recognised one. A tag that names no language gives the default, en-US.
     */
    fun resolveTranslateLanguage(): RecognitionLanguage {
        val tag = if (aiTranslateType == AiTranslateType.TextTranslated) targetLanguageCode else asrLanguageCode
        return LanguageLoader.findByLangTag(tag) ?: RecognitionLanguage.Default
    }

    companion object {
        /**
         * Differs from the constructor defaults: DEFAULT sets versionCode to 4, but JSON that
         * omits versionCode reads back as 0. aiZoomEnabled keeps its false default.
         */
        val DEFAULT = ShotConfigs(
            versionCode = 4,
            captionEnabled = true,
            autoTrimEnabled = false,
            asrLanguageCode = "en-US",
            autoHighlightEnabled = false,
            aiTitlesEnabled = false,
            aiTranslateType = AiTranslateType.None,
            targetLanguageCode = null,
            videoSpeed = 1.0f,
        )
    }
}
