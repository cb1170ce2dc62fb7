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
    val strokeWidth: Int,
    val hasBackground: Boolean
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
     * hasShadow is not consulted here; enable, stroke or background alone counts as an effect.
     */
    override fun hasAnyEffect(): Boolean {
        return enable || hasStroke || hasBackground
    }
}
