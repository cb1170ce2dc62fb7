/*
 * Animates an anchored drag from its current offset to the position of a new anchor, and reports
 * each step through a DragStepCallback on the given drag scope.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun runFrameStep(
    controller: AnchoredDragState,
    duration: Float,
    frame: DragScope,
    curve: AnchorPositions,
    newLocation: Any?
) {
    val target = curve.positionOf(newLocation)
    // A NaN target means newLocation has no position, so nothing runs. A NaN current offset makes
    // the animation start from 0.
    if (!target.isNaN()) {
        val floatRef = Ref.FloatRef()
        floatRef.element = if (controller.offset.floatValue.isNaN()) 0.0f else controller.offset.floatValue
        AnimationRunner.runAnimation(
            floatRef.element,
            target,
            duration,
            controller.animationSpec,
            DragStepCallback(frame, floatRef)
        )
    }
}
