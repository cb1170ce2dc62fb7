package unnamed

import android.view.View

/**
 * Finds a view of an inflated layout by id, as the view bindings do: null when the layout lacks it.
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, root: View): View? = root.findViewById(id)
}
