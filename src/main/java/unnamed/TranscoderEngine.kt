package unnamed

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.rennovel.foundation.log.Log
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Re-encodes the video track of each submitted [TranscodeRequest] to the request's size, bit rate,
 * frame rate and key-frame interval: the decoder's YUV 4:2:0 frames are scaled plane by plane and
 * fed to the encoder, and the audio track is copied as it is. An export's frames in its trim
 * ranges are left out and the rest re-timed by its speed, while its audio is made alongside by an
 * [AudioProcessThread] (decoded at [tempo], [rate] and [pitch]) into the same muxer.
 */
class TranscoderEngine(private val tempo: Double = 0.0, private val rate: Double = 0.0, private val pitch: Double = 0.0) {
    private val requests = ArrayList<TranscodeRequest>()

    @Volatile
    private var cancelled = false

    @Volatile
    private var audio: AudioProcessThread? = null

    val encodeStage = TranscodeStage()
    val outputStage = TranscodeStage()

    fun submit(request: TranscodeRequest) {
        requests.add(request)
    }

    /** Stops the running transcode after its current frame; it then fails and its output is deleted. */
    fun cancel() {
        cancelled = true
        audio?.stopped = true
    }

    /** Runs the submitted requests in order; false as soon as one fails. */
    fun execute(shouldFilterCodec: Boolean): Boolean {
        val pending = ArrayList(requests)
        requests.clear()
        return pending.all { request ->
            try {
                transcode(request)
                true
            } catch (e: Exception) {
                if (outputStage.error == null) encodeStage.error = e
                Logger.e(TAG, "transcode ${request.outputPath} failed", e)
                File(request.outputPath).delete()
                false
            }
        }
    }

    private fun transcode(request: TranscodeRequest) {
        val extractor = MediaExtractor()
        extractor.setDataSource((request.input as FileKey).path)
        var videoTrack = -1
        var audioTrack = -1
        for (i in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
            if (videoTrack < 0 && mime.startsWith("video/")) videoTrack = i
            if (audioTrack < 0 && mime.startsWith("audio/") && request.keepAudio && !request.useSurface) audioTrack = i
        }
        require(videoTrack >= 0) { "no video track" }
        val inputFormat = extractor.getTrackFormat(videoTrack)
        val durationUs = if (inputFormat.containsKey(MediaFormat.KEY_DURATION)) inputFormat.getLong(MediaFormat.KEY_DURATION) else 0L
        val outSize = request.exportVideoSize
        val outputFormat = MediaFormat.createVideoFormat(request.mimeType, outSize.width, outSize.height).apply {
            setInteger(MediaFormat.KEY_BIT_RATE, request.bitrate)
            setInteger(MediaFormat.KEY_FRAME_RATE,
                if (request.frameRate > 0) request.frameRate else getIntOrDefault(inputFormat, MediaFormat.KEY_FRAME_RATE, 30))
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, request.iFrameInterval)
            setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
        }
        val decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME)!!)
        decoder.configure(inputFormat, null, null, 0)
        val encoder = MediaCodec.createEncoderByType(request.mimeType)
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        File(request.outputPath).delete()
        val muxer = output { MediaMuxer(request.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4) }
        if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            muxer.setOrientationHint(inputFormat.getInteger(MediaFormat.KEY_ROTATION))
        }
        // An export's audio adds its track now and writes once the video's track has started the muxer.
        val audioConfig = if (request.useSurface && request.keepAudio) exportAudio(request, muxer) else null
        var audio: AudioProcessThread? = null
        // The frame callback (an export's overlay pass) is told of each kept frame at its time with the cuts
        // taken out, with a renderer of the output's size; no GL here, so its layers are not laid over the frame.
        // Its overlay layer is cleared once the pass has handed it on, as the renderer's GL draw clears it after
        // each frame: the pass draws on a clear layer what is live at the next frame.
        val overlay = request.progressListener?.let {
            VideoOverlayRenderer().apply {
                width = outSize.width
                height = outSize.height
            }
        }
        decoder.start()
        encoder.start()
        try {
            audio = audioConfig?.let { config -> AudioProcessThread().apply { setConfig(config) } }
            this.audio = audio
            audio?.start()
            overlay?.initialize()
            var frameWidth = getIntOrDefault(inputFormat, MediaFormat.KEY_WIDTH, request.inputVideoSize.width)
            var frameHeight = getIntOrDefault(inputFormat, MediaFormat.KEY_HEIGHT, request.inputVideoSize.height)
            var videoOut = -1
            var audioOut = -1
            var inputDone = false
            var decodeDone = false
            var encodeDone = false
            // The encoder frees an input buffer only once its output is taken: a pass waits for one no longer than
            // for its other steps and takes a decoded frame only with one in hand, so it always goes on to the output.
            var input = -1
            val info = MediaCodec.BufferInfo()
            extractor.selectTrack(videoTrack)
            while (!encodeDone) {
                if (cancelled) throw IOException("cancelled")
                if (!inputDone) {
                    val index = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val size = extractor.readSampleData(decoder.getInputBuffer(index)!!, 0)
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                if (!decodeDone && input < 0) input = encoder.dequeueInputBuffer(TIMEOUT_US)
                if (!decodeDone && input >= 0) {
                    val index = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        val format = decoder.outputFormat
                        frameWidth = getIntOrDefault(format, MediaFormat.KEY_WIDTH, frameWidth)
                        frameHeight = getIntOrDefault(format, MediaFormat.KEY_HEIGHT, frameHeight)
                    } else if (index >= 0) {
                        val endOfStream = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                        val pts = exportTime(request, info.presentationTimeUs)
                        if (info.size > 0 && pts >= 0) {
                            overlay?.let {
                                request.progressListener?.onFrame(cutTime(request, info.presentationTimeUs), it)
                                it.videoBitmap?.eraseColor(0)
                            }
                            val frame = decoder.getOutputBuffer(index)!!
                            frame.position(info.offset).limit(info.offset + info.size)
                            val target = encoder.getInputBuffer(input)!!
                            scaleYuv420(frame, frameWidth, frameHeight, target, outSize.width, outSize.height)
                            encoder.queueInputBuffer(input, 0, target.position(), pts, if (endOfStream) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                            input = -1
                        }
                        decoder.releaseOutputBuffer(index, false)
                        if (endOfStream) {
                            if (input >= 0) queueEndOfStream(encoder, input)
                            decodeDone = true
                        }
                    }
                }
                val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoOut = muxer.addTrack(encoder.outputFormat)
                    if (audioTrack >= 0) audioOut = muxer.addTrack(extractor.getTrackFormat(audioTrack))
                    output { muxer.start() }
                    audioConfig?.encoderReady?.countDown()
                } else if (index >= 0) {
                    if (info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                        output { muxer.writeSampleData(videoOut, encoder.getOutputBuffer(index)!!, info) }
                        if (durationUs > 0) request.callback?.onProgress(info.presentationTimeUs.toFloat() / durationUs)
                    }
                    encoder.releaseOutputBuffer(index, false)
                    encodeDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                }
            }
            extractor.unselectTrack(videoTrack)
            if (audioOut >= 0) copyTrack(extractor, audioTrack, muxer, audioOut)
            if (audio != null) {
                audio.join()
                if (cancelled) throw IOException("cancelled")
                if (!audio.completed) throw IOException("audio failed", audio.error)
            }
            output { muxer.stop() }
        } finally {
            if (audio != null) {
                audio.stopped = true
                audioConfig?.encoderReady?.countDown()
                audio.join()
                this.audio = null
            }
            decoder.stop()
            decoder.release()
            encoder.stop()
            encoder.release()
            muxer.release()
            extractor.release()
            overlay?.release()
        }
    }

    /** Runs a step of writing the output, keeping what fails it as [outputStage]'s error. */
    private fun <T> output(step: () -> T): T = try {
        step()
    } catch (e: Exception) {
        outputStage.error = e
        throw e
    }

    /**
     * The time a source frame takes in an export: its trim ranges that ended before it are taken
     * out and the rest scaled by the speed; -1 for a frame inside a trim range.
     */
    private fun exportTime(request: TranscodeRequest, timeUs: Long): Long {
        val time = cutTime(request, timeUs)
        return if (time < 0 || !request.useSurface) time else (time * request.speedFactor).toLong()
    }

    /** A source frame's time with an export's trim ranges that ended before it taken out; -1 inside one. */
    private fun cutTime(request: TranscodeRequest, timeUs: Long): Long {
        if (!request.useSurface) return timeUs
        var removed = 0L
        for (trim in request.trimSegments) {
            if (timeUs >= trim.ptsInUs && timeUs < trim.endTimeInUs) return -1
            if (timeUs >= trim.endTimeInUs) removed += trim.durationInUs
        }
        return timeUs - removed
    }

    /** An export's audio: the input's track (or the dubbed one) with its tracks mixed in, written to [muxer]. */
    private fun exportAudio(request: TranscodeRequest, muxer: MediaMuxer) = AudioConfig().apply {
        inputKey = request.input!!
        sourcePath = request.dubbedAudioPath
        this.muxer = muxer
        speed = request.speedFactor
        trimInfos = request.trimSegments
        mixer.setAudioInfos(request.audioClips)
        bgmPath = request.mixAudio?.title
        noiseLevel = request.mixVolume
        tempo = this@TranscoderEngine.tempo
        rate = this@TranscoderEngine.rate
        pitch = this@TranscoderEngine.pitch
    }

    private fun queueEndOfStream(codec: MediaCodec, index: Int) {
        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
    }

    private fun copyTrack(extractor: MediaExtractor, track: Int, muxer: MediaMuxer, outTrack: Int) {
        extractor.selectTrack(track)
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        val buffer = ByteBuffer.allocate(1024 * 1024)
        val info = MediaCodec.BufferInfo()
        while (true) {
            info.size = extractor.readSampleData(buffer, 0)
            if (info.size < 0) break
            info.offset = 0
            info.presentationTimeUs = extractor.sampleTime
            info.flags = extractor.sampleFlags
            muxer.writeSampleData(outTrack, buffer, info)
            if (!extractor.advance()) break
        }
        extractor.unselectTrack(track)
    }

    companion object {
        private val TAG = Log.Tag.Codec
        private const val TIMEOUT_US = 10_000L

        /**
         * Scales a planar YUV 4:2:0 frame (Y, then U, then V) by nearest neighbour into [target],
         * leaving its position after the written frame.
         */
        @JvmStatic
        fun scaleYuv420(source: ByteBuffer, width: Int, height: Int, target: ByteBuffer, outWidth: Int, outHeight: Int) {
            val base = source.position()
            target.clear()
            var planeStart = base
            for (plane in 0 until 3) {
                val shift = if (plane == 0) 0 else 1
                val w = width shr shift
                val h = height shr shift
                val ow = outWidth shr shift
                val oh = outHeight shr shift
                for (y in 0 until oh) {
                    val row = planeStart + (y * h / oh) * w
                    for (x in 0 until ow) target.put(source.get(row + x * w / ow))
                }
                planeStart += w * h
            }
        }
    }
}
