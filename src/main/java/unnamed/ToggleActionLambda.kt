/*
 * A zero-argument action whose kind picks one of two toggle behaviours on a ZoomUiState. Kind 0
 * clears the pending flag and posts a ToggleEvent carrying flagState's value. Any other kind posts
 * the negated enabled state right away when no keyframes exist. When keyframes exist, it instead
 * stores the negated state in pendingState and raises flagState for later confirmation.
 */
package unnamed

class ToggleActionLambda(
    val owner: ZoomUiState,
    val pendingState: MutableValue<Boolean>,
    val flagState: MutableValue<Boolean>,
    val kind: Int,
) : () -> Unit {

    fun runAction() {
        when (kind) {
            0 -> {
                pendingState.value = false
                val booleanValue = flagState.value
                owner.events.post(ToggleEvent(booleanValue))
                return
            }
            else -> {
                // keyframes.value is cast to List, so a non-list value throws ClassCastException.
                val hasKeyframes = !(owner.keyframes.value as List<*>).isEmpty()
                val enabledState = owner.isEnabled
                if (hasKeyframes) {
                    pendingState.value = !enabledState.value
                    flagState.value = true
                } else {
                    val enabled = !enabledState.value
                    owner.events.post(ToggleEvent(enabled))
                }
                return
            }
        }
    }

    override fun invoke() {
        runAction()
    }
}
