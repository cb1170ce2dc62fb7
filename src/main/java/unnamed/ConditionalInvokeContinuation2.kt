package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * shouldSkip serves as a first-run flag that the state object keeps between runs.
 */
class ConditionalInvokeContinuation2(
    val callback: Function1<TrackedValue, Unit>,
    val shouldSkip: MutableValueState<Boolean>,
    val valueToSkip: MutableValueState<TrackedValue>,
) : suspend (CoroutineScope) -> Unit {
    // The first run only marks the state; later runs pass the current value on
    override suspend fun invoke(scope: CoroutineScope) {
        if (this.shouldSkip.value as Boolean) {
            val current: TrackedValue = this.valueToSkip.value as TrackedValue
            this.callback.invoke(current)
        } else {
            this.shouldSkip.value = true
        }
    }
}
