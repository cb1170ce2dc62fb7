/*
 * Routes each collected value to a handler chosen by the kind fixed at construction, casting
 * target and argument to the types that handler expects: kind 0 animates or snaps a point, kind 1
 * turns interactions into ripples and state-layer fades, kind 2 wraps a record's text for another
 * collector, kinds 3 and 4 go through handleSelection, and any other kind runs a suspend action
 * before forwarding. A kind paired with mismatched target or argument types fails with a
 * ClassCastException when emit runs.
 */
package unnamed

import com.rennovel.base.bi.ButtonClick
import androidx.compose.runtime.MutableState

@Suppress("UNCHECKED_CAST")
class ClipStateCollector(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : ValueCollector {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val point = (value as PackedPoint).packedValue
                val animator = target as PointAnimator
                // Animates only when the current and new points are both specified and their
                // coordinates differ; an unspecified value on either side, or an equal coordinate,
                // snaps straight to the new point.
                if (PointChecks.isSpecified((animator.currentValue() as PackedPoint).packedValue) &&
                    PointChecks.isSpecified(point) &&
                    PackedPoint.coordinate((animator.currentValue() as PackedPoint).packedValue) != PackedPoint.coordinate(point)
                ) {
                    Launchers.launch(argument as JobScope, null, null, AnimatePointJob(animator, point, null), 3)
                } else {
                    animator.snapTo(PackedPoint(point))
                }
            }
            1 -> {
                val interaction = value as UserInteraction
                // Press start adds a ripple in the scope; release and cancel both remove the
                // ripple for the press they refer to.
                if (interaction is PressStarted) {
                    (target as RippleInstance).addRipple(interaction, argument as JobScope)
                } else if (interaction is PressReleased) {
                    (target as RippleInstance).removeRipple(interaction.press)
                } else if (interaction is PressCancelled) {
                    (target as RippleInstance).removeRipple(interaction.press)
                } else {
                    // Start events are pushed onto the state layer's interaction list and each end
                    // event removes its matching start; any other interaction type returns without
                    // touching the layer.
                    val instance = target as RippleInstance
                    val scope = argument as JobScope
                    val layer = instance.stateLayer
                    val isHover = interaction is HoverStarted
                    if (isHover) {
                        layer.interactions.add(interaction)
                    } else if (interaction is HoverEnded) {
                        layer.interactions.remove(interaction.enter)
                    } else if (interaction is FocusStarted) {
                        layer.interactions.add(interaction)
                    } else if (interaction is FocusEnded) {
                        layer.interactions.remove(interaction.focus)
                    } else if (interaction is DragStarted) {
                        layer.interactions.add(interaction)
                    } else if (interaction is DragStopped) {
                        layer.interactions.remove(interaction.start)
                    } else {
                        if (interaction !is DragCancelled) return
                        layer.interactions.remove(interaction.start)
                    }
                    // Animate the state layer only when the most recent interaction changed
                    val latest = layer.interactions.lastOrNull() as UserInteraction?
                    if (layer.currentInteraction != latest) {
                        if (latest != null) {
                            // Alpha follows the type of the event just handled, taking the
                            // hovered, focused or dragged value from alphaState.
                            val alpha = if (isHover) layer.alphaState.value.hoveredAlpha
                            else if (interaction is FocusStarted) layer.alphaState.value.focusedAlpha
                            else if (interaction is DragStarted) layer.alphaState.value.draggedAlpha
                            else 0.0f
                            // A hover on top keeps the default tween, while focus or drag on top
                            // uses TweenAnimation(45) with linear easing.
                            var incoming = RippleDefaults.defaultTween
                            if (latest !is HoverStarted) {
                                if (latest is FocusStarted) {
                                    incoming = TweenAnimation(45, EasingFunctions.linear, 2)
                                } else if (latest is DragStarted) {
                                    incoming = TweenAnimation(45, EasingFunctions.linear, 2)
                                }
                            }
                            Launchers.launch(scope, null, null, StateLayerFadeIn(layer, alpha, incoming, null), 3)
                        } else {
                            // With nothing left, the fade-out tween depends on what was on top
                            // before: TweenAnimation(150) for a drag, the default otherwise.
                            val previous = layer.currentInteraction
                            val outgoing = if (previous !is HoverStarted && previous !is FocusStarted && previous is DragStarted)
                                TweenAnimation(150, EasingFunctions.linear, 2)
                            else RippleDefaults.defaultTween
                            Launchers.launch(scope, null, null, StateLayerFadeOut(layer, outgoing, null), 3)
                        }
                        // Storing the new top lets the comparison above skip fades when the top
                        // interaction is unchanged.
                        layer.currentInteraction = latest
                    }
                }
            }
            2 -> {
                val collector = target as ValueCollector
                val record = value as KeyValueRecord
                // The text field is cast to String, so a missing or non-String value throws
                // instead of being forwarded.
                collector.emit(TextEntry(record.read(RecordKeys.text) as String))
            }
            3 -> {
                handleSelection(value as ClipSeekAction?)
            }
            4 -> {
                handleSelection(value as ClipSeekAction?)
            }
            else -> {
                val collector = target as ValueCollector
                // The action finishes before the value reaches the wrapped collector.
                val action = argument as suspend (Any?) -> Any?
                action(value)
                collector.emit(value)
            }
        }
    }

    /**
     * Kind 3 updates the editor overlay and the selected text action; any other kind drives the
     * video clip view model.
     */
    fun handleSelection(action: ClipSeekAction?) {
        when (kind) {
            3 -> {
                // Only a non-null selection while the overlay is Default switches it to Overlay; a
                // null selection or another overlay value leaves it unchanged.
                if (action != null && (argument as MutableState<EditorOverlay>).value == EditorOverlay.Default) {
                    (argument as MutableState<EditorOverlay>).value = EditorOverlay.Overlay
                }

                (target as EditorController as EditorControllerImpl).selectAction(
                    action?.clip?.type?.let {
                        // A null action, clip or type falls back to TextAction.Default; AiTitle
                        // reuses the PagStyledText action.
                        when (it) {
                            ClipType.Gif -> TextAction.Gif
                            ClipType.StyledText -> TextAction.StyledText
                            ClipType.PagStyledText, ClipType.AiTitle -> TextAction.PagStyledText
                            ClipType.Picture -> TextAction.Picture
                            ClipType.Audio -> TextAction.Audio
                        }
                    } ?: TextAction.Default
                )
            }
            else -> {
                // A null action deselects; otherwise the argument callback runs first, then the
                // track index and clip are posted as a pair and a button click is tracked.
                if (action == null) {
                    (target as VideoClipViewModel).onClipDeselected()
                } else {
                    (argument as () -> Any?)()

                    val viewModel = target as VideoClipViewModel
                    viewModel.clipSelectionEvents.post(Pair(action.trackIndex, action.clip))
                    ZidHelpers.trackEvent(ButtonClick("/video_editor/tedit/b_roll"))
                }
            }
        }
    }
}
