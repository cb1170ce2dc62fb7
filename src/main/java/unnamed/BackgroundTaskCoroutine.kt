package unnamed

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

class BackgroundTaskCoroutine(
    private val path: String,
    private val timestampRef: Ref.LongRef,
    private val listener: MutableState<Any?>
) {

    suspend fun run() {
        val dispatcher = IoDispatcher2.io
        // Runs VideoSizeLoader on IoDispatcher2.io with the path, the timestamp holder and the
        // listener.
        withContext(
            dispatcher
        ) { VideoSizeLoader(path, timestampRef, listener)(this) }
    }
}
