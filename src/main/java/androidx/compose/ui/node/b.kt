package androidx.compose.ui.node

import unnamed.ElementCompat
import unnamed.ElementHolder
import unnamed.RequestEvent

/**
 * Decides how one element relates to another.
 */
object b {
    /** Shared ElementHolder whose index is -1. */
    @JvmField
    val a = ElementHolder().apply { index = -1 }

    /**
     * Compares two RequestEvents.
     *
     * @param left the first RequestEvent
     * @param right the second RequestEvent
     * @return 2 if left equals right; 1 if they are compatible, or left is a ForceUpdateElement whose wrapped element is compatible with right; 0 otherwise
     */
    @JvmStatic
    fun a(left: RequestEvent, right: RequestEvent): Int =
        when {
            // Equality is checked first, so equal events give 2 without consulting ElementCompat.
            left == right -> 2
            // Both checks must fail for 0; one compatible match is enough for 1.
            !ElementCompat.isCompatible(left, right) &&
                (left !is ForceUpdateElement || !ElementCompat.isCompatible(left.b, right)) -> 0
            else -> 1
        }
}
