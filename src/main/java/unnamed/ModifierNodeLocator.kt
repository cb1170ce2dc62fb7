/*
 * Finds the first SemanticsModifierNode reachable from the wrapped node's head delegatable and
 * wraps it in a new SemanticsNode with fresh MutablePreferencesImpl. Bit 8 of kindSet marks a
 * candidate node, and bit 8 of aggregateChildKindSet says a candidate lies further down the chain.
 * Delegates of a DelegatingNode are searched depth-first, with a MutableObjectList serving as the
 * pending stack.
 */
package unnamed

internal class ModifierNodeLocator(
    private val node: androidx.compose.ui.node.a
) {
    fun findFocusModifier(): SemanticsNode {
        var n = node
        val head: Delegatable = n.y.e
        var g: Delegatable? = head
        var x: Delegatable? = null
        // Walks the chain for the first node of kind 8, descending into delegates
        if ((head.aggregateChildKindSet and 8) != 0) {
            search@ while (g != null) {
                if ((g.kindSet and 8) != 0) {
                    var m: MutableObjectList? = null
                    var p: Delegatable? = g
                    while (p != null) {
                        if (p is SemanticsModifierNode) {
                            x = p
                            break@search
                        }
                        // With exactly one matching delegate the walk moves straight to it without
                        // touching the stack. With more, the current one and each later match are
                        // pushed; for delegates A(8), B, C(8), A and then C are pushed.
                        if ((p.kindSet and 8) != 0 && p is DelegatingNode) {
                            var next: Delegatable? = p.delegate
                            var r1 = 0
                            while (next != null) {
                                if ((next.kindSet and 8) != 0) {
                                    r1++
                                    if (r1 == 1) {
                                        p = next
                                    } else {
                                        if (m == null) m =
                                            MutableObjectList(arrayOfNulls<Delegatable>(16))
                                        if (p != null) {
                                            m.add(p)
                                            p = null
                                        }
                                        m.add(next)
                                    }
                                }
                                next = next.child
                            }
                            if (r1 == 1) continue
                        }
                        // Takes the next pending delegate from m; the inner walk ends once this
                        // yields null.
                        p = NodeStacks.pop(m)
                    }
                }
                // Stops the chain walk once nothing below g carries bit 8.
                if ((g.aggregateChildKindSet and 8) == 0) break
                g = g.child
            }
        }
        // Throws NullPointerException when no SemanticsModifierNode was found.
        var marea = x!!
        return SemanticsNode(
            marea.node, false, n,
            MutablePreferencesImpl()
        )
    }
}
