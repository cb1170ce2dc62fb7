/*
 * Sets both flags to true when mode is 0, and to false for any other mode.
 */
package unnamed

import androidx.compose.runtime.MutableState

class SetFlags(
    val firstFlag: MutableState<Boolean>,
    val secondFlag: MutableState<Boolean>,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        val flag = mode == 0
        firstFlag.value = flag
        secondFlag.value = flag
    }
}
