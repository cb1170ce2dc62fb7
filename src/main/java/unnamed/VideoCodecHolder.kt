package unnamed

/**
 * The codec of the video utility channels.
 */
object VideoCodecHolder {
    val codecLazy = lazy { VideoUtilsCodec() }
}
