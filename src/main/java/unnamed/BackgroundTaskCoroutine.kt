package unnamed

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class BackgroundTaskCoroutine(
    private val path: String,
    private val timestampRef: Ref.LongRef,
    private val listener: MutableState<Any?>
) {

    suspend fun run() {
        val dispatcher = Dispatchers.IO
        // Runs VideoSizeLoader on Dispatchers.IO with the path, the timestamp holder and the
        // listener.
        withContext(
            dispatcher
        ) { VideoSizeLoader(path, timestampRef, listener)(this) }
    }
}
