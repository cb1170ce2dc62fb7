/*
 * Coroutine body that sets both captured selection states to -1. The scope argument is not used.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ResetSelectionLambda(
    val first: MutableState<Int?>,
    val second: MutableState<Int?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun
            invoke(scope: CoroutineScope) {
        first.value = -1
        second.value = -1
    }
}
