package unnamed

import android.text.TextUtils
import android.view.View
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import java.util.Locale

/**
 * What the editor's caption timeline needs to know of the shot's caption language: text-translated
 * captions have no word timing of their own, filler words are the English ones the trim finds, and
 * languages such as Japanese and Chinese join their words with no space.
 */
class CaptionLanguage(val language: RecognitionLanguage, val aiTranslateType: AiTranslateType) {
    val supportsWordLevelTiming: Boolean get() = aiTranslateType != AiTranslateType.TextTranslated
    val supportsPunctuation: Boolean get() = true
    val supportsFillerWords: Boolean get() = language.languageName == "english"
    val supportsTranslation: Boolean get() = aiTranslateType != AiTranslateType.None
    val isRightToLeft: Boolean
        get() = TextUtils.getLayoutDirectionFromLocale(Locale.forLanguageTag(language.langTag)) == View.LAYOUT_DIRECTION_RTL
    val separatesWordsWithSpace: Boolean get() = separatorFor(language) == " "
}
