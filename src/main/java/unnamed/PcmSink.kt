package unnamed

import okio.Buffer

/** Where decoded 16-bit PCM goes: appended to [buffer]. */
class PcmSink(@JvmField val buffer: Buffer) {
    fun write(bytes: ByteArray) {
        synchronized(buffer) { buffer.write(bytes) }
    }
}
