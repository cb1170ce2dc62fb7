/*
 * Tracks pointer hover over this node and pushes an icon to the service read from
 * UiLocals.pointerIconService. An enter event sets isHovered and may call resolveIcon, which
 * prefers an icon from the ancestor captured by MatchCapture. Exit events and detach clear
 * isHovered and hand the choice to an ancestor found by PriorityCandidateFinder, or else set
 * ExportStore.defaultIcon.
 */
package unnamed

import kotlin.jvm.internal.Ref

class HoverIconNode(
    var icon: HoverIcon?,
    var overrideDisabled: Boolean,
) : AbstractCoroutine2(),
    HoverIconProvider,
    ForegroundListener,
    LocalConsumerNode {
    var isHovered: Boolean = false

    override fun onDetach() {
        isHovered = false
        updateIconFromAncestors()
    }

    override fun onReset() {
        return
    }

    override fun nodeName(): Any {
        return "androidx.compose.ui.input.pointer.PointerHoverIcon"
    }

    override fun onPointerEvent(
        pointerEvent: PointerUpdate,
        pass: LoadPhase,
        size: Long,
    ) {
        // Only the Main pass acts, so events in other passes leave hover state and the icon
        // unchanged.
        if (pass == LoadPhase.Main) {
            if (PointerEventTypes.isType(pointerEvent.type, 4)) {
                isHovered = true
                handlePointerEnter()
            } else if (PointerEventTypes.isType(pointerEvent.type, 5)) {
                isHovered = false
                updateIconFromAncestors()
            }
        }
    }

    fun resolveIcon() {
        val ref = Ref.ObjectRef<HoverIconNode>()
        NodeIntrinsicHelper.traverseAncestors(this, MatchCapture(ref))
        val found = ref.element
        // A captured ancestor's icon wins, but this node's own icon is used when no ancestor was
        // captured or its icon is null; a null result then becomes ExportStore.defaultIcon.
        val pointerIcon = found?.icon ?: icon

        (NodeIntrinsicHelper.currentValueOf(this, UiLocals.pointerIconService) as PointerIconHolder?)?.let {
            val pointerIconService = it as IconHostHolder
            IconSetter.setIcon(
                pointerIconService.host,
                pointerIcon ?: ExportStore.defaultIcon
            )
        }
    }

    fun updateIconFromAncestors() {
        val ref = Ref.ObjectRef<HoverIconNode>()
        NodeIntrinsicHelper.traverseAncestors(this, PriorityCandidateFinder(ref))
        val found = ref.element
        if (found != null) {
            found.resolveIcon()
        } else {
            (NodeIntrinsicHelper.currentValueOf(this, UiLocals.pointerIconService) as PointerIconHolder?)?.let {
                val pointerIconService = it as IconHostHolder
                IconSetter.setIcon(pointerIconService.host, ExportStore.defaultIcon)
            }
        }
    }

    fun handlePointerEnter() {
        val ref = Ref.BooleanRef()
        // Starts true, so the icon is resolved whenever overrideDisabled skips the descendant
        // scan; IconMatchCapture may clear it.
        ref.element = true
        if (!overrideDisabled) {
            NodeIntrinsicHelper.traverseDescendants(this, IconMatchCapture(ref))
        }
        if (ref.element) {
            resolveIcon()
        }
    }
}
