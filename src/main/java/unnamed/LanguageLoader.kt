package unnamed

import android.content.Context
import com.rennovel.base.asr.LanguageInfo
import com.rennovel.foundation.log.Log

object LanguageLoader {
    /**
     * Any read or parse failure is logged and rethrown, and languageInfo is left unchanged. A null
     * parse result also counts as a failure.
     */
    fun loadLanguageInfo(context: Context) {
        try {
            val localJson = context.assets.readTextFile(filePath = "languages.json")
            val type = JsonTypes.newParameterizedType(List::class.java, LanguageInfo::class.java)
            val languages = JsonUtils.parseJson(localJson, type) as List<LanguageInfo>?
            RecognitionLanguage.languageInfo = languages!!.associateBy { it.langTag }
        } catch (e: Exception) {
            logError(
                tag = Log.Tag.Util,
                msg = "Failed to load the language configurations. Check languages.json in assets: $e"
            )
            throw e
        }
        logDebug(Log.Tag.Util, "languageInfo: ${JsonUtils.toJson(Map::class.java, RecognitionLanguage.languageInfo)}")
    }

    fun findByLangTag(langTag: String?): RecognitionLanguage? = RecognitionLanguage.values().find { it.langTag == langTag }

    /**
     * Only languages marked as default can match. A language code shared by several tags resolves
     * to the default tag, and a tag with no info never matches.
     */
    fun findByLanguageCode(languageCode: String?): RecognitionLanguage? = RecognitionLanguage.values().find { it.languageCode == languageCode && RecognitionLanguage.languageInfo[it.langTag]?.isDefault == true }
}
