/*
 * Drains encoder output on its own thread by calling dequeueOutputBuffer repeatedly until running
 * is set to false. Each successful poll resets the retry counter, so only consecutive negative
 * results count toward the limit of ten.
 */
package unnamed

import android.media.MediaCodec
import com.rennovel.foundation.log.Log

class CodecEncodeThread(codec: AacAudioEncoder) : Thread() {

    val codec: MediaCodecWrapper = codec
    var running = true

    // Polls the codec until stopped; ten failed polls in a row or a codec error end the thread.
    override fun run() {
        super.run()
        while (true) {
            var i = 0
            while (true) {
                if (running && i < 10) {
                    try {
                        val flag: Int = codec.dequeueOutputBuffer()
                        if (flag <= -1) {
                            Logger.debug(Log.Tag.Codec, "encode flag:$flag retry count: $i")
                            i++
                            continue
                        }
                        break
                    } catch (e: MediaCodec.CodecException) {
                        Logger.error(
                            Log.Tag.Codec,
                            "msg:%s recoverable:%s transient:%s errorCode:%d",
                            e.diagnosticInfo,
                            e.isRecoverable,
                            e.isTransient,
                            e.errorCode
                        )
                    } catch (e: IllegalStateException) {
                        Logger.error(Log.Tag.Codec, "start encode error %s", e.toString())
                    }
                }
                // Also reached after an IllegalStateException and when running is cleared. A
                // non-negative flag loops back instead.
                return
            }
        }
    }

}
