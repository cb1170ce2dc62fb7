/*
 * Reads the state's value once. If it is non-null, it waits 500 ms, passes that same value to
 * onValue and calls onDone. A null value does nothing.
 */
package unnamed

import com.rennovel.base.util.Constant.Key
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

class ToggleDelayed(
    private val flow: MutableState<Boolean?>,
    private val onValue: (Boolean) -> Unit,
    private val onDone: () -> Unit,
) {

    suspend fun run() {
        val ignoreDialogKey: Key = EDIT_TEXT_FTE_KEY
        val firstValue = flow.value
        if (firstValue != null) {
            delay(500L)
            onValue(firstValue)
            onDone()
        }

    }
}
