package unnamed

/** Runs one [TranscodeRequest] on a thread of its own; [await] gives its result and [cancel] stops it. */
class Transcoder {
    private val engine = TranscoderEngine()
    private var thread: Thread? = null

    @Volatile
    private var succeeded = false

    fun start(request: TranscodeRequest) {
        engine.submit(request)
        thread = Thread({ succeeded = engine.execute(shouldFilterCodec = false) }, "transcoder").apply { start() }
    }

    /** Waits for the transcode; true when the output was written. */
    fun await(): Boolean {
        thread?.join()
        return succeeded
    }

    fun cancel() = engine.cancel()
}
