/*
 * Delegates are registered in declaration order when the node is built, and placement and
 * positioning only hand coordinates to the context element and the bounds delegate.
 * onFocusStateChanged acts only when the new state differs from the stored one and stores it last,
 * so repeating a state does nothing.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Focus node that forwards focus changes to its semantics, interaction, pinning and
 * focused-bounds delegates, and starts a bring-into-view job when focus is gained.
 */
class TextFieldFocusNode(source: InteractionEmitter?) : NodeDelegator(), FocusEventNode, PlacementAwareNode, SemanticsProvider, PositionAwareNode {

    /**
     * This is null until the first focus event, so the first event always passes the inequality
     * check.
     */
    var focusState: FocusStateInfo? = null

    val semanticsNode = SemanticsDelegateNode().also { addDelegate(it) }
    val interactionNode = InteractionDelegateNode().also { it.source = source; addDelegate(it) }
    val pinnableNode = PinnableDelegateNode().also { addDelegate(it) }
    val boundsNode = BoundsDelegateNode().also { addDelegate(it) }
    /**
     * requester is shared with requesterNode, which receives the coordinates on placement.
     */
    val requester = SequentialRunner()
    val requesterNode = ContextElement(requester).also { addDelegate(it) }

    override fun onNodePlaced(coordinates: NodeMeasurer) {
        requesterNode.coordinates = coordinates
    }

    override fun onPositioned(coordinates: NodeMeasurer) {
        boundsNode.onPositioned(coordinates)
    }

    override fun applySemanticsTo(receiver: SemanticsReceiver) {
        semanticsNode.applySemanticsTo(receiver)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFocusStateChanged(p: FocusStateInfo) {
        if (this.focusState != p) {
            val focused = p.isFocused()
            var pinned: PinHandle? = null
            if (focused) {
                // This job starts only when focus is gained, in the node's own scope.
                LaunchHelper.launchCoroutine(
                    nodeScope(),
                    null,
                    null,
                    SuspendingWaitJob(this, null),
                    3,
                )
            }
            if (attached) {
                NodeUtils.invalidateSemantics(this)
            }
            val interaction = interactionNode
            val emitter = interaction.source
            if (emitter != null) {
                // A leftover FocusGained is closed with FocusLost before a new one is emitted, so
                // this node never leaves two gains open. On loss, only the open gain is closed.
                if (focused) {
                    val current = interaction.current
                    if (current != null) {
                        interaction.emit(emitter, FocusLost(current))
                        interaction.current = null
                    }
                    val gained = FocusGained()
                    interaction.emit(emitter, gained)
                    interaction.current = gained
                } else {
                    val current = interaction.current
                    if (current != null) {
                        interaction.emit(emitter, FocusLost(current))
                        interaction.current = null
                    }
                }
            }
            val bounds = boundsNode
            // Runs only on a change. Loss sends null to the FocusedBoundsKey callback, gain sends
            // the layout only if it is attached, and the callback is looked up only while the
            // bounds node is attached.
            if (focused != bounds.focused) {
                if (!focused) {
                    val callback = if (bounds.attached) bounds.current(FocusedBoundsKey) as ((LayoutHandle?) -> Unit)? else null
                    if (callback != null) {
                        callback.invoke(null)
                    }
                } else {
                    val layout = bounds.layout
                    if (layout != null) {
                        if (layout.isAttached()) {
                            val callback = if (bounds.attached) bounds.current(FocusedBoundsKey) as ((LayoutHandle?) -> Unit)? else null
                            if (callback != null) {
                                callback.invoke(bounds.layout)
                            }
                        }
                    }
                }
                bounds.focused = focused
            }
            val pinnable = pinnableNode
            if (focused) {
                // The pinnable handle is read through observeReads into a Ref. If one is found, it
                // is pinned and kept so that loss can unpin it; otherwise null is stored.
                val ref = Ref.ObjectRef<PinHandle?>()
                NodeUtils.observeReads(pinnable, PinnableLookup(ref, pinnable))
                val element = ref.element
                if (element != null) {
                    element.pin()
                    pinned = element
                }
                pinnable.handle = pinned
            } else {
                val handle = pinnable.handle
                if (handle != null) {
                    handle.unpin()
                }
                pinnable.handle = null
            }
            // pinnable.focused is set even when no handle was found.
            pinnable.focused = focused
            semanticsNode.focused = focused
            this.focusState = p
        }
    }
}
