/*
 * Uses the height of the text's first line as the unit. It sets the container's top padding to
 * three line heights, sets the text's bottom padding to the container height minus one line, and
 * logs both values.
 */
package unnamed

import android.text.Layout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.rennovel.foundation.log.Log

object TeleprompterPadding : MatchHighlighter() {
    override fun scrollToMatch(container: NestedScrollView, content: TextView) {
        // Before the TextView has a layout, nothing is changed.
        val layout: Layout = content.layout ?: return
        val lineHeight = layout.getLineBottom(0) - layout.getLineTop(0)
        // Example: with 40 px lines the top padding is 120 px, and in a 1000 px tall container the
        // bottom padding is 960 px.
        val paddingTop = (lineHeight * 3f).toInt()
        val paddingBottom = container.height - lineHeight

        container.setPadding(
            container.paddingLeft,
            paddingTop,
            container.paddingRight,
            container.paddingBottom,
        )
        content.setPadding(
            content.paddingLeft,
            content.paddingTop,
            content.paddingRight,
            paddingBottom,
        )
        Logger.log(
            Log.Tag.Hover,
            "NonAITeleprompter padding top $paddingTop padding bottom $paddingBottom",
        )
    }
}
