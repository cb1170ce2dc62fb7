/*
 * Downloads one resource into a temp file and resumes from the byte count kept on the task. It
 * requests a range starting at bytesDownloaded and writes the body into resumeDir under a name
 * derived from the URL. It then moves the file to outputFile. An unexpected status code deletes
 * the temp file and reports a request error, and an IOException reports a server error.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.sink

class DownloadTaskLambda(
    val task: ResumableDownloader,
) {

    suspend operator fun invoke() {
        // An open-ended range such as bytes=1024- asks only for what follows the saved bytes; with
        // 0 saved it asks for everything.
        val request = (FileDownloader.lazyValue.value as DownloadApi).downloadRange("bytes=${task.bytesDownloaded}-", task.sourceUrl)

        try {
            val response = request.execute()

            // The MD5 hex of the URL gives each source the same temp name on every run, so a later
            // attempt finds its own partial file.
            val tmpFile = File(task.resumeDir, "${task.sourceUrl.encodeUtf8().md5().hex()}.tmp")

            when (response.code()) {
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_PARTIAL -> {
                    val body = response.body() ?: return

                    val input = body.byteStream()

                    val resumed = response.code() == HttpURLConnection.HTTP_PARTIAL
                    // A full response starts the file over, so no saved bytes are counted.
                    if (!resumed) task.bytesDownloaded = 0L
                    // Appended only for a partial response, so the bytes before the range stay.
                    val output = tmpFile.sink(append = resumed).buffer()
                    // The expected total is the body length plus the saved bytes. For example,
                    // 3000 remaining after 1024 saved passes 4024.
                    val success = task.copyStreamTo(input, output.outputStream(), body.contentLength() + task.bytesDownloaded)

                    if (!success) return

                    task.outputFile?.let { outputFile ->
                        if (!tmpFile.renameTo(outputFile)) {
                            tmpFile.copyTo(outputFile, overwrite = true)
                            tmpFile.delete()
                        }

                        // The finish callback fires only when an outputFile is set.
                        task.finishCallback?.invoke()
                    }
                }

                else -> {
                    if (tmpFile.exists())
                        tmpFile.delete()

                    task.errorListener?.invoke(
                        DownloadError(
                            DownloadErrorType.REQUEST_ERROR,
                            "Client Request error! "
                        )
                    )
                }
            }
        } catch (e: IOException) {
            task.errorListener?.invoke(
                DownloadError(
                    DownloadErrorType.SERVER_ERROR,
                    e
                )
            )
            return
        } finally {
            // In finally, so anyone waiting on the latch is released after success, early return
            // or failure.
            task.completionLatch?.countDown()
        }
    }
}
