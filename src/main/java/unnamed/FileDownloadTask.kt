/*
 * Downloads a URL to a local file on an AsyncTask background thread. If the copy succeeded, it
 * then calls onDownloaded with the destination file in onPostExecute. doInBackground delegates to
 * downloadFile, whose Boolean result is handed to onPostExecute. Every stage first asks
 * CrashShield whether this object is crashing and returns early if so. Any Throwable is passed to
 * CrashShield.handleThrowable instead of escaping.
 */
package unnamed

import android.os.AsyncTask
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class FileDownloadTask(
    private val uriStr: String,
    private val destFile: File,
    private val onSuccess: CueListenerBase
) : AsyncTask<Any?, Any?, Any?>() {

    // Download the file
    fun downloadFile(vararg args: String): Boolean? {
        // Returns true for a complete copy, false for a short copy or any Exception, and null when
        // CrashShield reports a crash or a non-Exception Throwable is caught.
        if (CrashShield.isCrashing(this)) {
            return null
        }
        try {
            if (CrashShield.isCrashing(this)) {
                return null
            }
            try {
                try {
                    val mUrl = URL(uriStr)
                    val mconnection =
                        FirebasePerfUrlConnection.instrument(mUrl.openConnection()) as URLConnection
                    // The length comes from a first connection, which is then closed; the data is
                    // read from a separate stream opened on the same URL. The length is -1 when
                    // the server does not report it.
                    val mLenghtOfFile = mconnection.contentLength
                    (mconnection as? HttpURLConnection)?.disconnect()
                    //Code to download
                    val ist = DataInputStream(FirebasePerfUrlConnection.openStream(mUrl))

                    val output = try {
                        DataOutputStream(
                            FileOutputStream(destFile)
                        )
                    } catch (e: Exception) {
                        // Closes the already opened input before rethrowing; the outer catch then
                        // returns false.
                        ist.close()
                        throw e
                    }
                    val buffer = ByteArray(8192)
                    // A known length caps the copy; an unknown one lets the loop run until end of
                    // stream. For 20000 bytes, reads of 8192, 8192 and 3616 bring remaining to 0.
                    var remaining =
                        if (mLenghtOfFile >= 0) mLenghtOfFile.toLong() else Long.MAX_VALUE
                    try {
                        while (remaining > 0) {
                            val read = ist.read(
                                buffer,
                                0,
                                minOf(buffer.size.toLong(), remaining).toInt()
                            )
                            if (read < 0) {
                                break
                            }
                            output.write(buffer, 0, read)
                            remaining -= read
                        }
                        // Both streams are closed in finally, even when a read or write throws.
                        output.flush()
                    } finally {
                        ist.close()
                        output.close()
                    }

                    // A stream that ends early counts as failure: stopping after 15000 of 20000
                    // bytes leaves remaining at 5000 and returns false.
                    if (mLenghtOfFile >= 0 && remaining > 0) {
                        return false
                    }

                    return true
                } catch (e: Exception) {
                    return false
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(this, e)
                return null
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun doInBackground(vararg arrayOfString: Any?): Any? {
        if (CrashShield.isCrashing(this)) {
            return null
        }
        try {
            if (CrashShield.isCrashing(this)) {
                return null
            }
            try {
                // Assumes every argument is a String, otherwise the cast throws into the catch
                // below.
                return downloadFile(*(arrayOfString as Array<out String>))
            } catch (e: Throwable) {
                CrashShield.handleThrowable(this, e)
                return null
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return null
        }
    }

    override fun onPostExecute(result: Any?) {
        if (CrashShield.isCrashing(this)) {
            return
        }
        try {
            if (CrashShield.isCrashing(this)) {
                return
            }
            try {
                // A null result, from the crash paths in downloadFile, makes this cast throw, and
                // the catch below passes that to CrashShield.
                val success = result as Boolean
                if (CrashShield.isCrashing(this)) {
                    return
                }
                try {
                    // If file download was successful
                    if (!CrashShield.isCrashing(this) && success) {
                        try {
                            // The listener runs only for a true result, and a throw inside it is
                            // contained here.
                            onSuccess.onDownloaded(destFile)
                        } catch (e: Throwable) {
                            CrashShield.handleThrowable(this, e)
                        }
                    }
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(this, e)
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(this, e)
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }

}
