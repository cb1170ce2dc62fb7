package unnamed

/** A chunk of 16-bit PCM queued for an encoder: [size] bytes of [data]; [flags] are MediaCodec's buffer flags. */
class PcmBuffer(capacity: Int) {
    val data = ByteArray(capacity)
    var size = 0
    var flags = 0
}
