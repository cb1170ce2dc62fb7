/*
 * Is a suspend block for a coroutine scope that calls a on the focus requester only if shouldFocus
 * was true when it was built.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusRequester

class ConditionalInvokeContinuation(
    val shouldFocus: Boolean,
    val focusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldFocus) {
            focusRequester.a()
        }
    }
}
