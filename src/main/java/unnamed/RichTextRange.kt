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

    /**
     * Always an empty list; nothing in this class ever fills it.
     */
    val items: List<Any?> = emptyList()

}
