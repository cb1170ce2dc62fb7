package unnamed

/**
 * The codec of the payment channels.
 */
object PigeonCodecHolder {
    val codec = lazy { PigeonMessageCodec.instance }
}
