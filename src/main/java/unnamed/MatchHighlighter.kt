/*
 * Colors the start of a script text up to a matched character index, using one color span that is
 * created the first time it is needed. highlightMatch swaps the span on the TextView's own text,
 * and subclasses decide how to scroll the view to the match.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.rennovel.blink.android.R

/**
 * 根据匹配到的字符下标为脚本文本标色。
 */
abstract class MatchHighlighter {
    /** 匹配字色，首次使用时懒加载。 */
    var matchSpan: ForegroundColorSpan? = null

    /**
     * Apply the matched color. [textView].text is expected to be a [SpannableString].
     */
    fun highlightMatch(context: Context, matchEnd: Int, textView: TextView) {
        if (matchSpan == null) {
            val color =
                context.getResources().getColor(R.color.script_match_matched_text_color, null)
            matchSpan = ForegroundColorSpan(color)
        }
        val text = textView.getText() as SpannableString
        // Every ForegroundColorSpan is removed, not only the match span, so any other text colors
        // are cleared as well.
        val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        if (spans!!.size != 0) {
            for (span in spans) {
                text.removeSpan(span)
            }
        }
        // A negative index only clears the color. A matchEnd of 4 colors characters 0 through 4,
        // and the end is clamped to the text length.
        if (matchEnd >= 0) {
            text.setSpan(matchSpan, 0, minOf(matchEnd + 1, text.length), 33)
        }
    }

    abstract fun scrollToMatch(scrollView: NestedScrollView, textView: TextView)
}
