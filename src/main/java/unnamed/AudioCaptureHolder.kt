package unnamed

/**
 * Holds the shared microphone capture.
 */
object AudioCaptureHolder {
    @JvmStatic
    val audioCapture = AudioRecorder()

    val instance: AudioRecorder get() = audioCapture
}
