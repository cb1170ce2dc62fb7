package unnamed

import kotlin.jvm.internal.Ref

/**
 * Keeps in [best] the hovered [PointerHoverIconModifierNode] that takes priority: the first hovered
 * node, replaced by a later hovered node only when that node has overrideDisabled set.
 */
class PriorityCandidateFinder(
    private val best: Ref.ObjectRef<PointerHoverIconModifierNode?>
) : (PointerHoverIconModifierNode) -> Boolean {
    override fun invoke(node: PointerHoverIconModifierNode): Boolean {
        when (best.element) {
            null -> {
                if (node.isHovered) {
                    best.element = node
                }
            }

            else -> {
                // An already chosen node is replaced only by a hovered node with overrideDisabled,
                // so the last such node wins.
                if (node.overrideDisabled && node.isHovered) {
                    best.element = node
                }
            }
        }

        // Always true, so every node is visited.
        return true
    }
}
