package unnamed

import android.app.Activity
import android.content.Intent

/** Opens the exporting screen for a shot. */
object ExportLauncher {
    /**
     * [quota] is how many exports the user has left; [exportConfig] the size and bitrate chosen in
     * the export preview (null keeps the shot's own); [shouldWaitGlDestroy] holds the export back
     * until the caller's GL surface is torn down. The screen is named by its class name.
     */
    @JvmStatic
    fun launch(activity: Activity, shotPath: String, quota: Int, exportConfig: SizeOverride?, shouldWaitGlDestroy: Boolean) {
        val intent = Intent()
            .setClassName(activity, "com.rennovel.vlogger.android.clip.export.VideoExporterActivity")
            .putExtra("shot_path", shotPath)
            .putExtra("EXPORT_CONFIG", exportConfig)
            .putExtra("SHOULD_WAIT_GL_DESTROY", shouldWaitGlDestroy)
            .putExtra("QUOTA_EXPORT", quota)
        activity.startActivity(intent)
    }
}
