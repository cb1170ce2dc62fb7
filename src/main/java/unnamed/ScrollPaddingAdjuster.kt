package unnamed

import android.widget.TextView
import androidx.core.widget.NestedScrollView

object ScrollPaddingAdjuster : MatchHighlighter() {
    // Pads the text at the bottom so that its last line can be scrolled up to the top of the container.
    override fun scrollToMatch(container: NestedScrollView, content: TextView) {
        // Before the text is laid out there is no layout, and nothing changes.
        val layout = content.layout ?: return
        val lineHeight = layout.getLineBottom(0) - layout.getLineTop(0)
        val scrollContainerHeight = container.height
        // For example, a 1000 px container and 40 px lines give 960 px.
        val paddingBottom = scrollContainerHeight - lineHeight

        container.setPadding(
            container.paddingLeft,
            0,
            container.paddingRight,
            container.paddingBottom
        )
        content.setPadding(
            content.paddingLeft,
            content.paddingTop,
            content.paddingRight,
            paddingBottom
        )
    }
}
