package unnamed

import android.widget.TextView
import androidx.core.widget.NestedScrollView

/**
 * Leaves the scroll position unchanged.
 */
object NoOpScrollBinder : MatchHighlighter() {
    /**
     * Empty body: neither view is changed.
     */
    override fun scrollToMatch(container: NestedScrollView, content: TextView) {}
}
