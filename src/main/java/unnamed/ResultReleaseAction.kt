package unnamed

import androidx.compose.runtime.MutableState

/**
 * Hands a held [CaptionTemplate] to [onResult] and resets both holders.
 */
class ResultReleaseAction : () -> Unit {

    /**
     * invert records which constructor ran and picks the branch in invoke.
     */
    val invert: Boolean
    val onResult: (CaptionTemplate) -> Unit
    val pendingValue: MutableState<Any?>
    val currentValue: MutableState<Any?>

    /**
     * [pendingValue] holds the optional value, [currentValue] the flag.
     */
    constructor(
        pendingValue: MutableState<Any?>,
        onResult: (CaptionTemplate) -> Unit,
        currentValue: MutableState<Any?>,
    ) {
        this.invert = false
        this.pendingValue = pendingValue
        this.onResult = onResult
        this.currentValue = currentValue
    }

    /**
     * Swapped roles: [pendingValue] holds the flag, [currentValue] the required value.
     */
    constructor(
        onResult: (CaptionTemplate) -> Unit,
        pendingValue: MutableState<Any?>,
        currentValue: MutableState<Any?>,
    ) {
        this.invert = true
        this.onResult = onResult
        this.pendingValue = pendingValue
        this.currentValue = currentValue
    }

    /**
     * Both branches clear the flag to false and the value holder to null.
     */
    override fun invoke() {
        if (invert) {
            pendingValue.value = false
            // currentValue must hold a CaptionTemplate here, because the non-null cast throws on
            // null.
            onResult(currentValue.value as CaptionTemplate)
            currentValue.value = null
        } else {
            // A null pending value skips onResult, but both holders are still reset.
            val pending = pendingValue.value as CaptionTemplate?
            if (pending != null) {
                onResult(pending)
            }
            pendingValue.value = null
            currentValue.value = false
        }
    }
}
