/*
 * Applier operation that inserts a list of nodes at consecutive indices. Argument 0 is an
 * IntHolder with the start index and argument 1 is the node list. parameterName labels these two
 * slots and leaves other slots to the base class.
 */
package unnamed

class InsertNodesOp(intCount: Int, objectCount: Int, flags: Int) : ApplierOp(intCount, objectCount, flags) {
    companion object {
        @JvmField
        val instance = InsertNodesOp(0, 2, 1)
    }
    override fun execute(opContext: OpContext, applier: Applier<*>, arguments: ReadOnlyArrayList, rememberManager: lx1) {
        val start: Int = (opContext.argument(0) as IntHolder).value
        val nodes = opContext.argument(1) as List<*>
        for (i in 0 until nodes.size) {
            val node = nodes[i]
            @Suppress("UNCHECKED_CAST")
            val target = applier as Applier<Any?>
            // Nodes land at start, start+1 and so on. For example, start 3 with two nodes uses
            // indices 3 and 4.
            val index = start + i
            // Both calls receive the same index and node, a before f; an empty list makes no
            // calls.
            target.a(index, node)
            target.f(index, node)
        }
    }

    override fun parameterName(parameterIndex: Int): String? {
        return when {
            ParameterIndex.matches(parameterIndex, 0) -> "effectiveNodeIndex"
            ParameterIndex.matches(parameterIndex, 1) -> "nodes"
            else -> super.parameterName(parameterIndex)
        }
    }
}
