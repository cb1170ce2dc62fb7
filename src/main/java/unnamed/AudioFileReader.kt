package unnamed

import java.io.RandomAccessFile

/**
 * A mixed track's 16-bit PCM in a file: a WAV file's samples after its header, or a raw PCM file
 * whole. [mode] 1 loops the data over the mix; any other mode plays it once.
 */
open class AudioFileReader(@JvmField val path: String, @JvmField val mode: Int) : AudioSource {
    /** The WAV header's format, null for raw PCM. */
    val wavInfo: CharClassifier.WavInfo? by lazy { CharClassifier.readWavInfo(path) }

    fun getDataOffset(): Long = wavInfo?.dataOffset ?: 0L

    /**
     * Fills [buffer] with the samples from byte [offset] of the data on; a negative offset leaves
     * that many bytes at the buffer's start for the time before the track. Returns the bytes read,
     * or -1 past the end.
     */
    open fun readAt(buffer: ByteArray, offset: Int): Int = RandomAccessFile(path, "r").use { file ->
        val skip = if (offset < 0) -offset else 0
        if (skip >= buffer.size) return 0
        file.seek(getDataOffset() + maxOf(offset, 0))
        var total = 0
        while (skip + total < buffer.size) {
            val read = file.read(buffer, skip + total, buffer.size - skip - total)
            if (read < 0) break
            total += read
        }
        if (total == 0) -1 else total
    }
}
