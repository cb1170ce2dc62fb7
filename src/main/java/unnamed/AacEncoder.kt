package unnamed

import android.media.MediaFormat

/** Encodes 16-bit PCM to AAC with the platform codec; the encoded frames go to [listener]. */
class AacEncoder(format: MediaFormat, listener: EncoderListener) : AudioEncoder {
    val codec = AacAudioEncoder(format, listener)

    /** A free codec input, dequeued on each read. */
    override val inputBuffer: InputBufferSlot
        get() = codec.dequeueInputBuffer()

    /** Queues [inputSize] bytes of input [index] at [timeUs]; 0 bytes ends the stream. */
    override fun encodeInput(inputSize: Int, index: Long, timeUs: Long): EncodedBufferInfo =
        codec.processInput(inputSize, index.toInt(), timeUs, 0)

    override fun onInputSkipped(inputSize: Int) = codec.releaseOutputBuffer(inputSize)

    override fun start() = codec.start()

    /** Takes the frames still in the codec, then releases it. */
    override fun stop() {
        codec.drainOutputBuffers()
        codec.stop()
    }
}
