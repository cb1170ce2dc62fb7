package unnamed

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection

class DownloadTaskLambda(
    val task: TransferRecord,
) {

    suspend operator fun invoke() {
        // The range header asks only for bytes after those already saved, so a partial download
        // resumes.
        val request = DownloadService.api.downloadRange("bytes=${task.bytesDownloaded}-", task.sourceUrl)

        try {
            val response = request.execute()
            task.completionLatch?.countDown()

            // The temp name is the MD5 of the URL, so a retry of the same URL finds the same
            // partial file.
            val tmpFile = File(task.resumeDir, "${Cache.generateMd5Hash(Encoding.toBytes(task.sourceUrl))}.tmp")

            when (response.raw.code) {
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_PARTIAL -> {
                    // A missing body returns without calling any listener.
                    val body = response.body ?: return

                    val input = body.body().bodyChannel()

                    val output = Sinks.buffer(Sinks.sink(tmpFile))
                    // A partial response's content length covers only the remaining bytes, so the
                    // saved count is added: 4000 saved + 6000 remaining = 10000.
                    val success = task.copyStreamTo(input, SinkWriter(output, 3), body.contentLength() + task.bytesDownloaded)

                    if (!success) return

                    task.outputFile?.let { outputFile ->
                        if (!tmpFile.renameTo(outputFile)) {
                            tmpFile.copyTo(outputFile, overwrite = true)
                            tmpFile.delete()
                        }

                        task.finishCallback?.invoke()
                    }
                }

                else -> {
                    // Any other status discards the partial temp file.
                    if (tmpFile.exists())
                        tmpFile.delete()

                    task.errorListener?.invoke(
                        DownloadError(
                            ErrorKind.REQUEST_ERROR,
                            "Client Request error! "
                        )
                    )
                }
            }
        } catch (e: IOException) {
            task.completionLatch?.countDown()

            task.errorListener?.invoke(
                DownloadError(
                    ErrorKind.SERVER_ERROR,
                    e
                )
            )
            return
        } finally {
            task.completionLatch?.countDown()
        }
    }
}
