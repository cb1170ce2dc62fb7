package unnamed

import kotlin.jvm.internal.Ref

/** Collects [a63]s accepting [target] into [owner]'s [x53]. */
class DragSourceCollector(
    private val changed: Ref.BooleanRef,
    private val target: u53,
    private val owner: a63,
) : (a63) -> Boolean {
    override fun invoke(draggingSource: a63): Boolean {
        val didChange = changed.element
        val isInterested = draggingSource.J0(target)
        if (isInterested) {
            val node = fw2.f(owner)
            val manager = node.dragAndDropManager
            val dnd = manager as x53
            dnd.c.add(draggingSource)
        }
        // Once set, the flag stays true; a later uninterested source cannot clear it.
        changed.element = didChange || isInterested
        // Always true, whatever the source's answer.
        return true
    }
}
