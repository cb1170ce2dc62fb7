/*
 * Stores in captured the last visited node that is both override-disabled and hovered; every call
 * returns true.
 */
package unnamed

import kotlin.jvm.internal.Ref

class MatchCapture(
    val captured: Ref.ObjectRef<PointerHoverIconModifierNode>
) : (PointerHoverIconModifierNode) -> Boolean {
    override fun invoke(p1: PointerHoverIconModifierNode): Boolean {
        if (p1.overrideDisabled && p1.isHovered) {
            captured.element = p1
        }
        return true
    }
}
