package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Cancels the noise reduction that [viewModel] runs: its denoiser stops at its next step and a
 * download in progress stops, so the job reports the user's cancel.
 */
class CancelDenoiseTask(
    private val viewModel: AudioDenoiseViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val denoiser = viewModel.audioDenoiser ?: return
        denoiser.cancelled = true
        denoiser.downloader?.canceled?.set(true)
    }
}
