package unnamed

/**
 * One block of 16-bit PCM from the microphone: data[offset, offset + length), captured at timestamp
 * (microseconds, monotonic).
 */
class AudioFrame() {
    var data: ByteArray? = null
    var offset = 0
    var length = 0
    var timestamp = 0L

    constructor(data: ByteArray, offset: Int, length: Int) : this() {
        this.data = data
        this.offset = offset
        this.length = length
    }
}
