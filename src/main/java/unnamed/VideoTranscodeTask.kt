/*
 * Runs one video transcode. It validates the requested bitrate and output size, then probes the
 * input file's size and duration, and only when every check passes does it build and execute a
 * TranscodeRequest. Each validation failure goes to VideoTranscodeErrorHandler with its error
 * code, and that handler is also wired into the request callback. State is set to Transcoding on
 * entry and to Finished on success, which also notifies the listener.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.util.Size
import com.squareup.moshi.Types
import com.rennovel.transcoder.entity.SoftCodecConfig
import com.rennovel.transcoder.service.VideoTaskState

class VideoTranscodeTask(val transcodeParams: VideoTranscodeParams) {

    private var _state = VideoTaskState.Init

    /**
     * Both accessors lock the task instance, so reads and writes from different threads are
     * serialized.
     */
    @get:Synchronized @set:Synchronized
    var state: VideoTaskState
        get() = _state
        set(value) {
            _state = value
        }

    private val transcoder by lazy {
        TranscodeManager()
    }

    var listener: TaskStateListener? = null

    fun transcode() {
        state = VideoTaskState.Transcoding

        transcoder.run {
            val errorHandler = VideoTranscodeErrorHandler(this@VideoTranscodeTask)
            transcodeParams.run {
                // Bitrate must lie between 100,000 and 20,000,000 inclusive; for example, 50,000
                // yields TranscodeBitrateError.
                val bitrateError = if (bitrate in 100_000..20_000_000) {
                    TranscodeErrorCode.NoError
                } else {
                    TranscodeErrorCode.TranscodeBitrateError
                }
                var outputSizeError = TranscodeErrorCode.NoError

                // Width is checked first and height only if width passed, so one size error code
                // is kept either way.
                if (outputSizeError == TranscodeErrorCode.NoError &&
                    outputVideoSize.width !in 360..3840) {
                    outputSizeError = TranscodeErrorCode.TranscodeOutputVideoSizeError
                }
                if (outputSizeError == TranscodeErrorCode.NoError &&
                    outputVideoSize.height !in 360..3840) {
                    outputSizeError = TranscodeErrorCode.TranscodeOutputVideoSizeError
                }

                // A bitrate error is reported before a size error, and at most one failure is
                // reported per call.
                if (bitrateError != TranscodeErrorCode.NoError) {
                    errorHandler.onTranscodeFailure(bitrateError)
                } else if (outputSizeError != TranscodeErrorCode.NoError) {
                    errorHandler.onTranscodeFailure(outputSizeError)
                } else {
                    // Each probe uses its own MediaMetadataRetriever; a null size or duration maps
                    // to FileNotSupported.
                    val sourceSize = getInputVideoSize(MediaMetadataRetriever(), inputFilePath)
                    val sourceDuration = getDurationFromPath(MediaMetadataRetriever(), inputFilePath)
                    val inputError = if (sourceSize != null && sourceDuration != null) {
                        // Input dimensions follow the same 360..3840 rule as the output; for
                        // example, a 320x240 source gives TranscodeInputVideoSizeError.
                        if (sourceSize.width in 360..3840 && sourceSize.height in 360..3840) {
                            TranscodeErrorCode.NoError
                        } else {
                            TranscodeErrorCode.TranscodeInputVideoSizeError
                        }
                    } else {
                        TranscodeErrorCode.FileNotSupported
                    }
                    if (inputError != TranscodeErrorCode.NoError) {
                        errorHandler.onTranscodeFailure(inputError)
                    } else {
                        // The file is probed a second time; videoSize!! throws if this probe
                        // returns null.
                        val videoSize = getInputVideoSize(MediaMetadataRetriever(), inputFilePath)
                        val videoDuration = getDurationFromPath(MediaMetadataRetriever(), inputFilePath)
                        val request = TranscodeRequest().apply {
                            callback = null
                            input = FileKey(transcodeParams.inputFilePath)
                            outputPath = transcodeParams.outputFilePath
                            keepAudio = true
                            inputVideoSize = videoSize!!
                            // Each output dimension is rounded to the nearest multiple of 16:
                            // width 1080 gives 1080/16 = 67.5, plus 0.5 = 68, times 16 = 1088.
                            exportVideoSize = Size(
                                /* width = */ ((transcodeParams.outputVideoSize.width * 1.0f) / 16.0f + 0.5f).toInt() * 16,
                                /* height = */ ((transcodeParams.outputVideoSize.height * 1.0f) / 16.0f + 0.5f).toInt() * 16
                            )
                            frameRate = transcodeParams.fps
                            bitrate = transcodeParams.bitrate
                            iFrameInterval = 10
                            mimeType = MediaFormat.MIMETYPE_VIDEO_AVC
                            // Soft codec configs come from a stored JSON list; an empty string or
                            // a null parse result gives an empty list.
                            softCodecConfigs = (MmkvStorage.getStored("softCodecDeviceList", "") as String).run {
                                if (isNotEmpty()) {
                                    val type = Types.newParameterizedType(List::class.java, SoftCodecConfig::class.java)
                                    JsonUtils.fromJsonType(this, type) as List<SoftCodecConfig>?
                                        ?: emptyList()
                                } else {
                                    emptyList()
                                }
                            }
                            // The null callback set above is replaced here with one carrying the
                            // error handler and the input duration.
                            callback = CallbackFunction(22, errorHandler, videoDuration)
                            disableHardwareEncode = false
                        }
                        // execute returns whether the transcode succeeded; false is reported as
                        // TranscodeFailed.
                        val succeeded = transcoderLazy.value.run {
                            submit(request)
                            execute(shouldFilterCodec = false)
                        }
                        if (succeeded) {
                            // The Finished guard prevents a second listener notification if the
                            // state is already Finished.
                            if (state != VideoTaskState.Finished) {
                                state = VideoTaskState.Finished
                                listener?.let { l ->
                                    StateNotifier.notifyListener(l, state)
                                }
                            }
                        } else {
                            errorHandler.onTranscodeFailure(TranscodeErrorCode.TranscodeFailed)
                        }
                    }
                }
            }
        }
    }
}
