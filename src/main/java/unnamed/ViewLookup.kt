/*
 * Two view lookups chosen by index: 0 returns the parent when it is a View, and any other index
 * returns the back-dispatcher owner tag, or null.
 */
package unnamed

import android.view.View
import com.rennovel.blink.android.R

class ViewLookup(private val index: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (index) {
        0 -> (arg as View).parent as? View
        else -> (arg as View).getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? BackDispatcherOwner
    }

    companion object {
        val parentFinder = ViewLookup(0)
        val ownerFinder = ViewLookup(1)
    }
}
