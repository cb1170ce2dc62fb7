package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line

/**
 * Turns phrases, lines and captions into plain text.
 */
class TextExtractor(val kind: Int) : Function1<Any, Any?> {
    companion object {
        /**
         * Extracts the raw text from a [Phrase] model.
         */
        @JvmField
        val PHRASE_TEXT = TextExtractor(0)

        /**
         * Joins a line's phrases with spaces; an empty line becomes a newline.
         */
        @JvmField
        val LINE_TEXT = TextExtractor(1)

        /**
         * Joins a caption's lines with spaces.
         */
        @JvmField
        val CAPTION_TEXT = TextExtractor(2)
    }

    override fun invoke(p1: Any): Any {
        // Any kind other than 0 or 1 is treated as a caption. An input of the wrong type throws
        // ClassCastException.
        when (this.kind) {
            0 -> {
                return (p1 as Phrase).text
            }
            1 -> {
                val line = p1 as Line
                // Each phrase goes through PHRASE_TEXT, so phrases "a" and "b" give "a b".
                return if (line.phrases.isEmpty()) "\n" else line.phrases.joinToString(separator = " ", transform = { PHRASE_TEXT.invoke(it).toString() })
            }
            else -> {
                // Each line goes through LINE_TEXT, so lines [a b], [], [c] give "a b \n c".
                return (p1 as Caption).lines.joinToString(separator = " ", transform = { LINE_TEXT.invoke(it).toString() })
            }
        }
    }
}
