/*
 * Variant 0 updates the node's modifier locals; any other variant passes the node to its element's
 * onLocalsUpdated.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class NodeCallback(val node: AdapterNode, val variant: Int) :
    Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> node.updateModifierLocals()
            else -> (node.element as LocalsConsumer).onLocalsUpdated(node)
        }
    }
}
