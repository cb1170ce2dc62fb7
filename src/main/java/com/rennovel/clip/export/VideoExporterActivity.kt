/*
 * Hosts the "/exporting" screen around a shared ExportViewModel taken from ExportViewModel.holder.
 * On creation it fills that model from intent extras and keeps the screen on. A later intent
 * carrying startExport launches VideoExportService, but only once an export was requested and GL
 * is destroyed. On destroy it stops the service if the export is idle and releases the holder's
 * model. isInForeground follows onStart and onStop.
 */
package com.rennovel.clip.export

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.rennovel.base.activity.BaseActivity
import com.rennovel.export.bean.ExportConfig
import com.rennovel.foundation.log.Log
import np._u30e
import unnamed.ExportIdleState
import unnamed.ExportViewModel
import unnamed.Logger
import unnamed.VideoExporter
import unnamed.ffc
import unnamed.j28
import unnamed.lt7
import unnamed.ry1
import unnamed.ti8
import unnamed.vz1
import unnamed.y55

class VideoExporterActivity: BaseActivity() {

    companion object {
        /**
         * Set true in onStart and false in onStop, and shared by every instance through the
         * companion.
         */
        var isInForeground = false
    }

    private lateinit var viewModel: ExportViewModel
    /**
     * Starts at 0 and receives the current time in milliseconds when onNewIntent launches the
     * service.
     */
    private val exportStartTime: ti8 = y55.t(0L)

    override val route: String
        get() = "/exporting"

    override fun onCreate(savedInstanceState: Bundle?) {

        // When this check returns false, System.exit(0) ends the process before super.onCreate
        // runs.
        if (!_u30e.`_̍`(this)){
            System.exit(0)
            finish()
            return
        }
        super.onCreate(savedInstanceState)

        // A missing "shot_path" becomes "", which is still used as the lookup key and passed to
        // ffc.
        val shotPath = intent.getStringExtra("shot_path") ?: ""
        viewModel = ExportViewModel.holder.value.getOrCreate(
            ExportViewModel::class.java,
            lt7(0).apply { b(j28.e, shotPath) }
        ) as ExportViewModel

        // API 33 and newer use the typed lookup. Older versions cast with as?, so an extra of the
        // wrong type gives null.
        viewModel.exportConfig =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("EXPORT_CONFIG", ExportConfig::class.java)
            } else {
                intent.getSerializableExtra("EXPORT_CONFIG") as? ExportConfig
            }
        viewModel.shouldWaitGlDestroy =
            intent.getBooleanExtra("SHOULD_WAIT_GL_DESTROY", false)
        // Stays -1 when QUOTA_EXPORT is absent.
        viewModel.quotaExport = intent.getIntExtra("QUOTA_EXPORT", -1)
        ry1.a(this, vz1(-1239633371, ffc(this, shotPath, 1), true))
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // onSaveInstanceState always stores false, so any restore from saved state stops the
        // service and finishes. A fresh launch has a null state and skips this.
        if (savedInstanceState?.getBoolean("LAUNCH_FROM_STATIC_METHOD", true) == false) {
            stopService(Intent(this, VideoExportService::class.java))
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("LAUNCH_FROM_STATIC_METHOD", false)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The service is stopped only in ExportIdleState, so an export in any other state keeps
        // its service.
        if (viewModel.exportState.value is ExportIdleState) {
            stopService(Intent(this, VideoExportService::class.java))
        }
        // Release the shared export view model held outside the activity
        val holder = ExportViewModel.holder.value
        holder.owner = null
        // release runs only when the holder's model is a VideoExporter. The holder is cleared
        // either way.
        val exporter = holder.viewModel as? VideoExporter
        if (exporter != null) {
            (exporter as ExportViewModel).release()
        }
        holder.viewModel = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // shouldWaitGlDestroy is cleared for every startExport intent. The service starts only if
        // an export was requested and GL is already destroyed.
        if (intent?.getBooleanExtra("startExport", false) == true) {
            viewModel.shouldWaitGlDestroy = false
            if (viewModel.isExportRequested) {
                if (viewModel.isGlDestroyed) {
                    Logger.log(Log.Tag.Project, "startExporting on gl destroy")
                    exportStartTime.i(System.currentTimeMillis())
                    VideoExportService.starter.start(this, viewModel.exportId)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isInForeground = true
    }

    override fun onStop() {
        isInForeground = false
        super.onStop()
    }
}
