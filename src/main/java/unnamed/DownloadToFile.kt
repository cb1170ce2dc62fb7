package unnamed

import java.io.EOFException
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private suspend fun FlowCollector<Any>.downloadToFile(url: String, fileName: String, destDir: File) {
    var tempFile: File
    // Draw random 12-character names until one is not already in the temp folder.
    do {
        tempFile = File(StorageFolders.getTempFolder(), BlankChecker.randomString(12))
        Logger2.debug(TAG, "Download file to tempFile path = %s", tempFile.absolutePath)
    } while (tempFile.exists())

    withContext(IoDispatcher2) {
        tempFile.takeIf { it.exists() }?.delete()
    }
    Logger2.debug(TAG, "Download %s -> %s", url, tempFile.absolutePath)
    try {
        val response: Flag = downloadApi.download(url)
        val input = response.body().inputStream()
        input.use {
            tempFile.outputStream().use { output ->
                val contentLength = response.contentLength()
                // An unknown length is rejected before any bytes are written. The length is
                // emitted first so collectors can track progress.
                if (contentLength < 0) throw Exception("Invalid content length $contentLength")
                emit(ContentLengthEvent(contentLength))
                val buf = ByteArray(8192)
                @Suppress("BlockingMethodInNonBlockingContext")
                while (true) {
                    try {
                        val result = input.read(buf)
                        when {
                            result == -1 -> break
                            // A zero-byte read writes nothing and reads again.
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
        // The old file is removed first so the rename does not collide with it.
        if (destFile.exists()) {
            destFile.delete()
        }
        // If the rename fails, the file is copied instead; the temp file is removed in finally
        // either way.
        if (!tempFile.renameTo(destFile)) {
            Logger2.info(TAG, "Copy downloaded file to %s", destFile)
            tempFile.copyTo(destFile)
        }
        Logger2.debug(TAG, "emit Downloaded start: %s", destFile)
        emit(DownloadedEvent(file = destFile))
        Logger2.debug(TAG, "emit Downloaded end: %s", destFile)
    } catch (cx: CancellationException) {
        Logger2.warn(TAG, "cancelled downloading: %s", cx.toString())
        throw cx
    } catch (ex: Exception) {
        Logger2.warn(TAG, "Error when downloading: %s", ex.toString())
        emit(DownloadErrorEvent(ex))
    } finally {
        tempFile.delete()
    }
}
