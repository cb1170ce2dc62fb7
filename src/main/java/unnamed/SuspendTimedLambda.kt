/*
 * Forwards a press to its owner node, but only while that node is attached.
 */
package unnamed

import androidx.compose.ui.geometry.Offset

class SuspendTimedLambda(
    val owner: PressHandlerNode,
    val mode: Int,
) : suspend (ReadyFlagOwner, Offset) -> Unit {

    override suspend fun invoke(flag: ReadyFlagOwner, offset: Offset) {
        // Mode 0 treats the owner as a ClickHandlerNode and any other mode as a
        // CombinedClickHandlerNode. A mismatched owner throws ClassCastException before the
        // attachment check runs.
        when (mode) {
            0 -> {
                val node: PressHandlerNode = owner as ClickHandlerNode
                if (node.isAttached) {
                    node.handlePress(flag, offset)
                }
            }
            else -> {
                val node: PressHandlerNode = owner as CombinedClickHandlerNode
                if (node.isAttached) {
                    node.handlePress(flag, offset)
                }
            }
        }
    }
}
