/*
 * Picks a check on node a by id. Ids 0 and 1 both pass only when n() is non-null and merged, and
 * every other id returns y.d(8).
 */
package unnamed

import androidx.compose.ui.node.a

class NodeFlagPredicate(val id: Int) : (a) -> Boolean {
    override fun invoke(node: a): Boolean {
        return when (id) {
            0 -> node.n()?.isMerged == true
            1 -> node.n()?.isMerged == true
            else -> node.y.d(8)
        }
    }

    companion object {
        val nodeFlagFilter: (a) -> Boolean = NodeFlagPredicate(0)
        val nodeFlagFilterAlt: (a) -> Boolean = NodeFlagPredicate(1)
        val capabilityFilter: (a) -> Boolean = NodeFlagPredicate(2)
    }
}
