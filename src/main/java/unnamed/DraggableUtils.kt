/*
 * Holds static helpers for pointer-drag handling. performFling reads a first down and, unless
 * onFling asks for an immediate start, adds up the movement of one tracked pointer until it passes
 * a slop distance. It then returns that event with an offset, or returns null. dragBy derives a
 * start position, sends two messages into channel, then hands control to consumeDrag, which
 * follows the pointer and feeds each move to a y63 callback. draggable turns a bit mask of
 * defaulted arguments into a DraggableElement, and rememberDraggableState keeps one state object
 * across compositions. Both tracking loops switch to the first change whose d flag is set when
 * ra7.i holds for the tracked one.
 */
package unnamed

import androidx.compose.foundation.gestures.DraggableElement
import kotlin.jvm.internal.Ref

abstract class DraggableUtils
{
    public companion object
    {
        @JvmField
        val sharedInstance = v63()

        // Waits for a pointer down and, unless dragging starts immediately, for the touch slop to be passed.
        @JvmStatic
        public suspend fun performFling(session: xi0, velocityTracker: y3, onFling: bs, dragState: rhb, decay: i63): Pair<v98, ml7>? {
            // Reads the first change in the Initial pass; everything after this is decided from
            // this change or later events.
            val initialDown = ala.b(session, false, j98.Initial) as v98
            // velocityTracker is used only as a predicate on this first change, and false ends
            // detection with null before dragState is touched.
            if (!(velocityTracker.invoke(initialDown) as Boolean)) {
                return null
            }
            // When onFling returns true the slop phase is skipped: the down goes through
            // initialDown.a() and into dragState, and the pair carries ml7.b as its offset.
            if (onFling.invoke() as Boolean) {
                initialDown.a()
                vhb.a(dragState, initialDown)
                return initialDown to ml7(ml7.b)
            }

            // Otherwise a second read via ala.c supplies the down whose pointer is tracked, and it
            // is recorded in dragState before measuring starts.
            val down = ala.c(session, 2) as v98
            vhb.a(dragState, down)
            // initialDelta is passed to x63 by reference, and on success its element is what is
            // returned, not totalPositionChange.
            val initialDelta = Ref.LongRef()
            var totalPositionChange = ml7.b
            initialDelta.element = totalPositionChange
            val onSlopReached = x63(dragState, initialDelta)
            val pointerScope = session as iha
            val pointerId = down.a
            // If p63.d matches the pointer id against the scope's f.p, detection stops with null
            // before any further event is read.
            if (p63.d(pointerScope.f.p, pointerId)) {
                return null
            }
            val viewConfiguration = pointerScope.c()
            // The slop is viewConfiguration.f(), multiplied by p63.d when gbd.a(down.i, 2) holds,
            // so that kind of down needs a different distance.
            val touchSlop = if (gbd.a(down.i, 2)) viewConfiguration.f() * p63.d else viewConfiguration.f()
            // Later events are matched against this id, which changes when the tracked pointer is
            // replaced.
            var currentPointerId = pointerId
            while (true) {
                val event = xi0.z(session) as i98
                val changes = event.a
                var dragEvent: v98? = null
                for (index in 0 until changes.size) {
                    val candidate = changes[index] as v98
                    if (t98.a(candidate.a, currentPointerId)) {
                        dragEvent = candidate
                        break
                    }
                }
                // A missing change for the tracked pointer, or one where b() is already true,
                // cancels detection.
                if (dragEvent == null || dragEvent.b()) {
                    return null
                }
                if (ra7.i(dragEvent)) {
                    // The tracked pointer went up: continue with another pressed pointer, if any.
                    var otherDown: v98? = null
                    // The first change with d set becomes the tracked pointer; with none,
                    // detection ends with null.
                    for (index in 0 until changes.size) {
                        val candidate = changes[index] as v98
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
                    // Adds the offset built from dragEvent.c and dragEvent.g to the running total
                    // across events until the slop is passed.
                    totalPositionChange = ml7.g(totalPositionChange, ml7.f(dragEvent.c, dragEvent.g))
                    // Below the slop, the scope is called with the Final pass, then b() is checked
                    // again, so a change taken during that pass cancels detection.
                    if (decay.a(totalPositionChange) < touchSlop) {
                        pointerScope.a(j98.Final)
                        if (dragEvent.b()) {
                            return null
                        }
                    } else {
                        // Past the slop, decay.b derives postSlopOffset from the total and
                        // touchSlop, and onSlopReached receives the event and that offset.
                        val postSlopOffset = decay.b(totalPositionChange, touchSlop)
                        onSlopReached.invoke(dragEvent, ml7(postSlopOffset))
                        // Detection finishes only if b() is true after the callback; otherwise the
                        // total resets to ml7.b and measuring starts over.
                        if (dragEvent.b()) {
                            return dragEvent to ml7(initialDelta.element)
                        }
                        totalPositionChange = ml7.b
                    }
                }
            }
        }

        @JvmStatic
        public suspend fun dragBy(session: xi0, pressPosition: v98, timeMillis: Long, dragState: rhb, channel: px0, vertical: Boolean, swipeVelocityTracker: y3): Boolean {
            // The signs of the press position's components set the direction: for example, with x
            // negative and y positive, signumX is -1 and signumY is 1, so only the ml7.d part of
            // timeMillis is negated before ml7.f applies both parts to pressPosition.c.
            val signumX = Math.signum(ml7.d(pressPosition.c))
            val position = pressPosition.c
            val signumY = Math.signum(ml7.e(position))
            val startPosition = ml7.f(position, jk5.c(ml7.d(timeMillis) * signumX, ml7.e(timeMillis) * signumY))
            // channel first gets g63 with the start position, then f63 with timeMillis, scaled by
            // -1.0 through ml7.h when vertical.
            channel.o(g63(startPosition))
            channel.o(f63(if (vertical) ml7.h(timeMillis, -1.0f) else timeMillis))
            // The rest of the gesture is followed by consumeDrag on pressPosition.a, with every
            // move forwarded through a y63 built over dragState, channel and vertical.
            return consumeDrag(session, swipeVelocityTracker, pressPosition.a, y63(dragState, channel, vertical))
        }

        // Each set bit of mask selects the default value of the matching argument.
        @JvmStatic
        public fun draggable(modifier: z37, state: j73, orientation: er7, enabled: Boolean, interactionSource: i87?, startDragImmediately: Boolean, onDragStopped: Function3<*, *, *, *>, reverseDirection: Boolean, mask: Int): z37 {
            // Bit 4 forces enabled to true, 8 drops interactionSource, 0x10 disables immediate
            // start, 0x20 supplies z63(0, null) as the start callback, 0x40 swaps onDragStopped
            // for z63(1, null) and 0x80 clears reverseDirection. For example, mask 0x48 keeps
            // enabled but uses a null source and the z63 stop callback.
            val isEnabled = if ((mask and 4) != 0) true else enabled
            val source = if ((mask and 8) != 0) null else interactionSource
            val startImmediately = if ((mask and 0x10) != 0) false else startDragImmediately
            val onStarted = if ((mask and 0x20) != 0) z63(0, null) else null
            val onStopped = if ((mask and 0x40) != 0) z63(1, null) else onDragStopped
            val reverse = if ((mask and 0x80) != 0) false else reverseDirection
            // startImmediately and the stop callback are wrapped in b73 and c73 before going into
            // DraggableElement, with a73.b in the second slot, and the element is chained onto
            // modifier through j.
            return modifier.j(DraggableElement(state, a73.b, orientation, isEnabled, source, b73(startImmediately), onStarted, c73(onStopped, orientation, null), reverse))
        }

        // Follows the pointer until it is lifted (true) or lost or consumed (false).
        @JvmStatic
        public suspend fun consumeDrag(session: xi0, swipeVelocityTracker: y3, velocity: Long, onDragComplete: y63): Boolean {
            var change: v98? = null
            // velocity serves as a pointer id here; if p63.d matches it against the scope's f.p,
            // no event is read and the result is false.
            if (!p63.d((session as iha).f.p, velocity)) {
                var pointerId = velocity
                while (true) {
                    val event = xi0.z(session) as i98
                    val changes = event.a
                    var dragEvent: v98? = null
                    for (index in 0 until changes.size) {
                        val candidate = changes[index] as v98
                        if (t98.a(candidate.a, pointerId)) {
                            dragEvent = candidate
                            break
                        }
                    }
                    // When ra7.i holds and another change has d set, tracking moves to that
                    // pointer and the next event is read. A change rejected by
                    // swipeVelocityTracker is skipped without ending the loop.
                    if (dragEvent != null) {
                        if (ra7.i(dragEvent)) {
                            var otherDown: v98? = null
                            for (index in 0 until changes.size) {
                                val candidate = changes[index] as v98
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
                    // No tracked change, or one where b() holds, ends with false. A change that
                    // still satisfies ra7.i here had no other pressed pointer, so it is kept for
                    // the final call.
                    if (dragEvent == null || dragEvent.b()) {
                        break
                    }
                    if (ra7.i(dragEvent)) {
                        change = dragEvent
                        break
                    }
                    // Each intermediate move is passed on and its id taken as the tracked one, so
                    // onDragComplete sees every step, not just the last.
                    onDragComplete.invoke(dragEvent)
                    pointerId = dragEvent.a
                }
            }

            // The final change goes to onDragComplete once more before true is returned.
            if (change != null) {
                onDragComplete.invoke(change)
                return true
            }
            return false
        }

        @JvmStatic
        public fun rememberDraggableState(onDelta: Function1<*, *>, composer: ev1): j73 {
            val composerImpl = composer as jv1
            // Each U call is paired with a later t(false), so the two nested groups stay balanced.
            composerImpl.U(-183245213)
            // e73 is built from what ra7.J returns for onDelta, not from onDelta directly.
            val updatedOnDelta = ra7.J(onDelta, composerImpl)
            composerImpl.U(-492369756)
            var v1 = composerImpl.K()
            // When the slot read by K() holds xl9.c, a new xn2 is created and stored with g0;
            // later passes reuse the stored object.
            if (v1 === xl9.c) {
                val state = xn2(e73(updatedOnDelta, 0))
                composerImpl.g0(state)
                v1 = state
            }
            composerImpl.t(false)
            val v0 = v1 as j73
            composerImpl.t(false)
            return v0
        }
    }
}
