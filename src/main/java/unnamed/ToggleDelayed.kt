package unnamed

import com.rennovel.base.util.Constant.Key
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

class ToggleDelayed(
    private val flow: MutableState,
    private val onValue: (Boolean) -> Unit,
    private val onDone: () -> Unit,
) {

    suspend fun run() {
        val ignoreDialogKey: Key = CaptionEditorKt2.ignoreDialogKey
        val firstValue = flow.getValue() as Boolean?
        if (firstValue != null) {
            delay(500L)
            onValue(firstValue)
            onDone()
        }

    }
}
