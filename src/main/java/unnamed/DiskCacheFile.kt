/*
 * Holds a cache entry that starts as a BufferedSource and is written to a temp file in the cache
 * directory the first time file() asks for it. After that, source() reopens the data from that
 * file. The source, cacheFile and closed fields are shared, and @Synchronized guards every method
 * that touches them. close() frees both forms, and later file() or source() calls throw
 * IllegalStateException.
 */
package unnamed

import java.io.File

class DiskCacheFile(
    private var source: BufferedSource?,
    private val directory: File,
    private val fileSystem: FileSystemApi
) : CacheBase() {
    private var closed = false
    private var cacheFile: EntryKeyType? = null

    init {
        // A path that is missing or is a plain file is rejected at construction.
        if (!directory.isDirectory) {
            throw IllegalArgumentException("cacheDirectory must be a directory.")
        }
    }

    // On first use, copies the source into a temp file inside the cache directory
    @Synchronized
    override fun file(): EntryKeyType {
        check(!closed) { "closed" }
        val file = cacheFile
        if (file != null) {
            return file
        } else {
            // With a null suffix, createTempFile names the file "tmp…" with a ".tmp" ending.
            val createTempFile = EntryKeys.fromFile(File.createTempFile("tmp", null, directory))
            val bufferedSink = Buffers.bufferedSink(FileSystems.local.sink(createTempFile))
            val value = source
            bufferedSink.use {
                // writeAll drains the source, so what gets saved is only the part not read yet.
                it.writeAll(value!!)
            }
            // The drained source is dropped so that the next source() call reopens the saved file.
            source = null
            cacheFile = createTempFile
            return createTempFile
        }
    }

    @Synchronized
    override fun close() {
        closed = true
        source?.let { Closeables.closeQuietly(it) }
        cacheFile?.let(FileSystems.local::delete)
    }

    override fun fileSystem(): FileSystemApi {
        return fileSystem
    }

    @Synchronized
    override fun source(): BufferedSource {
        check(!closed) { "closed" }
        var bufferedSource = source
        if (bufferedSource != null) {
            return bufferedSource
        }
        // This is reached only after file() has stored the temp file, because source is null only
        // once that has run.
        val file = cacheFile!!
        bufferedSource = Buffers.bufferedSource(FileSystems.local.source(file))
        source = bufferedSource
        return bufferedSource
    }
}
