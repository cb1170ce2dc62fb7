package unnamed

/**
 * Runs one [TranscodeRequest]: [start] with a request on a thread of its own, [await] gives its
 * result; or [prepare] then [start] on the calling thread, as an export does. [cancel] stops it.
 * An export's audio is decoded with [tempo], [rate] and [pitch] (0 leaves each as it is).
 */
class Transcoder(tempo: Double = 0.0, rate: Double = 0.0, pitch: Double = 0.0) {
    private val engine = TranscoderEngine(tempo, rate, pitch)
    private var thread: Thread? = null

    @Volatile
    private var succeeded = false

    /** The encoding of the last run, and the writing of its output, each with what failed it. */
    val encodeStage: TranscodeStage
        get() = engine.encodeStage
    val outputStage: TranscodeStage
        get() = engine.outputStage

    fun prepare(request: TranscodeRequest) = engine.submit(request)

    /** Runs the prepared requests; true when every output was written. */
    fun start(shouldFilterCodec: Boolean): Boolean = engine.execute(shouldFilterCodec)

    fun start(request: TranscodeRequest) {
        prepare(request)
        thread = Thread({ succeeded = start(shouldFilterCodec = false) }, "transcoder").apply { start() }
    }

    /** Waits for the transcode; true when the output was written. */
    fun await(): Boolean {
        thread?.join()
        return succeeded
    }

    fun cancel() = engine.cancel()
}
