package unnamed

import android.content.Context

/**
 * The minimized teleprompter's sizes in pixels, computed once by its lazy properties: 1 the
 * logo's margin on its docked side, 2 how near an edge the window docks there, any other the
 * logo's size.
 */
class ContextLambda(private val context: Context, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> DisplayUtils.dpToPx(context, 12f)
        2 -> DisplayUtils.dpToPx(context, 24f)
        else -> DisplayUtils.dpToPx(context, 48f)
    }
}
