/*
 * Wraps one MediaMuxer write as a suspend lambda, so a coroutine can run it later with the track,
 * buffer and info captured here.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaMuxer
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope

/** Writes one sample to the muxer's track. */
class SampleWriteTask(
    private val muxer: MediaMuxer,
    private val track: Int,
    private val buffer: ByteBuffer,
    private val info: MediaCodec.BufferInfo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused. writeSampleData takes the sample's size, offset, timestamp and
        // flags from info.
        muxer.writeSampleData(track, buffer, info)
    }
}
