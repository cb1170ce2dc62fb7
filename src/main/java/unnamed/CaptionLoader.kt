package unnamed

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class CaptionLoader(
    val text: String,
    val textState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until TextStateUpdater has finished on IoDispatcher2.dispatcher.
        withContext(IoDispatcher2.dispatcher, TextStateUpdater(text, textState))
    }
}
