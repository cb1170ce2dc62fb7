/*
 * Works as an applier operation with two object parameters, the output reference and the anchor,
 * named by objectParamName. execute first counts nodes from the nearest node group down to the
 * current group, then walks the writer to the anchor and keeps that count up to date, writing the
 * result into the IntRef.
 */
package unnamed

/**
 * Moves the writer forward to the anchored group and reports the index of the node that group
 * starts at, counted from the nearest enclosing node group.
 */
public object SlotTableIndexer : ApplierOp(0, 2, 1) {

    override fun execute(context: OpContext, applier: Applier<*>, nodes: ReadOnlyArrayList, remembers: RememberManager) {
        val nodeIndexOut = context.getObject(0) as IntRef
        val anchor = context.getObject(1) as GroupAnchor
        @Suppress("UNCHECKED_CAST")
        val nodeApplier = applier as Applier<Any?>
        val targetIndex = nodes.anchorIndex(anchor)
        // The anchor must lie ahead of the writer; the walk only moves forward.
        RuntimeChecks.check(nodes.currentGroup < targetIndex)

        UiHelpers.forEachMatchingNode(nodes, nodeApplier, targetIndex)

        val current = nodes.currentGroup
        var parent = nodes.parent
        // Climbs to the nearest ancestor flagged as a node group, or -1 when there is none.
        while (parent >= 0 && !UiHelpers.hasFlag30(nodes.groupIndexToAddress(parent), nodes.groups)) {
            parent = nodes.parentOf(parent, nodes.groups)
        }
        var index = parent + 1
        var nodeIndex = 0
        // Groups containing the current one are entered, and a node group resets the count; other
        // groups are skipped whole, adding 1 for a node group or else their node count. Example:
        // parent 4, current 9, group 5 (size 2, 3 nodes) adds 3, node group 7 adds 1, and group 8
        // holds 9, giving 4.
        while (index < current) {
            if (nodes.isIndexInGroup(current, index)) {
                if (UiHelpers.hasFlag30(nodes.groupIndexToAddress(index), nodes.groups)) {
                    nodeIndex = 0
                }
                index++
            } else {
                nodeIndex += if (UiHelpers.hasFlag30(nodes.groupIndexToAddress(index), nodes.groups)) 1 else UiHelpers.getNodeSize(nodes.groupIndexToAddress(index), nodes.groups)
                index += nodes.groupSize(index)
            }
        }
        // Enters each group that contains the target, going down into node groups with a reset
        // count, and skips the others, adding the node count that skipGroup returns.
        while (nodes.currentGroup < targetIndex) {
            if (nodes.isIndexInGroup(targetIndex, nodes.currentGroup)) {
                val group = nodes.currentGroup
                if (group < nodes.currentGroupEnd && UiHelpers.hasFlag30(nodes.groupIndexToAddress(group), nodes.groups)) {
                    nodeApplier.down(nodes.node(nodes.currentGroup))
                    nodeIndex = 0
                }
                nodes.startGroup()
            } else {
                nodeIndex += nodes.skipGroup()
            }
        }
        RuntimeChecks.check(nodes.currentGroup == targetIndex)

        // The count is relative to the node group entered last, or to the one found above.
        nodeIndexOut.element = nodeIndex
    }

    override fun objectParamName(i: Int): String = if (ScopeUtils.isSameParameter(i, 0)) "effectiveNodeIndexOut" else if (ScopeUtils.isSameParameter(i, 1)) "anchor" else super.objectParamName(i)

}
