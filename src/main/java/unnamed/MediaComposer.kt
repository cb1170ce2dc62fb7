/*
 * Joins one kind of track from several media files into a single muxer track. composeMedia opens
 * an extractor per source, picks a track by MIME substring and copies samples through the caller's
 * buffer into the muxer. Timestamps are shifted so that each source continues where the previous
 * one ended. The timestamps list links calls on one instance: an AUDIO call records each source's
 * end time, and a later call of another type takes those values in order. So the audio call must
 * run first, over the same number of sources.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.rennovel.foundation.log.Log
import java.nio.ByteBuffer
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.runBlocking

class MediaComposer{

    val logTag: com.rennovel.foundation.log.Log.Tag = Log.Tag.Mp4Extractor
    var videoTrackIndex = 0
    var audioTrackIndex = 0
    var inputBuffer: ByteBuffer? = null
    var outputBuffer: ByteBuffer? = null
    var videoFormat: MediaFormat? = null
    var audioFormat: MediaFormat? = null
    var audioSampleRate = 0
    var videoSampleRate = 0
    /**
     * Added to the running time after each audio source, before that time is recorded.
     */
    var timeOffset:Long = 0

    val logger = newFixedThreadPoolContext(3, "com.rennovel.media_composer")


    /**
     * Appends the chosen track of every source, in list order, to dstTrack as one continuous
     * stream, then ends it with an empty end-of-stream sample. False, once logged, when any exception stops it.
     */
    fun composeMedia(
        mediaMuxer: MediaMuxer, srcList: MutableList<TrackSource>,
        dstTrack: Int, configuration: ByteBuffer, type: TrackType): Boolean {
        try {
            // Running output time across all sources; it starts at 0 and only grows within audio
            // calls.
            var presenttationTimeUs:Long = 0
            for (source in srcList) {
                val mediaExtractor = MediaExtractor()
                try {
                mediaExtractor.apply {
                    setDataSource(source.path)
                }
                // Falls back to the first track when no track matches the requested type
                var index = 0
                for (i in 0 until mediaExtractor.trackCount) {
                    val format = mediaExtractor.getTrackFormat(i)
                    if (format.containsKey("mime") && format.getString("mime")!!.contains(type.value)) {
                        index = i
                        break
                    }
                }
                mediaExtractor.selectTrack(index)

                // Starting from the first sample's own time makes that sample's delta 0, so it
                // lands exactly at the running time carried over from the previous source.
                var previousTimeUs = mediaExtractor.sampleTime
                var size = 0
                while (true) {
                    size = mediaExtractor.readSampleData(configuration, 0)
                    // The loop stops on an empty read at the end of data or on the first sample
                    // past endTimeUs; that sample is not written.
                    if (size > 0 && mediaExtractor.sampleTime <= source.endTimeUs) {
                        // For example, a previous time of 0 and a sample at 33,333 move the
                        // running time forward by 33,333.
                        presenttationTimeUs += mediaExtractor.sampleTime - previousTimeUs
                        previousTimeUs = mediaExtractor.sampleTime
                        val tmpBufferInfo = MediaCodec.BufferInfo().apply {
                            flags = mediaExtractor.sampleFlags
                            this.size = size
                            offset = 0
                            presentationTimeUs = presenttationTimeUs
                        }
                        // runBlocking returns only after the block completes, so the shared
                        // configuration buffer is not refilled by the next readSampleData before
                        // then.
                        runBlocking(block = SampleWriteTask( mediaMuxer,dstTrack, configuration, tmpBufferInfo))
                        if (mediaExtractor.advance() || size < 0) {
                            continue
                        }
                    }
                    break
                }
                // For example, if audio from the first source ends at 5,000,000 with timeOffset
                // 20,000, then 5,020,000 is stored. The matching video call then restarts the
                // second source from 5,020,000, whatever its own samples reached.
                if(type == TrackType.AUDIO){
                    presenttationTimeUs += timeOffset
                    timestamps.add(presenttationTimeUs)
                }else{
                    // An empty list throws here, and the outer catch turns that into a false
                    // result.
                    presenttationTimeUs = timestamps.removeAt(0)
                }
                } finally {
                    // Each extractor is released even when reading or writing a sample throws.
                    mediaExtractor.release()
                }
            }
            // A zero-size sample flagged END_OF_STREAM closes the destination track after the last
            // source.
            val bufferInfo = MediaCodec.BufferInfo().apply {
                offset = 0
                this.size = 0
                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM
                presentationTimeUs = 0
            }
            mediaMuxer.writeSampleData(dstTrack, configuration, bufferInfo)
            return true
        }catch (e:Exception){
            Logger.info(logTag, "MediaComposer composeMedia %s ", e.toString())
            return false
        }

    }

    /**
     * This list persists across composeMedia calls on the same instance: audio calls append to it
     * and other calls consume it from the front.
     */
    private val timestamps: ArrayList<Long> = ArrayList()

    companion object {
        //用于判断音视频文件的MimeType
        @JvmStatic
        fun hasMimeType(mediaFormat: MediaFormat, mimeKeys: String?): Boolean {
            // The stored MIME is lowercased but mimeKeys is not, so mimeKeys must be lowercase and
            // non-null to match.
            return if (mediaFormat.containsKey(MediaFormat.KEY_MIME)) {
                val mime = mediaFormat.getString(MediaFormat.KEY_MIME)?.lowercase()
                mime != null && mime.contains(mimeKeys!!)
            } else {
                false
            }
        }
    }
}
