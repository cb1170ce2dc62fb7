package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange

/**
 * kind 0 expects a PointerInputChange and consumes it after the action. Any other kind expects a Boolean and
 * passes it with FlagTarget.Stroke.
 */
class DispatchLambda8(val action: Function2<Any?, Any?, Any?>, val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as PointerInputChange
                val delta = scope.positionChange()
                action(scope, delta)
                scope.consume()
            }
            else -> {
                val enabled = p1 as Boolean
                action(FlagTarget.Stroke, enabled)
            }
        }
    }
}
