package unnamed

import android.media.MediaMuxer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the audio of every input, then the video, into the started muxer; audio goes first
 * because each video source starts where its audio ended. True once both tracks are written, false when one fails.
 */
class MuxerWriteLambda(
    private val composer: MediaComposer,
    private val muxer: MediaMuxer,
    private val inputs: List<TrackSource>,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return composer.composeMedia(muxer, inputs.toMutableList(), composer.audioSampleRate, composer.outputBuffer!!, TrackType.AUDIO) &&
            composer.composeMedia(muxer, inputs.toMutableList(), composer.videoSampleRate, composer.inputBuffer!!, TrackType.VIDEO)
    }
}
