package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.rennovel.foundation.log.Log

/** Logs where the media scanner put a video saved to the album below Android Q. */
class MediaScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Logger.info(Log.Tag.Util, "scan completed %s : %s", path, uri)
    }
}
