/*
 * Sets up and runs a recording session. The constructor prepares the encoder settings, then the
 * process-wide audio capture: its frame buffers, its AudioRecord with echo, noise and gain
 * effects, and a capture thread that starts only once. It then builds the stream controller, the
 * settings, the stats reporter and the camera session. startRecording prepares the video encoder,
 * and the companion functions map camera sizes onto the available qualities. startSession must run
 * before reportSession, because reportSession reads the lateinit benchmark and the session start
 * time, and it also needs outputPath to be set.
 */
package unnamed

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.audiofx.AutomaticGainControl
import android.util.Size
import com.pedro.rtplibrary.view.OpenGlView
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.tedit.model.Project
import com.rennovel.base.tedit.model.ProjectSource
import com.rennovel.base.util.Constant
import com.rennovel.capture.bi.Benchmark
import com.rennovel.capture.bi.CameraSession
import com.rennovel.capture.bi.RecordSettingsV2
import com.rennovel.foundation.bi.hardware.CpuInfo
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.rennovel.teleprompter.model.TeleprompterMode
import java.util.Date
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import unnamed.CameraFacing as CameraPosition
import unnamed.VideoResolution as VideoQuality

/**
 * 录制控制：准备音频采集与编码参数，管理摄像头切换，并记录会话埋点。
 */
class LiveRecordPresenter(view: OpenGlView, type: ProjectModelResponse.Type, val clock: NanoClock) : BeautyEffectEngine.EffectSession {
    /** Current camera facing; toggled by [switchCamera]. */
    var cameraPosition = CameraPosition.FRONT
    var videoQuality = VideoQuality.HD
    var outputPath: String? = null
    val cameraSourceType = CameraSourceType.REAL_CAMERA

    /** Upper bound for the recording frame rate. */
    var targetFpsCap = 30
    /**
     * Created in init with its host flag set. Its audio fields decide how the shared audio capture
     * is prepared, and startRecording reads its rotation and I-frame interval.
     */
    val encoderConfig: EncoderConfig
    val streamController: StreamController
    val recordSettings: RecordSettingsV2
    val cameraSession: CameraSession
    /** The session's settings: the record settings reported when it ends. */
    val settings: RecordSettingsV2 get() = recordSettings
    val statsReporter: StatsReporter
    /**
     * Assigned only by startSession, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionId: String
    /**
     * Replaced with a new Benchmark on every startSession. reportSession fills it in and posts it.
     */
    override lateinit var benchmark: Benchmark

    init {
        encoderConfig = EncoderConfig()
        // Only the Host type sets this. It also decides whether automatic gain control is enabled
        // below.
        val isHost: Boolean = (type == ProjectModelResponse.Type.Host)
        encoderConfig.isHost = isHost

        // Prepare the shared audio capture with the encoder's audio parameters.
        val audioCapture = AudioCaptureHolder.audioCapture
        val sampleRate = encoderConfig.sampleRate
        val audioSource = encoderConfig.audioSource
        val isStereo = encoderConfig.isStereo
        val echoCancellation = encoderConfig.echoCancellation
        val noiseSuppression = encoderConfig.noiseSuppression
        // The frame buffers are rebuilt only when the sample rate or channel count differs from
        // what the shared capture already holds. If buffers already exist for other parameters,
        // the constructor throws, so a second presenter with different audio settings fails here.
        if (audioCapture.sampleRate != sampleRate || audioCapture.isStereo != isStereo) {
            val frameBuffers = audioCapture.frameBuffers
            if (!frameBuffers.isEmpty()) {
                throw RuntimeException("Multiple prepare with different parameters")
            }
            Logger.info(
                Log.Tag.Camera,
                "Preparing audio frame buffer: sampleRate=$sampleRate, isStereo=$isStereo"
            )
            audioCapture.sampleRate = sampleRate
            audioCapture.isStereo = isStereo
            // Channels times 160 times the sample rate, divided by 1000, in integer arithmetic.
            // For example, mono at 44100 gives 160*44100/1000 = 7056 bytes, and stereo at 48000
            // gives 2*160*48000/1000 = 15360 bytes.
            audioCapture.frameSize = (if (isStereo) 2 else 1) * 160 * sampleRate / 1000
            // Preallocates four frames. Each one spans its whole array, with offset 0 and length
            // equal to frameSize.
            for (index in 0 until 4) {
                val frame = AudioFrame()
                val frameSize = audioCapture.frameSize
                frame.data = ByteArray(frameSize)
                frame.offset = 0
                frame.length = frameSize
                frameBuffers.add(frame)
            }
        }
        val audioRecord = audioCapture.audioRecord
        // The AudioRecord is created only once per shared capture. When one already exists, it is
        // reused as is and no effects are attached again.
        if (audioRecord == null) {
            val channelConfig = if (audioCapture.isStereo) {
                AudioFormat.CHANNEL_IN_STEREO
            } else {
                AudioFormat.CHANNEL_IN_MONO
            }
            val minBufferSize = AudioRecord.getMinBufferSize(
                audioCapture.sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT
            )
            // getMinBufferSize returns a negative error code when the platform does not support
            // the rate or channel setup. In that case only a warning is logged, audioRecord stays
            // null, and the effects block below is skipped.
            if (minBufferSize <= 0) {
                Logger.warn(
                    Log.Tag.Camera,
                    "error to get PCMBuffer sampleRate=${audioCapture.sampleRate}, isStereo=${audioCapture.isStereo}"
                )
            } else {
                val created = AudioRecord(
                    audioSource,
                    audioCapture.sampleRate,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize
                )
                audioCapture.audioRecord = created
                created.state
            }
            // The field is read again so that effects are attached only when creation above
            // succeeded.
            val sessionRecord = audioCapture.audioRecord
            if (sessionRecord != null) {
                // The effects are bound to the new record's audio session id, so they act on this
                // capture stream.
                val audioEffects = AudioEffects(sessionRecord.audioSessionId)
                audioCapture.audioEffects = audioEffects
                audioEffects.setEchoCancellation(echoCancellation)
                audioEffects.setNoiseSuppression(noiseSuppression)
                val agcAvailable = AutomaticGainControl.isAvailable()
                val effectsTag = AudioEffects.TAG
                // A gain control is created only when the platform reports one is available and
                // none is attached yet. It is enabled only for hosts.
                if (agcAvailable && audioEffects.automaticGainControl == null) {
                    // AutomaticGainControl.create can return null even when isAvailable is true,
                    // which is why the result is checked.
                    val control = AutomaticGainControl.create(audioEffects.audioSessionId)
                    audioEffects.automaticGainControl = control
                    if (control != null) {
                        control.setEnabled(isHost)
                        Logger.debug(effectsTag, "AutoGainControl enabled:$isHost")
                    } else {
                        Logger.warn(effectsTag, "This device doesn't implement AutoGainControl")
                    }
                } else {
                    Logger.warn(effectsTag, "This device doesn't implement AutoGainControl")
                }
            }
        } else {
            audioRecord.state
        }

        // The controller draws into the given OpenGlView and always uses the REAL_CAMERA source
        // type.
        streamController = StreamController(view, cameraSourceType)

        val capture = AudioCaptureHolder.audioCapture
        // The isStarted flag lives on the shared capture, so the capture thread starts once for
        // all presenters, not once per instance.
        if (!capture.isStarted) {
            capture.isStarted = true
            val captureThread = AudioCaptureThread(capture)
            capture.captureThread = captureThread
            captureThread.start()
        }
        recordSettings = RecordSettingsV2()
        statsReporter = StatsReporter(view.getContext())

        cameraSession = CameraSession()
    }

    fun startRecording(width: Int, height: Int) {
        // Computed as a Long so the product cannot overflow an Int. For 1280x720:
        // 1280*2*720*30*3*8 = 1,327,104,000, and shifting right by 8 gives 5,184,000. For
        // 1920x1080 the product is 2,985,984,000, which is above Int.MAX_VALUE, and the result is
        // 11,664,000.
        val bitrate = (width * 2L * height * 30 * 3 * 8 shr 8).toInt()
        val fps = computeFps()
        val iFrameInterval = encoderConfig.iFrameInterval
        val rotation = encoderConfig.rotation
        // A previously prepared encoder is stopped first, so calling this again re-prepares it
        // with the new size.
        if (streamController.isEncoderPrepared) {
            streamController.videoEncoder.stop(true)
        }
        streamController.videoEncoder.prepare(
            width,
            height,
            fps,
            bitrate,
            rotation,
            iFrameInterval,
            EncoderInputFormat.SURFACE,
            -1,
            -1
        )
        streamController.isEncoderPrepared = true
    }

    /**
     * Both the preview sizes and the video sizes are turned into quality lists. The shorter list
     * is returned, and a tie returns the video-size list. Only the counts are compared; the two
     * lists are not intersected.
     */
    fun getAvailableQualities(): ArrayList<VideoQuality> {
        val previewQualities: ArrayList<VideoQuality> =
            filterUsableQualities(streamController.cameraController.getSupportedPreviewSizes().toList())
        val frameQualities: ArrayList<VideoQuality> =
            filterUsableQualities(streamController.cameraController.getSupportedVideoSizes().toList())

        return if (previewQualities.size < frameQualities.size) previewQualities
        else frameQualities
    }

    /**
     * The stored value must be an Int, or the cast throws. For example, a stored 20 gives min(30,
     * max(10, 28)) = 28, a stored 5 gives 10, and a stored 25 gives 35, capped to 30.
     */
    fun computeFps(): Int {
        val historyAdaptiveFps = MmkvStorage.getStored(
            Constant.Key.RECORD_LAST_FPS,
            encoderConfig.defaultFps
        ) as Int
        // 历史自适应 fps * 1.4，不低于 10，且不超过 [targetFpsCap]。
        return min(
            targetFpsCap,
            max(10, (historyAdaptiveFps * 1.4f).toInt())
        )
    }

    /**
     * Each call starts a new session id, a new start time, a skip count of zero and a new
     * Benchmark. The benchmark is sent to the stats reporter's handler before any project data is
     * read.
     */
    fun startSession(project: Project?) {
        val script: ScriptItem? = project?.script
        sessionId = DeviceIds.newId()
        val cur = Date()
        recordSettings.startTime = cur
        recordSettings.sessionId = sessionId
        recordSettings.skipCount = 0
        val newBenchmark = Benchmark()
        newBenchmark.sessionId = sessionId
        benchmark = newBenchmark
        statsReporter.handler.obtainMessage(1001, benchmark).sendToTarget()
        // With no project or no script, only the camera session's id is updated. The project
        // source, type, host ratio and title keep whatever a previous session wrote.
        if (project == null || script == null) {
            cameraSession.sessionId = sessionId
            return
        }
        // The branches are checked in order, so a published project is AiBlessProject even if it
        // is also deleted.
        val source = when {
            project.isPublished -> ProjectSource.AiBlessProject
            project.isDeleted -> ProjectSource.OfficialTemplate
            project.title.isNullOrEmpty() -> ProjectSource.RegularProject
            else -> ProjectSource.ModifiedOfficialTemplate
        }
        recordSettings.projectSource = source
        recordSettings.projectType = project.type.biName
        // Empty content yields NaN instead of dividing by zero, and the next step stores that as
        // -1.0.
        val hostRatio = if (script.content.isEmpty()) {
            Double.NaN
        } else {
            // A dialog is the range startIndex..endIndex of the content. joinToString uses ", " as
            // the separator by default, and it counts toward the length. With content "Hello world"
            // and dialogs 0..4 and 20..22, "Hello, " is 7 chars, so 7/11 ≈ 0.64.
            script.dialogs
                .joinToString { dialog ->
                    if (dialog.endIndex < script.content.length) script.content.substring(dialog.startIndex, dialog.endIndex + 1) else ""
                }
                .length.toDouble() / script.content.length
        }
        recordSettings.hostCharacterRatio = if (hostRatio.isNaN()) -1.0 else hostRatio
        recordSettings.scriptTitle = script.title
        cameraSession.scriptEmpty = script.content.isEmpty()
        cameraSession.sessionId = sessionId
    }

    /**
     * Only AI_MODE maps to the AI teleprompter and "voice_sync". Every other value maps to the
     * non-AI mode and "continuous_scroll".
     */
    fun setTeleprompterMode(selectedMode: AiMode) {
        val mode: TeleprompterMode
        if (selectedMode == AiMode.AI_MODE) {
            mode = TeleprompterMode.MODE_AI
        } else {
            mode = TeleprompterMode.MODE_NON_AI
        }
        recordSettings.teleprompterMode = mode
        cameraSession.teleprompterMode = if (selectedMode == AiMode.AI_MODE) "voice_sync" else "continuous_scroll"
    }

    fun reportSession() {
        // The data-class copy gives the posted event its own object, so later changes to
        // recordSettings do not reach it. The fields below are then adjusted only on that object.
        val copy = recordSettings.copy(
            sessionId = recordSettings.sessionId,
            startTime = recordSettings.startTime,
            videoSize = recordSettings.videoSize,
            duration = recordSettings.duration,
            skipCount = recordSettings.skipCount,
            matchScore = recordSettings.matchScore,
            orientation = recordSettings.orientation,
            background = recordSettings.background,
            backgroundBlur = recordSettings.backgroundBlur,
            projectId = recordSettings.projectId,
            isDefaultProject = recordSettings.isDefaultProject,
            aspectRatio = recordSettings.aspectRatio,
            pauseCount = recordSettings.pauseCount,
            backToPrevCount = recordSettings.backToPrevCount,
            goToNextCount = recordSettings.goToNextCount,
            pauseRetakeMode = recordSettings.pauseRetakeMode,
            mattingEnabled = recordSettings.mattingEnabled,
            mattingAware = recordSettings.mattingAware,
            projectSource = recordSettings.projectSource,
            videoFps = recordSettings.videoFps,
            exposureLocked = recordSettings.exposureLocked,
            hostCharacterRatio = recordSettings.hostCharacterRatio,
            scriptTitle = recordSettings.scriptTitle,
            soundControlEnabled = recordSettings.soundControlEnabled,
            voiceControlEnabled = recordSettings.voiceControlEnabled,
            voiceControlStart = recordSettings.voiceControlStart,
            voiceControlEnd = recordSettings.voiceControlEnd,
            projectType = recordSettings.projectType,
            videoExported = recordSettings.videoExported,
            microphoneType = recordSettings.microphoneType,
            resumeCount = recordSettings.resumeCount,
            gridEnabled = recordSettings.gridEnabled,
            recordingDuration = recordSettings.recordingDuration,
            teleprompterMode = recordSettings.teleprompterMode,
            chromaKeyColor = recordSettings.chromaKeyColor,
            chromaKeySimilarity = recordSettings.chromaKeySimilarity,
            chromaKeySmoothness = recordSettings.chromaKeySmoothness,
            isSampleProject = recordSettings.isSampleProject,
            backgroundMode = recordSettings.backgroundMode,
            isBackgroundSwitched = recordSettings.isBackgroundSwitched,
            frameRateChanged = recordSettings.frameRateChanged,
            resolutionChanged = recordSettings.resolutionChanged,
            backgroundType = recordSettings.backgroundType,
            bluetoothControlEnabled = recordSettings.bluetoothControlEnabled,
            cameraFacing = recordSettings.cameraFacing,
            projectCreateSource = recordSettings.projectCreateSource,
            scrollSpeed = recordSettings.scrollSpeed,
            fontSize = recordSettings.fontSize,
            scriptText = recordSettings.scriptText,
            faceBeautyEnable = recordSettings.faceBeautyEnable,
            scriptLanguage = recordSettings.scriptLanguage
        )

        copy.mattingAware = MmkvStorage.getStored(Constant.LegacyKey.FAST_MATTING_AWARE, false) as Boolean
        // Wall-clock milliseconds since startSession set startTime.
        copy.duration = Date().getTime() - copy.startTime.getTime()
        // The clock value is divided by 1,000,000. For example, 2,500,000,000 becomes 2500.
        copy.recordingDuration = clock.now() / 1000000L
        // An empty data set averages to NaN.
        benchmark.fps = benchmark.fpsDataSet.average()
        benchmark.cpuScale = benchmark.cpuScaleDataSet.average()
        val cpuInfo: CpuInfo = DevicePerformanceChecker.cpuInfoLazy.value
        benchmark.cpuCores = cpuInfo.coreNumber
        benchmark.cpuHardware = cpuInfo.hardware
        benchmark.duration = copy.duration
        benchmark.projectType = copy.projectType
        benchmark.resolution = copy.videoSize
        // The benchmark is posted right away. The settings event is posted only after the file
        // probe finishes, so if outputPath is null, the benchmark is sent and the settings are
        // not.
        IntelligenceAnalytics.postEvent(benchmark, Benchmark::class.java)

        // Throws NullPointerException if outputPath was never set. This happens before the probe
        // is launched.
        val path = outputPath!!
        val onProbed: (Any?) -> Unit = { _ ->
            IntelligenceAnalytics.postEvent(copy, RecordSettingsV2::class.java)
        }
        // The probe runs in VideoFileProbe's scope. Its result is passed to onProbed, which
        // ignores it and only uses the call as the cue to post the settings copy.
        VideoFileProbe.scope.launch {
            onProbed(VideoFileProbe.probe(path))
        }
    }

    fun setBackgroundAssetId(assetId: String) {
        Logger.logFormat(
            Log.Tag.App,
            "set virtual background bi : asset id %s",
            assetId
        )
        recordSettings.background = assetId
    }

    /**
     * The callback is installed only while previewing; otherwise it is dropped without notice.
     * Installing it resets the renderer's pending flag and its count.
     */
    fun setFrameCallback(callback: CameraStateListener) {
        if (streamController.isPreviewing) {
            val renderer = streamController.frameRenderer
            renderer.frameCallback = callback
            renderer.callbackPending = true
            renderer.callbackCount = 0
        }
    }

    /**
     * cameraPosition is flipped no matter which path runs. In the non-surface path, the new facing
     * comes from the controller's own position rather than from cameraPosition, and any position
     * other than FRONT switches to FRONT.
     */
    fun switchCamera() {
        cameraPosition = if (cameraPosition == CameraPosition.BACK) CameraPosition.FRONT else CameraPosition.BACK
        if (streamController.isSurfaceMode) {
            streamController.cameraController.toggleFacing()
        } else {
            val cameraController = streamController.cameraController
            val position = if (cameraController.getPosition() != CameraPosition.FRONT) {
                CameraPosition.FRONT
            } else {
                CameraPosition.BACK
            }
            cameraController.setPosition(position)
        }
    }

    companion object {
        @JvmStatic
        fun findBestSize(
            sizes: List<Size>,
            aspectRatio: AspectRatio,
            targetSize: Size
        ): Size {
            // First pass: the first size in list order whose width and height both equal the
            // target, with height below 1088 and width at most 1920. A 1280x720 target returns
            // 1280x720 if the camera lists it.
            var matched: Size? = null
            val iterator = sizes.iterator()
            while (true) {
                if (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.height == targetSize.height) {
                        val targetWidth = targetSize.width
                        val sizeWidth = next.width
                        if (sizeWidth == targetWidth && next.height < 1088 && sizeWidth <= 1920) {
                            matched = Size(next.width, next.height)
                            break
                        }
                    }
                } else {
                    break
                }
            }
            if (matched != null) {
                return matched
            }
            // Second pass: the first size whose height/width ratio is within 0.001 of the
            // requested ratio.
            var finalMatched = findSizeForRatio(sizes, aspectRatio.value)
            if (finalMatched != null) {
                return finalMatched
            }

            /* 退而求其次：依次尝试各竖屏比例（value < 1.0）。 */
            val sortedValues = AspectRatio.values()
            if (sortedValues.size > 1) {
                sortedValues.sortWith(compareBy { it.value })
            }
            for (preferred in sortedValues) {
                if (preferred.value < 1.0) {
                    finalMatched = findSizeForRatio(sizes, preferred.value)
                    if (finalMatched != null) {
                        return finalMatched
                    }
                }
            }
            return Size(0, 0)
        }

        @JvmStatic
        fun findSizeForRatio(sizes: List<Size>, ratio: Float): Size? {
            for (size in sizes) {
                // The ratio is height divided by width, and the height limit here is inclusive.
                // For example, with ratio 0.5625 both 1280x720 (720/1280) and 1920x1080
                // (1080/1920, height 1080 ≤ 1088) match, and the one listed first wins.
                if (size.height <= 1088 && abs(size.height / size.width.toDouble() - ratio) < 0.001) {
                    return Size(size.width, size.height)
                }
            }
            return null
        }

        @JvmStatic
        fun filterUsableQualities(sizes: List<Size>): ArrayList<VideoQuality> {
            val usableQualities = ArrayList<VideoQuality>()
            val usableSizes = ArrayList<Size>()
            // Qualities are visited in declaration order. A quality is kept only if its best 9:16
            // size differs from every earlier quality's size, compared by width and height.
            // Qualities that collapse to the same size, including the Size(0, 0) fallback, keep
            // only the first.
            for (quality in VideoQuality.values()) {
                val bestSize = findBestSize(sizes, AspectRatio.AspectRatio9to16, Size(quality.width, quality.height))
                if (!usableSizes.contains(bestSize)) {
                    usableSizes.add(bestSize)
                    usableQualities.add(quality)
                }
            }
            return usableQualities
        }
    }
}
