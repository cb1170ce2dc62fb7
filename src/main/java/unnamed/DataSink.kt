package unnamed

/**
 * Takes the microphone's audio frames.
 */
interface DataSink {
    fun write(frame: AudioFrame)
}
