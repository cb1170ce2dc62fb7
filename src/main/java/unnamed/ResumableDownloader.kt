package unnamed

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.io.OutputStream

class ResumableDownloader {
    var progressListener: ((Float) -> Unit)? = null
    var errorListener: ((DownloadError) -> Unit)? = null
    var finishCallback: (() -> Unit)? = null
    var outputFile: File? = null
    var bytesDownloaded: Long = 0
    var downloadJob: Job? = null
    var completionLatch: CountDownLatch? = null
    val scope: CoroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher().plus(SupervisorJob()))
    var sourceUrl: String = ""
    val resumeDir: File = File(StorageFolders.internalFolder.path, "download_resumable")
    val canceled = AtomicBoolean(false)
    val paused = AtomicBoolean(false)

    /** Reports an error and returns true when the download was paused or canceled. */
    fun checkStopped(): Boolean {
        if (paused.get()) {
            errorListener?.invoke(DownloadError(DownloadErrorType.USER_PAUSED, "User Paused"))
            return true
        }
        if (canceled.get()) {
            errorListener?.invoke(DownloadError(DownloadErrorType.USER_CANCELED, "User Canceled"))
            return true
        }
        return false
    }

    /** Copies [input] into [output]; returns true only when exactly [total] bytes were written. */
    fun copyStreamTo(input: InputStream, output: OutputStream, total: Long): Boolean {
        val buffer = ByteArray(8192)
        // Counting starts from bytesDownloaded, so total is the full file size. Resuming at 400 of
        // 1000 bytes needs 600 more bytes read to pass the final check.
        var downloaded = bytesDownloaded
        // This is float division, so a total of 0 reports NaN or Infinity instead of throwing.
        progressListener?.invoke(downloaded * 1.0f / total)
        try {
            // Pause or cancel ends the loop quietly. The streams are still closed, and
            // checkStopped below reports the stop.
            while (!canceled.get() && !paused.get()) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
                downloaded += read.toLong()
                progressListener?.invoke(downloaded * 1.0f / total)
            }
            output.flush()
            input.close()
            output.close()
        } catch (e: IOException) {
            // An IOException raised after pause or cancel is reported as that stop, not as
            // IO_ERROR.
            if (!checkStopped()) {
                errorListener?.invoke(DownloadError(DownloadErrorType.IO_ERROR, e))
            }
            return false
        } finally {
            runCatching { input.close() }
            runCatching { output.close() }
        }
        if (checkStopped()) {
            return false
        }
        if (downloaded != total) {
            errorListener?.invoke(DownloadError(DownloadErrorType.TOTAL_BYTES_ERROR, "Total bytes error"))
            return false
        }
        return true
    }

    /** Downloads the rest of sourceUrl after bytesDownloaded bytes (DownloadTaskLambda). */
    suspend fun runDownload() {
        DownloadTaskLambda(this)()
    }
}
