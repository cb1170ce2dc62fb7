package unnamed

import android.view.View
import android.widget.TextView

/** Hands the floating teleprompter's text layout on each time the script text is laid out again. */
class TextLayoutChangeListener(private val window: HoverTeleprompterWindow, private val textView: TextView) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        textView.layout?.let { window.onScriptTextViewLayoutChanged(it) }
    }
}
