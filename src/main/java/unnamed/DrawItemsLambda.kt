/*
 * Is one function class whose integer kind picks its behaviour. Most kinds place every list item
 * in a placement scope, through x48 helpers or place. Kind 4 passes the argument to each item as a
 * callback, and other kinds read the list by index. invoke dispatches on kind, and drawItems holds
 * the per-kind placing loops.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

/**
 * Every kind except 2 forces items non-null with !!, so a null list throws NullPointerException
 * there.
 */
class DrawItemsLambda(private val kind: Int, private val items: List<*>?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kinds 0-3 and 5-7 draw with p1 as Placeable.PlacementScope, kind 4 calls each item with p1, and any other
            // kind treats p1 as an index.
            0, 1, 2, 3, 5, 6, 7 -> {
                drawItems(p1 as Placeable.PlacementScope)
                return Unit
            }
            // Each item must be a one-argument function; its results are dropped and Unit is
            // returned.
            4 -> {
                val list = items!!
                val size = list.size
                for (i in 0 until size) {
                    (list[i] as (Any?) -> Any?).invoke(p1)
                }
                return Unit
            }
            else -> {
                // For example, kind 8 with p1 = 3 reads items[3] and returns null. An index
                // outside the list throws IndexOutOfBoundsException, and a non-Number p1 throws
                // ClassCastException.
                invoke((p1 as Number).toInt())
                return null
            }
        }
    }

    fun invoke(index: Int): Any? {
        items!![index]
        return null
    }

    fun drawItems(scope: Placeable.PlacementScope) {
        val list = items
        when (kind) {
            // Kinds 0 and 3 call x48.c without the scope, passing zero offsets and 0.0f.
            0, 3 -> {
                val size = list!!.size
                for (i in 0 until size) {
                    x48.c(list[i] as Placeable, 0, 0, 0.0f)
                }
            }
            1, 6 -> {
                val size = list!!.size
                for (i in 0 until size) {
                    x48.g(scope, list[i] as Placeable, 0, 0)
                }
            }
            2 -> {
                // Only kind 2 accepts a null list. Each entry is a Pair of Placeable and its IntOffset.
                if (list != null) {
                    val size = list.size
                    for (i in 0 until size) {
                        val pair = list[i] as Pair<*, *>
                        val placeable = pair.component1() as Placeable
                        val offset = pair.component2() as IntOffset
                        with(scope) { placeable.place(offset, 0.0f) }
                    }
                }
            }
            5 -> {
                val size = list!!.size
                for (i in 0 until size) {
                    x48.h(scope, list[i] as Placeable, 0, 0)
                }
            }
            else -> {
                // Coming from invoke, only kind 7 reaches this branch. 0..lastIndex covers the
                // same indexes as 0 until size, and it places items with x48.g like kinds 1 and 6.
                for (i in 0..list!!.lastIndex) {
                    x48.g(scope, list[i] as Placeable, 0, 0)
                }
            }
        }
    }
}
