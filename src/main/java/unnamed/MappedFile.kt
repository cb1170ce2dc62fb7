/*
 * Appends UTF-8 strings to a file after zero-filling it up to 1 MiB through a memory map. Writes
 * start at the old end of the file, and close cuts the file back to the last write position.
 */
package unnamed

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets

// A writer over a preallocated file.
class MappedFile : Closeable {
    val fileName: String
    val channel: FileChannel

    var closed = false

    constructor(file: File) {
        fileName = file.name
        val fileSize = if (file.exists()) file.length() else 0L
        val allocateSpace = 1024L * 1024L
        // A file already 1 MiB or larger is rejected.
        require(allocateSpace > fileSize) { "Allocated space must be greater than the current file size ($fileSize)" }
        channel = RandomAccessFile(file, "rw").channel
        val allocateBytes = allocateSpace - fileSize
        val buffer = channel.map(FileChannel.MapMode.READ_WRITE, fileSize, allocateBytes)
        for (i in 0 until allocateBytes) {
            buffer.put(0.toByte())
        }
        // Starting at the old length keeps the existing content.
        channel.position(fileSize)
    }

    fun writeString(string: String) {
        check(!closed) { "File ($fileName) is closed" }
        val bytes = string.toByteArray(StandardCharsets.UTF_8)
        channel.write(ByteBuffer.wrap(bytes))
    }

    override fun close() {
        // A second close throws.
        check(!closed) { "File ($fileName) is closed" }
        // This drops the unused zero padding. For example, a 100-byte file with 20 bytes written
        // ends at 120 bytes.
        channel.truncate(channel.position())
        channel.close()
        closed = true
    }
}
