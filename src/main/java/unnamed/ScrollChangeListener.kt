package unnamed

import android.view.View

/**
 * A script's scroll position. Kind 0: the camera's script hands its scroll on to
 * CameraScriptTextFragment. Kind 1: the floating teleprompter hands on the characters of the lines in
 * view, which the matcher searches.
 */
class ScrollChangeListener(private val target: Any, private val kind: Int) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (kind) {
            0 -> (target as CameraScriptTextFragment).onScriptScrolled(scrollY)
            else -> {
                val window = target as HoverTeleprompterWindow
                val text = window.binding.tvContent
                val layout = text.layout ?: return
                val first = layout.getLineForVertical((scrollY - text.top).coerceAtLeast(0))
                val last = layout.getLineForVertical(scrollY + v.height - text.top)
                window.onMatchRangeChangeListener(IntRange(layout.getLineStart(first), layout.getLineEnd(last) - 1))
            }
        }
    }
}
