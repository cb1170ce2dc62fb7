package unnamed

/**
 * The codec of the voice channels: their messages are plain lists.
 */
object VoiceHostChannels {
    val codec = lazy(CodecFactory.standardCodec)
}
