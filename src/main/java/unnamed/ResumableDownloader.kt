package unnamed

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class ResumableDownloader {
    var onProgress: ((Float) -> Unit)? = null
    var onError: ((DownloadError) -> Unit)? = null
    var onComplete: (() -> Unit)? = null
    var file: File? = null
    var downloadedBytes: Long = 0
    var job: hv2? = null
    var latch: CountDownLatch? = null
    val scope: f52 = h82.a(gn3(Executors.newSingleThreadExecutor()).plus(zgd.m()))
    var url: String = ""
    val downloadDir: File = File(AppStorage.rootDir().path, "download_resumable")
    val canceled = AtomicBoolean(false)
    val paused = AtomicBoolean(false)

    /** Reports an error and returns true when the download was paused or canceled. */
    fun checkStopped(): Boolean {
        if (paused.get()) {
            onError?.invoke(DownloadError(DownloadErrorType.USER_PAUSED, "User Paused"))
            return true
        }
        if (canceled.get()) {
            onError?.invoke(DownloadError(DownloadErrorType.USER_CANCELED, "User Canceled"))
            return true
        }
        return false
    }

    /** Copies [input] into [output]; returns true only when exactly [total] bytes were written. */
    fun writeStream(input: InputStream, output: DownloadOutputStream, total: Long): Boolean {
        val buffer = ByteArray(8192)
        // Counting starts from downloadedBytes, so total is the full file size. Resuming at 400 of
        // 1000 bytes needs 600 more bytes read to pass the final check.
        var downloaded = downloadedBytes
        // This is float division, so a total of 0 reports NaN or Infinity instead of throwing.
        onProgress?.invoke(downloaded * 1.0f / total)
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
                onProgress?.invoke(downloaded * 1.0f / total)
            }
            output.flush()
            input.close()
            output.close()
        } catch (e: IOException) {
            // An IOException raised after pause or cancel is reported as that stop, not as
            // IO_ERROR.
            if (!checkStopped()) {
                onError?.invoke(DownloadError(DownloadErrorType.IO_ERROR, e))
            }
            return false
        }
        if (checkStopped()) {
            return false
        }
        if (downloaded != total) {
            onError?.invoke(DownloadError(DownloadErrorType.TOTAL_BYTES_ERROR, "Total bytes error"))
            return false
        }
        return true
    }
}
