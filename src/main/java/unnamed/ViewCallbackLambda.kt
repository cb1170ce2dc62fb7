/*
 * A function object whose kind picks what it does: kind 0 posts a RunnableLambda of kind 2 to an
 * AndroidViewHolder's handler, and every other kind returns Unit without acting. The companion
 * holds one shared instance for each kind from 0 to 3.
 */
package unnamed

import android.view.View
import androidx.compose.ui.viewinterop.AndroidViewHolder

class ViewCallbackLambda constructor(val kind: Int) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {

        return when (kind) {
            0 -> {
                val it = p1 as AndroidViewHolder
                it.handler.post(RunnableLambda(2, it.n))
                Unit
            }
            1 -> {
                Unit
            }
            2 -> {
                Unit
            }

            else -> {
                // The cast still throws when the argument is not a View, even though the view goes
                // unused.
                val view = p1 as View
                Unit
            }
        }
    }

    companion object {

        val VIEW_HOLDER_HANDLER = ViewCallbackLambda(0)

        val ANIMATION_LISTENER = ViewCallbackLambda(1)

        val FRAGMENT_LISTENER = ViewCallbackLambda(2)

        val DEFAULT_VIEW_LISTENER = ViewCallbackLambda(3)
    }
}
