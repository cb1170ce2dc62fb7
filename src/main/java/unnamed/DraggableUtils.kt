package unnamed

import androidx.compose.foundation.gestures.DraggableElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.DraggableState
import kotlinx.coroutines.channels.SendChannel
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange

abstract class DraggableUtils
{
    public companion object
    {
        @JvmField
        val sharedInstance = v63()

        // Waits for a pointer down and, unless dragging starts immediately, for the touch slop to be passed.
        @JvmStatic
        public suspend fun performFling(session: AwaitPointerEventScope, velocityTracker: (PointerInputChange) -> Boolean, onFling: bs, dragState: VelocityTracker, decay: i63): Pair<PointerInputChange, Offset>? {
            // The first down is read in the Initial pass, before children see it; returning null
            // here means no drag.
            val initialDown = session.awaitFirstDown(false, PointerEventPass.Initial)
            if (!(velocityTracker.invoke(initialDown) as Boolean)) {
                return null
            }
            // When dragging starts immediately the down is taken as the drag start, with no slop
            // check, paired with the same Offset.Zero value the running total starts from.
            if (onFling.invoke() as Boolean) {
                initialDown.a()
                dragState.addPointerInputChange(initialDown)
                return initialDown to Offset.Zero
            }

            val down = session.awaitFirstDown(requireUnconsumed = false)
            dragState.addPointerInputChange(down)
            // x63 gets this same Ref, so whatever it stores there is the offset returned once the
            // slop is passed.
            val initialDelta = Ref.ObjectRef<Offset>()
            var totalPositionChange = Offset.Zero
            initialDelta.element = totalPositionChange
            val onSlopReached = x63(dragState, initialDelta)
            val pointerScope = session as iha
            val pointerId = down.a
            if (p63.d(pointerScope.f.p, pointerId)) {
                return null
            }
            val viewConfiguration = pointerScope.c()
            // The slop is scaled by p63.d only for a mouse pointer; otherwise the view
            // configuration value is used as is.
            val touchSlop = if (down.type == PointerType.Mouse) viewConfiguration.f() * p63.d else viewConfiguration.f()
            var currentPointerId = pointerId
            while (true) {
                val event = session.awaitPointerEvent() as PointerEvent
                val changes = event.a
                var dragEvent: PointerInputChange? = null
                for (index in 0 until changes.size) {
                    val candidate = changes[index] as PointerInputChange
                    if (candidate.id.value == currentPointerId) {
                        dragEvent = candidate
                        break
                    }
                }
                // A missing change for the tracked pointer, or one for which b() holds, ends
                // detection with null.
                if (dragEvent == null || dragEvent.b()) {
                    return null
                }
                if (dragEvent.changedToUpIgnoreConsumed()) {
                    // The tracked pointer went up: continue with another pressed pointer, if any.
                    var otherDown: PointerInputChange? = null
                    for (index in 0 until changes.size) {
                        val candidate = changes[index] as PointerInputChange
                        if (candidate.d) {
                            otherDown = candidate
                            break
                        }
                    }
                    if (otherDown == null) {
                        return null
                    }
                    currentPointerId = otherDown.a
                } else {
                    // Adds this event's movement to the running total, so slow moves across many
                    // events still reach the slop.
                    totalPositionChange = (totalPositionChange + (dragEvent.c - dragEvent.g))
                    if (decay.a(totalPositionChange) < touchSlop) {
                        // Below slop, the Final pass is awaited so other handlers can claim the
                        // event first; if they did, detection ends.
                        pointerScope.a(PointerEventPass.Final)
                        if (dragEvent.b()) {
                            return null
                        }
                    } else {
                        // Only the part past the slop is handed to onSlopReached.
                        val postSlopOffset = decay.b(totalPositionChange, touchSlop)
                        onSlopReached.invoke(dragEvent, postSlopOffset)
                        if (dragEvent.b()) {
                            return dragEvent to initialDelta.element
                        }
                        // The callback left the event unconsumed, so the total restarts and the
                        // slop must be passed again from here.
                        totalPositionChange = Offset.Zero
                    }
                }
            }
        }

        @JvmStatic
        public suspend fun dragBy(session: AwaitPointerEventScope, pressPosition: PointerInputChange, timeMillis: Offset, dragState: VelocityTracker, channel: SendChannel<Any?>, vertical: Boolean, swipeVelocityTracker: (PointerInputChange) -> Boolean): Boolean {
            val signumX = Math.signum(pressPosition.c.x)
            val position = pressPosition.c
            val signumY = Math.signum(position.y)
            // Each component of timeMillis takes the sign of the matching press position component
            // before it is taken from the position.
            val startPosition = (position - Offset(timeMillis.x * signumX, timeMillis.y * signumY))
            // The start event is sent before the first delta, so the channel reader always sees a
            // start first.
            channel.trySend(g63(startPosition))
            // In vertical mode the delta is multiplied by -1 before it is sent.
            channel.trySend(f63(if (vertical) (timeMillis * -1.0f) else timeMillis))
            return consumeDrag(session, swipeVelocityTracker, pressPosition.a, y63(dragState, channel, vertical))
        }

        // Each set bit of mask selects the default value of the matching argument.
        @JvmStatic
        public fun draggable(modifier: Modifier, state: DraggableState, orientation: Orientation, enabled: Boolean, interactionSource: MutableInteractionSource?, startDragImmediately: Boolean, onDragStopped: Function3<*, *, *, *>, reverseDirection: Boolean, mask: Int): Modifier {
            val isEnabled = if ((mask and 4) != 0) true else enabled
            val source = if ((mask and 8) != 0) null else interactionSource
            val startImmediately = if ((mask and 0x10) != 0) false else startDragImmediately
            // There is no onDragStarted parameter: with bit 0x20 clear the start callback is null.
            val onStarted = if ((mask and 0x20) != 0) z63(0, null) else null
            val onStopped = if ((mask and 0x40) != 0) z63(1, null) else onDragStopped
            val reverse = if ((mask and 0x80) != 0) false else reverseDirection
            return modifier.j(DraggableElement(state, a73.b, orientation, isEnabled, source, b73(startImmediately), onStarted, c73(onStopped, orientation, null), reverse))
        }

        // Follows the pointer until it is lifted (true) or lost or consumed (false).
        @JvmStatic
        public suspend fun consumeDrag(session: AwaitPointerEventScope, swipeVelocityTracker: (PointerInputChange) -> Boolean, velocity: Long, onDragComplete: y63): Boolean {
            var change: PointerInputChange? = null
            if (!p63.d((session as iha).f.p, velocity)) {
                var pointerId = velocity
                while (true) {
                    val event = session.awaitPointerEvent() as PointerEvent
                    val changes = event.a
                    var dragEvent: PointerInputChange? = null
                    for (index in 0 until changes.size) {
                        val candidate = changes[index] as PointerInputChange
                        if (candidate.id.value == pointerId) {
                            dragEvent = candidate
                            break
                        }
                    }
                    if (dragEvent != null) {
                        // A lifted pointer hands tracking to any other pressed pointer; with none
                        // left, the up change ends the loop below.
                        if (dragEvent.changedToUpIgnoreConsumed()) {
                            var otherDown: PointerInputChange? = null
                            for (index in 0 until changes.size) {
                                val candidate = changes[index] as PointerInputChange
                                if (candidate.d) {
                                    otherDown = candidate
                                    break
                                }
                            }
                            if (otherDown != null) {
                                pointerId = otherDown.a
                                continue
                            }
                        } else if (!(swipeVelocityTracker.invoke(dragEvent) as Boolean)) {
                            continue
                        }
                    }
                    if (dragEvent == null || dragEvent.b()) {
                        break
                    }
                    if (dragEvent.changedToUpIgnoreConsumed()) {
                        change = dragEvent
                        break
                    }
                    // Every other change is reported, and its id is followed from then on.
                    onDragComplete.invoke(dragEvent)
                    pointerId = dragEvent.a
                }
            }

            // The final up change is reported too before returning true.
            if (change != null) {
                onDragComplete.invoke(change)
                return true
            }
            return false
        }

        @JvmStatic
        public fun rememberDraggableState(onDelta: Function1<*, *>, composer: Composer): DraggableState {
            val composerImpl = composer as Composer
            composerImpl.startReplaceableGroup(-183245213)
            val updatedOnDelta = ra7.J(onDelta, composerImpl)
            composerImpl.startReplaceableGroup(-492369756)
            var v1 = composerImpl.rememberedValue()
            // The state is built only while the slot holds Composer.Empty, so it survives recomposition and
            // reads onDelta through updatedOnDelta.
            if (v1 === Composer.Empty) {
                val state = DraggableState(e73(updatedOnDelta, 0))
                composerImpl.updateRememberedValue(state)
                v1 = state
            }
            // Both t(false) calls close the two groups opened by U; they must stay paired.
            composerImpl.endReplaceableGroup()
            val v0 = v1 as DraggableState
            composerImpl.endReplaceableGroup()
            return v0
        }
    }
}
