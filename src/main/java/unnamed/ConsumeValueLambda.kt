/*
 * Coroutine body that wraps a pending ButtonStep as a primary or secondary button event and passes
 * it to onClickButton when that is non-null. It then clears the state, whether or not
 * onClickButton was present.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.interaction.MutableInteractionSource

class ConsumeValueLambda (
    buttonStepState: MutableState<ButtonStep?>,
    isPrimaryButton: Boolean,
    onClickButton: MutableInteractionSource?
): suspend (CoroutineScope) -> Unit {
    val buttonStepState = buttonStepState
    val isPrimaryButton = isPrimaryButton
    val onClickButton = onClickButton
    override suspend fun invoke(scope: CoroutineScope) {
        val currentState = buttonStepState.value
        // A null state means nothing is pending, so the body does nothing.
        if (currentState != null) {
            val consumeValue = if (isPrimaryButton) {
                PrimaryButtonEvent(currentState)
            } else { SecondaryButtonEvent(currentState) }
            onClickButton?.a(consumeValue)

            // 清除已消费的值
            buttonStepState.value = null
        }
    }
}
