package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation

/**
 * Extracts the audio of [params] with [exporter] (decoded to WAV, or re-encoded to M4A), kept in
 * the presenter's running tasks so that it can be cancelled; the last progress is 1 on success and
 * 0 on failure.
 */
class LoadAction(
    private val presenter: ProgressPresenter,
    private val exporter: AudioExporter,
    private val params: AudioExtractParams,
    private val id: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.scope.withLock { presenter.itemCache[id.toLong()] = exporter }
        val ok = runCatching {
            exporter.export(AudioTranscodeParams(params.inputPath, params.outputPath, params.fileFormat,
                params.outputChannel, params.outputSampleRate, params.bitrate))
        }.getOrDefault(false)
        presenter.scope.withLock { presenter.itemCache.remove(id.toLong()) }
        ProgressPresenter.updateProgress(presenter, id, if (ok) 1f else 0f)
    }
}
