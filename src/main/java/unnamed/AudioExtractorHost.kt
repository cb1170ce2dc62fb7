package unnamed

/**
 * The codec of the audio extractor channels.
 */
object AudioExtractorHost {
    val codec = lazy { ClipMessageCodec.INSTANCE }
}
