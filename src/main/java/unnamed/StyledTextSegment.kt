package unnamed

import android.text.SpannableStringBuilder
import kotlin.ranges.IntRange

/**
 * 表示带有样式的文本
 */
class StyledTextSegment(
    text: String,
    richText: SpannableStringBuilder,
    richTextOnlySize: CharSequence,
    richTextStroke: SpannableStringBuilder,
    range: IntRange,
    enable: Boolean,
    size: Float,
    val hasShadow: Boolean,
    val hasStroke: Boolean,
    val startIndex: Int,
    val activeLine: Boolean
) : RichTextRange(
    text,
    richText,
    richTextOnlySize,
    richTextStroke,
    range,
    enable,
    size
) {
    /**
     * hasShadow is not consulted here; being active, passed (stroke) or on the active line alone counts as an effect.
     */
    fun hasAnyEffect(): Boolean {
        return enabled || hasStroke || activeLine
    }
}
