package unnamed

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import com.rennovel.vlogger.android.clip.export.VideoExportService

/** Starts the export of a shot in the foreground export service. */
object ExportServiceStarter {
    /** [shotPath] names the shot; the service gets the same shared view model for it as the exporting screen. */
    @JvmStatic
    fun start(activity: Activity, shotPath: String) {
        val intent = Intent(activity, VideoExportService::class.java)
            .setAction("startExportAction")
            .putExtra("exporter_id", shotPath)
        ContextCompat.startForegroundService(activity, intent)
    }
}
