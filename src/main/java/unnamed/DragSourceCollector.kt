/*
 * Asks each visited node whether it accepts the drag event, adds every accepting node to the
 * owner's x53 manager's c collection, and records in the shared flag whether any node has accepted
 * so far.
 */
package unnamed

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import kotlin.jvm.internal.Ref

/** Collects [DragAndDropModifierNode]s accepting [target] into [owner]'s [x53]. */
class DragSourceCollector(
    private val changed: Ref.BooleanRef,
    private val target: DragAndDropEvent,
    private val owner: DragAndDropModifierNode,
) : (DragAndDropModifierNode) -> Boolean {
    override fun invoke(draggingSource: DragAndDropModifierNode): Boolean {
        val didChange = changed.element
        val isInterested = draggingSource.acceptDragAndDropTransfer(target)
        if (isInterested) {
            val node = fw2.f(owner)
            val manager = node.dragAndDropManager
            val dnd = manager as x53
            dnd.c.add(draggingSource)
        }
        // The flag stays true once any node accepts, so a later rejecting node cannot clear it.
        changed.element = didChange || isInterested
        return true
    }
}
