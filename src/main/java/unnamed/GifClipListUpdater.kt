/*
 * Suspend block that loads a GIF frame for each ready clip, then posts the full list to the view
 * model.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.GifClip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class GifClipListUpdater(
    val gifClips: List<GifClip>,
    val viewModel: GifClipViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val clips = gifClips

        for (clip in clips) {
            // Throws CancellationException when the scope is cancelled, so postValue is then
            // skipped.
            scope.ensureActive()
            if (clip.isReady) {
                ComposeWidgets2.loadGifFrame(clip, true)
            }
        }

        // The whole list is posted, including clips that were not ready.
        viewModel.gifClips.postValue(clips)
    }
}
