/*
 * Loads language metadata from a bundled JSON asset into RecognitionLanguage.languageInfo, keyed
 * by language tag, and looks up RecognitionLanguage entries by tag or by code.
 */
package unnamed

import android.content.Context
import com.rennovel.base.asr.LanguageInfo
import com.rennovel.foundation.log.Log
import com.squareup.moshi.Types

object LanguageLoader {
    fun loadLanguageInfo(context: Context) {
        try {
            // A missing asset or a null parse result makes a !! throw, which the catch logs and
            // rethrows, so callers see the failure.
            val localJson = AssetUtils.readAssetText(context.assets, "languages.json")!!
            val type = Types.newParameterizedType(List::class.java, LanguageInfo::class.java)
            val languages = JsonUtils.fromJsonType(localJson, type) as List<LanguageInfo>?
            RecognitionLanguage.languageInfo = languages!!.associateBy { it.langTag }
        } catch (e: Exception) {
            Logger.error(
                Log.Tag.Util,
                "Failed to load the language configurations. Check languages.json in assets: $e"
            )
            throw e
        }
        Logger.debug(Log.Tag.Util, "languageInfo: ${JsonUtils.toJson(Map::class.java, RecognitionLanguage.languageInfo)}")
    }

    fun findByLangTag(langTag: String?): RecognitionLanguage? = RecognitionLanguage.values().find { it.langTag == langTag }

    /**
     * Requires the entry's loaded info to have isDefault true; a tag absent from languageInfo
     * never matches.
     */
    fun findByLanguageCode(languageCode: String?): RecognitionLanguage? = RecognitionLanguage.values().find { it.languageCode == languageCode && RecognitionLanguage.languageInfo[it.langTag]?.isDefault == true }
}
