/*
 * Each time it is invoked, it sets the Compose flag state to false, stores true under the key, and
 * then runs the callback, in that order.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.rennovel.base.util.Constant.Key

class FlagResetAction(
    private val key: Key,
    private val callback: () -> Unit,
    private val flagState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        resetAndNotify()
    }

    fun resetAndNotify() {
        flagState.value = false
        MmkvStorage.putStored(key, true)
        callback()
    }
}
