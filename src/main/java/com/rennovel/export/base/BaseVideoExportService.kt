/*
 * A foreground service that runs a video export in response to intent actions. A start action
 * creates a low-priority progress channel and notification, then promotes the service to the
 * foreground. It then obtains an exporter from the subclass, launches encoding in the exporter's
 * scope and observes the export state. A stop action launches a stop block on the exporter, or
 * stops the service if there is none. On destroy, an export still reporting progress has its
 * notification cancelled and is stopped.
 */
package com.rennovel.export.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.lifecycle.LifecycleService
import com.rennovel.blink.android.R
import com.rennovel.clip.export.VideoExporterActivity
import com.rennovel.foundation.log.Log
import java.io.File
import unnamed.Coroutines
import unnamed.ExportEncodingBlock
import unnamed.ExportProgress
import unnamed.ExportStatusHandler
import unnamed.FileUtils
import unnamed.ForegroundServiceCompat
import unnamed.Logger
import unnamed.MediaUtils
import unnamed.NotificationBuilder
import unnamed.NotificationHelper
import unnamed.ObserverAdapter
import unnamed.Scopes
import unnamed.StopExportBlock
import unnamed.Utils
import unnamed.VideoExporter
import unnamed.VideoExporterImpl
import kotlinx.coroutines.Dispatchers

abstract class BaseVideoExportService : LifecycleService() {

    private val iconResId = R.drawable.ic_blink_notification
    private val appNameResId = R.string.blink_app_name
    /**
     * Starting progress for the notification, shown as sub text such as "0%" against a progress
     * maximum of 100.
     */
    private var progress = 0
    /**
     * Replaced on each start action; it is null if createExporter returned null, and the stop and
     * destroy paths check for that.
     */
    private var exporter: VideoExporter? = null
    private var notificationBuilder: NotificationBuilder? = null

    /**
     * Receives an empty string when the start intent has no exporter_id extra; a null result means
     * no encoding is launched and no state is observed.
     */
    abstract fun createExporter(exporterId: String): VideoExporter?

    private fun createNotificationChannel2(name: String, channelIdName: String) {
        val channelId = channelIdName
        val description = getString(R.string.exporting_in_progress)
        val importance = NotificationManager.IMPORTANCE_MIN
        val channel = NotificationChannel(channelId, name, importance).apply {
            this.description = description
        }
        // Register the channel with the system.
        val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Both createNotificationBuilder and the start action call this before building a
     * notification.
     */
    abstract fun prepareExport()

    /**
     * Builds a notification on "finished_channel_id" that opens VideoExporterActivity and is
     * dismissed when tapped; unlike the progress notification, it has no progress bar or progress
     * text.
     */
    fun createNotificationBuilder(): NotificationBuilder {
        prepareExport()
        val intent = Intent(
            this,
            VideoExporterActivity::class.java
        ).apply {
            // SINGLE_TOP reuses the activity if it is already on top instead of stacking another
            // copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 together with the same intent makes both PendingIntents in this class
        // resolve to the same one; FLAG_IMMUTABLE is required when targeting API 31 and above.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )

        return NotificationBuilder(this, "finished_channel_id").apply {
            notification.icon = iconResId
            contentTitle = NotificationBuilder.limitLength(getString(appNameResId))
            // Minimum notification priority
            priority = -2
            contentIntent = pendingIntent
            setAutoCancel(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                foregroundServiceBehavior = 1
            }
        }
    }

    final override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or an intent with no action, stops the service at once and returns the
        // superclass result without reaching any branch.
        when (intent?.action ?: run {
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }) {
            "startExportAction" -> {
                // The progress channel must exist before startForeground below posts its
                // notification on that channel.
                createNotificationChannel2(
                    getString(R.string.exporting_in_progress_notification),
                    "progress_channel_id"
                )
                prepareExport()

                val activityIntent = Intent(
                    this,
                    VideoExporterActivity::class.java
                ).apply {
                    this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                val pendingIntent: PendingIntent =
                    PendingIntent.getActivity(
                        this, 0, activityIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                notificationBuilder = NotificationBuilder(this, "progress_channel_id").apply {
                    notification.icon = iconResId
                    contentTitle = NotificationBuilder.limitLength(getString(appNameResId))
                    contentText = NotificationBuilder.limitLength(getString(R.string.exporting_in_progress_notification))
                    subText = NotificationBuilder.limitLength("$progress%")
                    progressMax = 100
                    progressCurrent = progress
                    progressIndeterminate = false
                    // Minimum notification priority
                    priority = -2
                    contentIntent = pendingIntent
                    // Kept on screen while exporting instead of being dismissed when tapped.
                    setAutoCancel(false)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        foregroundServiceBehavior = 1
                    }
                }
                // Below API 34 the notification is posted under id 100, the same id onDestroy
                // cancels; on API 34 and above the call goes through ForegroundServiceCompat,
                // which is not given an id here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(100, notificationBuilder!!.build())
                } else {
                    ForegroundServiceCompat.startForeground(this, notificationBuilder!!.build())
                }

                val exporterId: String? = intent.getStringExtra("exporter_id")
                exporter = createExporter(exporterId ?: "")
                exporter?.let { newExporter ->
                    val exporterImpl = newExporter as VideoExporterImpl
                    val sourceVideo = exporterImpl.sourceVideo()
                    // The output goes to filesDir/exportingVideo/<outputName>.mp4, and the
                    // directory is created first when it is missing.
                    val outputDirPath = String.format("%s/%s", filesDir, "exportingVideo")
                    val outputDir = File(outputDirPath)
                    if (!outputDir.exists()) {
                        outputDir.mkdirs()
                    }
                    val outputFileName = String.format("%s.mp4", exporterImpl.outputName())
                    val outputFile = File(outputDirPath, outputFileName)
                    val tag = VideoExporterImpl.TAG
                    Logger.info(tag, "startOfflineEncoding")
                    // A missing source only logs a warning: no progress state is set and no
                    // encoding is launched, but the state observer below is still attached.
                    if (!FileUtils.exists(sourceVideo)) {
                        Logger.warn(tag, "The origin video " + Utils.pathString(sourceVideo) + " doesn't exist")
                    } else {
                        // Publishing 0% before encoding means onDestroy sees an ExportProgress
                        // state from now on and will stop this export.
                        exporterImpl.mutableExportState.setValue(ExportProgress(0.0f))
                        // Prefer the retriever's duration, fall back to the extractor
                        val duration = MediaUtils.retrieverDuration(MediaMetadataRetriever(), exporterImpl.sourceVideo())
                            ?: MediaUtils.extractorDuration(MediaExtractor(), exporterImpl.sourceVideo())
                        // Encoding runs on Dispatchers.Default, launched in the scope that
                        // Scopes.viewModelScope returns for the exporter rather than in the
                        // service's own scope.
                        Coroutines.launch(
                            Scopes.viewModelScope(exporterImpl),
                            Dispatchers.Default,
                            null,
                            ExportEncodingBlock(exporterImpl, sourceVideo, outputFile, duration, this, null),
                            2
                        )
                    }
                }
                (exporter as VideoExporterImpl?)?.exportState?.observe(
                    this,
                    ObserverAdapter(11, ExportStatusHandler(this, 16))
                )
            }
            "stopExportAction" -> {
                // With no exporter there is nothing to cancel, so the service stops itself;
                // otherwise the stop runs asynchronously and the service is not stopped here.
                if (exporter == null) {
                    stopSelf()
                } else {
                    val exporterImpl = exporter as VideoExporterImpl
                    Coroutines.launch(
                        Scopes.viewModelScope(exporterImpl),
                        Dispatchers.Default,
                        null,
                        StopExportBlock(exporterImpl, null),
                        2
                    )
                }
            }
            else -> stopSelf()
        }
        // Every handled action returns the superclass result.
        return super.onStartCommand(intent, flags, startId)
    }

    final override fun onDestroy() {
        Logger.info(Log.Tag.Project, "export service destroy")
        // Only an export whose current state is ExportProgress is cancelled; any other state, or a
        // null exporter, goes straight to super.onDestroy.
        when ((exporter as VideoExporterImpl?)?.exportState?.value) {
            is ExportProgress -> {
                // Removes the progress notification posted under id 100 with no tag.
                NotificationHelper(this).notificationManager.cancel(null, 100)
                (exporter as VideoExporterImpl?)?.let { exporterImpl ->
                    Coroutines.launch(
                        Scopes.viewModelScope(exporterImpl),
                        Dispatchers.Default,
                        null,
                        StopExportBlock(exporterImpl, null),
                        2
                    )
                }
            }
        }
        super.onDestroy()
    }
}
