/*
 * Suspend function object that turns the current StringResource state into text using the
 * activity's getString on its option's stringResId. It writes that text into textState, or null
 * when no resource is set. The scope argument is not used.
 */
package unnamed

import android.app.Activity

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

class ResourceTextCoroutine(
    private val activity: Activity,
    private val resourceState: MutableState<StringResource?>,
    private val textState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val text = if (resourceState.value == null) {
            null
        } else {
            activity.getString(resourceState.value!!.option.stringResId)
        }
        textState.value = text
    }
}
