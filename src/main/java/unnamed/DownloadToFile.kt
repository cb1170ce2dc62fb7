/*
 * Streams a URL's response body into a uniquely named temporary file while emitting progress
 * events to the collecting flow, then moves the file to destDir/fileName. Events go out in order:
 * one ContentLengthEvent, then a BytesReadEvent for each chunk written, then either
 * DownloadedEvent or DownloadErrorEvent. Cancellation is logged and rethrown rather than emitted,
 * and the temporary file is deleted in a finally block on every exit path.
 */
package unnamed

import java.io.EOFException
import java.io.File
import java.util.UUID
import okhttp3.ResponseBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun FlowCollector<ProgressEvent>.downloadToFile(url: String, fileName: String, destDir: File) {
    var tempFile: File
    // Retries until the random name is unused; the name is the first 12 characters of a UUID
    // string, which is 8 hex digits, a dash and 3 more.
    do {
        tempFile = File(StorageFolders.tempFolder, UUID.randomUUID().toString().take(12))
        Logger.debug(FileDownloader.TAG, "Download file to tempFile path = %s", tempFile.absolutePath)
    } while (tempFile.exists())

    withContext(Dispatchers.IO) {
        tempFile.takeIf { it.exists() }?.delete()
    }
    Logger.debug(FileDownloader.TAG, "Download %s -> %s", url, tempFile.absolutePath)
    try {
        val response: ResponseBody = (FileDownloader.lazyValue.value as DownloadApi).download(url)
        val input = response.byteStream()
        input.use {
            tempFile.outputStream().use { output ->
                val contentLength = response.contentLength()
                // A negative length, such as the -1 OkHttp reports when the server sends none,
                // aborts before any event and reaches the generic catch below as a
                // DownloadErrorEvent.
                if (contentLength < 0) throw Exception("Invalid content length $contentLength")
                emit(ContentLengthEvent(contentLength))
                val buf = ByteArray(8192)
                @Suppress("BlockingMethodInNonBlockingContext")
                while (true) {
                    // An EOFException from the stream is treated as a normal end of data, the same
                    // as a read returning -1.
                    try {
                        val result = input.read(buf)
                        when {
                            result == -1 -> break
                            // A zero-byte read writes nothing and loops again; only -1 or
                            // EOFException ends the loop.
                            result <= 0 -> {} // continue
                            else -> {
                                output.write(buf, 0, result)
                                emit(BytesReadEvent(result))
                            }
                        }
                    } catch (_: EOFException) {
                        break
                    }
                }
            }
        }
        val destFile = File(destDir, fileName)
        // Any existing target is removed first so it cannot block the rename or the copy below.
        if (destFile.exists()) {
            destFile.delete()
        }
        // renameTo can fail, for example across file systems; the copy fallback leaves the
        // temporary file in place for the finally block to delete.
        if (!tempFile.renameTo(destFile)) {
            Logger.info(FileDownloader.TAG, "Copy downloaded file to %s", destFile)
            tempFile.copyTo(destFile)
        }
        Logger.debug(FileDownloader.TAG, "emit Downloaded start: %s", destFile)
        emit(DownloadedEvent(file = destFile))
        Logger.debug(FileDownloader.TAG, "emit Downloaded end: %s", destFile)
    } catch (cx: CancellationException) {
        Logger.warn(FileDownloader.TAG, "cancelled downloading: %s", cx.toString())
        // Rethrown rather than emitted so that cancellation still reaches the caller.
        throw cx
    } catch (ex: Exception) {
        Logger.warn(FileDownloader.TAG, "Error when downloading: %s", ex.toString())
        emit(DownloadErrorEvent(ex))
    } finally {
        // After a successful rename the temporary path no longer exists, so this delete only has
        // an effect after a copy or a failure.
        tempFile.delete()
    }
}
