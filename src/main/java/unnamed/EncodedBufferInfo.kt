package unnamed

/** What one input step produced: the output buffer [index] (negative when none came out) and its time. */
class EncodedBufferInfo @JvmOverloads constructor(
    @JvmField val index: Int = -1,
    @JvmField val presentationTimeUs: Long = 0,
    @JvmField val flags: Int = 0,
    @JvmField val size: Int = 0,
)
