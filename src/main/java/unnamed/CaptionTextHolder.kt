package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Line

/** The text a caption renderer currently draws. */
class CaptionTextHolder {
    var richText = RichTextBase("", "", "", "")

    /** The laid-out caption's lines, its words, and its words by line number. */
    val lines = mutableListOf<RichTextRange>()
    val words = mutableListOf<StyledTextSegment>()
    val wordsByLine = mutableMapOf<Int, List<StyledTextSegment>>()

    companion object {
        /**
         * A phrase's text as the style shows it (capitalised, nothing when trimmed), in the
         * highlight colour when the phrase is highlighted, unless [clearMarks] (the stroke text,
         * which takes the stroke's colour).
         */
        fun buildPlainText(phrase: Phrase, line: Line, captionStyle: TextParagraphStyle, clearMarks: Boolean): SpannableStringBuilder {
            val text = SpannableStringBuilder(if (phrase.isTrimmed) "" else phrase.text.applyCapitalization(captionStyle.captionCapitalization))
            if (!clearMarks && captionStyle.wordHighlightColorEnable && phrase.highlight) {
                colour(text, captionStyle.wordHighlightColor)
            }
            return text
        }

        /** The active word's colour on [text] while the phrase (or its line, or a passed word, as the style's region says) is active. */
        fun applyRichEffects(text: SpannableStringBuilder, phrase: Phrase, line: Line, captionStyle: TextParagraphStyle) {
            if (captionStyle.hasActiveWordEffect && captionStyle.activeWordColorEnabled && isActive(phrase, line, captionStyle)) {
                colour(text, captionStyle.activeWordColor)
            }
        }

        /**
         * The phrase as it is drawn over the caption: with the active word's colour, or, as the
         * stroke text ([clearMarks]), with the word stroke's width while it is active.
         */
        fun buildRichText(phrase: Phrase, line: Line, captionStyle: TextParagraphStyle, clearMarks: Boolean): SpannableStringBuilder {
            val text = buildPlainText(phrase, line, captionStyle, clearMarks)
            if (!clearMarks) {
                applyRichEffects(text, phrase, line, captionStyle)
            } else if (captionStyle.wordStrokeEnable && isActive(phrase, line, captionStyle)) {
                text.setSpan(StrokeSpan(captionStyle.wordStroke.width, 0), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return text
        }

        private fun isActive(phrase: Phrase, line: Line, captionStyle: TextParagraphStyle): Boolean = when (captionStyle.activeRegion) {
            ActiveRegion.None -> false
            ActiveRegion.Line -> line.active
            ActiveRegion.Word -> phrase.active
            ActiveRegion.PassedWord -> phrase.active || phrase.passed
        }

        private fun colour(text: SpannableStringBuilder, color: Int) {
            val span = object : CharacterSpan(0) {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    super.updateDrawState(ds)
                }
            }
            text.setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
