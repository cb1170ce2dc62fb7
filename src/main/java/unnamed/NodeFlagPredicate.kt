package unnamed

import androidx.compose.ui.node.LayoutNode

class NodeFlagPredicate(val id: Int) : (LayoutNode) -> Boolean {
    override fun invoke(node: LayoutNode): Boolean {
        // Ids 0 and 1 run the same check. A null from n() yields false. Any other id uses y.d(8).
        return when (id) {
            0 -> node.n()?.isMerged == true
            1 -> node.n()?.isMerged == true
            else -> node.y.d(8)
        }
    }

    companion object {
        val nodeFlagFilter: (LayoutNode) -> Boolean = NodeFlagPredicate(0)
        val nodeFlagFilterAlt: (LayoutNode) -> Boolean = NodeFlagPredicate(1)
        val capabilityFilter: (LayoutNode) -> Boolean = NodeFlagPredicate(2)
    }
}
