package unnamed

/**
 * The recording's microphone: while started, the shared capture passes it every frame, and it hands
 * them on to its sink (the audio encoder), or silence of the same length while muted.
 */
class ChunkConfig(val sink: DataSink) {
    @Volatile
    var muted = false
    val frameHeader = FrameHeader()
    private val forwarder = AudioFrameForwarder(0, this)

    /** Zeros as long as the largest frame the capture makes. */
    val silenceBuffer: ByteArray
        get() = ByteArray(maxOf(AudioCaptureHolder.audioCapture.frameSize, 1))

    fun start() {
        val listeners = AudioCaptureHolder.audioCapture.listeners
        if (!listeners.contains(forwarder)) {
            listeners.add(forwarder)
        }
    }

    fun stop() {
        AudioCaptureHolder.audioCapture.listeners.remove(forwarder)
    }

    fun mute() {
        muted = true
    }

    fun unMute() {
        muted = false
    }
}
