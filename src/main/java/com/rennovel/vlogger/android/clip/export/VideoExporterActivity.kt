/*
 * Hosts the export screen. onCreate builds a ShotExporter from the intent's shot path and options
 * and shows ExportContent. A later startExport intent launches the service once GL is both ready
 * and destroyed. onDestroy stops a running export and releases the factory's view model.
 */
package com.rennovel.vlogger.android.clip.export

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.rennovel.base.activity.BaseActivity
import com.rennovel.foundation.log.Log
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableLongStateOf
import unnamed.ExportContent
import unnamed.ExportServiceStarter
import unnamed.Logger
import androidx.lifecycle.viewmodel.MutableCreationExtras
import unnamed.Progress
import unnamed.ShotVideoContract
import unnamed.ShotExporter
import unnamed.SizeOverride
import unnamed.VIEW_MODEL_ARG_KEY
import unnamed.getExportConfig

class VideoExporterActivity : BaseActivity() {

    lateinit var viewModel: ShotExporter
    override fun getViewName(): String = exportRoute
    private val exportRoute = "/exporting"
    /**
     * This Compose state holds the export start time in milliseconds and stays 0 until onNewIntent
     * starts an export.
     */
    val startTime = mutableLongStateOf(0L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shotPath = intent.getStringExtra("shot_path").orEmpty()
        viewModel = ShotExporter.sharedInstance.value.create(ShotExporter::class.java, MutableCreationExtras().apply {
            set(VIEW_MODEL_ARG_KEY, shotPath)
        })
        // Below API 33 the deprecated getter is used, and a missing or differently typed extra
        // leaves sizeOverride null.
        val config = if (Build.VERSION.SDK_INT >= 33) {
            intent.getExportConfig()
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXPORT_CONFIG") as? SizeOverride
        }
        viewModel.sizeOverride = config
        viewModel.shouldWaitGlDestroy = intent.getBooleanExtra("SHOULD_WAIT_GL_DESTROY", false)
        // This is -1 when the intent has no QUOTA_EXPORT extra.
        viewModel.retryCount = intent.getIntExtra("QUOTA_EXPORT", -1)
        setContent {
            ExportContent(exportRoute, shotPath)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // A recreated activity (state saved by onSaveInstanceState) stops the export and closes
        if (savedInstanceState != null
            && savedInstanceState.getBoolean("LAUNCH_FROM_STATIC_METHOD", true).not()
        ) {
            stopService(Intent(this, VideoExportService::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // The service is stopped only while the progress state is a Progress value.
        if (viewModel.progressStateRef.value is Progress) {
            stopService(Intent(this, VideoExportService::class.java))
        }

        // Release the shared view model instance held by the factory
        val factory = ShotExporter.sharedInstance.value
        factory.callback = null
        (factory.viewModel as? ShotVideoContract)?.release()
        factory.viewModel = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("startExport", false)) {
            viewModel.shouldWaitGlDestroy = false
            // Both GL flags must be true; otherwise nothing starts and only shouldWaitGlDestroy
            // has been cleared.
            if (viewModel.glReady) {
                if (viewModel.glDestroyed) {
                    Logger.log(Log.Tag.Project, "startExporting on gl destroy")
                    startTime.longValue = System.currentTimeMillis()
                    ExportServiceStarter.start(this, viewModel.relativePath)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("LAUNCH_FROM_STATIC_METHOD", false)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onStop() {
        isStopped = true
        super.onStop()
    }

    companion object {
        /**
         * This process-wide flag is shared by every instance and is true between onStop and the
         * next onStart.
         */
        var isStopped = false
    }
}
