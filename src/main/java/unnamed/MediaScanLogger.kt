/*
 * Logs the Uri of each finished media scan under the Util tag; a null Uri prints as "null" because
 * Kotlin's toString accepts a null receiver.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.rennovel.foundation.log.Log

class MediaScanLogger : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String, uri: Uri?) {
        Logger.logFormatted(
            Log.Tag.Util, "Media scan completed: %s", uri.toString()
        )
    }
}
