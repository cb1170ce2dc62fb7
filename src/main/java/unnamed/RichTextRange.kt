package unnamed

import android.text.SpannableStringBuilder

open class RichTextRange(
    text: String,
    richText: SpannableStringBuilder,
    richTextOnlySize: CharSequence,
    richTextStroke: SpannableStringBuilder,
    val range: IntRange,
    val enabled: Boolean,
    val size: Float,
) : RichTextBase(text, richText, richTextOnlySize, richTextStroke) {

    /** The words of this line, set once the line is laid out. */
    var items: List<Any?> = emptyList()

}
