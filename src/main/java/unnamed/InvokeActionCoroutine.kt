/*
 * Suspending body that requests focus on the held FocusRequester.
 */
package unnamed

import androidx.compose.ui.focus.FocusRequester

class InvokeActionCoroutine(
    val action: FocusRequester
) {
    suspend fun run() {
        action.requestFocus()
    }
}
