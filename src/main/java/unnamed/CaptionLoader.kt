/*
 * Runs a TextStateUpdater built from text and textState with Dispatchers.IO as its context, and
 * suspends until that block finishes.
 */
package unnamed

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class CaptionLoader(
    val text: String,
    val textState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until TextStateUpdater has finished on Dispatchers.IO.
        withContext(Dispatchers.IO, TextStateUpdater(text, textState))
    }
}
