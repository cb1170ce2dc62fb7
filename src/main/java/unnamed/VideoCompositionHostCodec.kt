package unnamed

/**
 * The codec of the video composition channels: their messages are plain lists.
 */
object VideoCompositionHostCodec {
    val codec = lazy(CodecFactory.standardCodec)
}
