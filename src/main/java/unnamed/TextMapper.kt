/*
 * Function object whose mode, fixed at construction, selects one conversion of an untyped input;
 * the companion holds one shared instance for each mode from 0 to 9.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import java.util.Locale

// mode selects the mapping that invoke applies
class TextMapper(val mode: Int) : (Any?) -> Any? {

    /**
     * Mode 1 returns the phrase text as it is; every other mode formats the phrase, e.g.
     * (pts:0,duration:500,text:hi).
     */
    fun describePhrase(phrase: Phrase): CharSequence {
        return when (mode) {
            1 -> phrase.text
            else -> "(pts:${phrase.pts},duration:${phrase.duration},text:${phrase.text})"
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> (p1 as AiPhraseText).text
            1 -> describePhrase(p1 as Phrase)
            2 -> {
                val line = p1 as Line
                // Joins each phrase's text with single spaces through the mode-1 instance; a line
                // with no phrases gives an empty string.
                if (line.phrases.isEmpty()) "" else line.phrases.joinToString(separator = " ", transform = phraseTextMapper as (Phrase) -> CharSequence)
            }
            3 -> {
                val caption = p1 as Caption
                // Chains through the mode-2 instance, so a caption flattens to all its phrase
                // texts joined by spaces.
                caption.lines.joinToString(" ", transform = lineTextMapper as (Line) -> CharSequence)
            }
            4 -> {
                p1 as Caption
                TODO("处理掉 dirty 的情况，合并前需要确保 text 的变更已经同步到 phrases 了")
            }
            5, 6, 7 -> describePhrase(p1 as Phrase)
            8 -> (p1 as String).length
            else -> "\\u" + "%04x".format((p1 as Char).code).uppercase(Locale.ROOT)
        }
    }

    companion object {
        @JvmField
        val textGetter = TextMapper(0)

        @JvmField
        val phraseTextMapper = TextMapper(1)

        @JvmField
        val lineTextMapper = TextMapper(2)

        @JvmField
        val captionTextMapper = TextMapper(3)

        @JvmField
        val unsupportedCaptionMapper = TextMapper(4)

        @JvmField
        val phraseDetailMapper = TextMapper(5)

        @JvmField
        val phraseDebugMapper = TextMapper(6)

        @JvmField
        val phraseInfoMapper = TextMapper(7)

        @JvmField
        val stringLengthMapper = TextMapper(8)

        @JvmField
        val charEscapeMapper = TextMapper(9)
    }
}
