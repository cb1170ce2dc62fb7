package unnamed

/**
 * The codec of the app manager channels: their messages are plain lists.
 */
object AppManagerHostCodecs {
    val codec = lazy(CodecFactory.standardCodec)
}
