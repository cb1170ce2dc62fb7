package unnamed

class CodedException2(
    val code: String,
    override val message: String?,
    details: String?
) : Throwable() {
    /**
     * Typed Any? even though the constructor only accepts String?.
     */
    val details: Any? = details
}

/** A channel's connection error under the name AudioFileUtils.channelError builds it by. */
typealias BridgeError = CodedException2
