package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import com.pedro.rtplibrary.view.OpenGlView
import java.nio.ByteBuffer

/**
 * The camera recording stream of the capture screen: the camera previews into the OpenGlView's
 * texture, and a recording writes the video and microphone encoders' output into one MP4 file per
 * take.
 */
class StreamController(view: OpenGlView, val sourceType: CameraSourceType) : RtmpStreamBase() {
    /** Set once the video encoder is prepared for the current size. */
    var isEncoderPrepared = false

    init {
        context = view.context
        glView = view
        useGlView = true
        audioEnabled = true
        recordState = RecordController()
        cameraConfig = VideoEncoderHandle(this)
        cameraController = CameraPreviewManager(view.context)
        frameRenderer = FrameRenderer(this)
        chunkConfig = ChunkConfig(frameRenderer)
    }

    val videoEncoder: VideoEncoderHandle get() = cameraConfig

    val cameraSources: CameraController get() = cameraController

    val camera: CameraController get() = cameraController

    val glRender: OpenGlView? get() = glView

    /** The camera switches by itself while its surface is the GL view's texture. */
    val isSurfaceMode: Boolean get() = useGlView

    val isPreviewing: Boolean get() = previewActive

    val isStreaming: Boolean get() = previewActive

    val isRecording: Boolean get() = recordState.status != RecordStatus.STOPPED

    /** Starts the camera preview at the given size into the GL view's texture. */
    fun startPreview(width: Int, height: Int, fps: Int = cameraConfig.fps) {
        previewWidth = width
        previewHeight = height
        val view = glView
        view.b()
        cameraController.startPreview(view.surfaceTexture, width, height, fps)
        previewActive = true
    }

    /** Starts recording into path; the audio encoder takes the shared capture's format. */
    fun start(path: String, orientation: Int, listener: Any?) {
        val capture = AudioCaptureHolder.audioCapture
        frameRenderer.prepare(capture.sampleRate, capture.isStereo)
        recordState.audioEnabled = audioEnabled
        recordState.resetTiming()
        startRecording(path, orientation, listener as? RecordListener)
    }

    fun stop() = stopRecording()

    override fun onFormat(format: MediaFormat) = recordState.setVideoFormat(format)

    override fun onBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo) = recordState.recordVideo(buffer, info)

    override fun onAudioFormat(format: MediaFormat) = recordState.setAudioFormat(format)

    override fun onAudioBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo) = recordState.recordAudio(buffer, info)
}
