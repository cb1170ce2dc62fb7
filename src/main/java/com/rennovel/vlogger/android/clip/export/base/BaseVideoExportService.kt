/*
 * Runs a video export as a foreground lifecycle service, driven by the action of each start
 * intent. On the start action it creates the progress channel and notification and enters the
 * foreground. It then asks the subclass for an exporter by the id extra and launches the encoding
 * on the exporter's viewModelScope with the IO dispatcher. It also observes the exporter's
 * progress LiveData and reposts the same notification builder with each new percent. The exporter
 * field is shared state: the start action sets it, and the stop action and onDestroy read it to
 * launch CancelRecordingLambda on the same scope.
 */
package com.rennovel.vlogger.android.clip.export.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.lifecycle.LifecycleService
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import java.io.File
import unnamed.CancelRecordingLambda
import unnamed.Logger
import androidx.core.app.NotificationCompat
import unnamed.NotificationHelper
import unnamed.Progress
import unnamed.ShotVideoContract
import unnamed.ShotExporter
import unnamed.VideoExportCoroutine
import unnamed.VideoMediaKt
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

abstract class BaseVideoExportService : LifecycleService() {
    /**
     * Returns the exporter for the given id, which is empty when the intent has no id extra; a
     * null result skips both the export launch and the progress observer.
     */
    protected abstract fun createExporter(id: String): ShotVideoContract?

    private val notificationIcon: Int = R.drawable.ic_notification_logo

    private val notificationTitleRes: Int = R.string.blink_app_name

    /**
     * Stays null until a start action runs; the stop action and onDestroy only cancel work when it
     * is set.
     */
    private var exporter: ShotVideoContract? = null

    /**
     * Kept so the progress observer can change this same builder and repost it under
     * NOTIFICATION_ID_PROGRESS.
     */
    var exportNotificationBuilder: NotificationCompat.Builder? = null

    /**
     * Read only when the start notification is built; later percent updates go straight to the
     * builder.
     */
    var progress = 0

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // With no intent there is no action to run, so the service stops itself and returns the
        // default start mode.
        if (intent == null) {
            stopSelf()
            return super.onStartCommand(null, flags, startId)
        }

        when (intent.action) {
            ACTION_START_EXPORT -> {
                // The channel has to exist before a notification is built on PROGRESS_CHANNEL_ID;
                // creating it again on a later start reuses the existing channel with that id.
                createNotificationChannel2(
                    getString(R.string.exporting_in_progress_notification),
                    PROGRESS_CHANNEL_ID,
                )
                // With FLAG_ACTIVITY_SINGLE_TOP, a tap reuses VideoExporterActivity if it is
                // already on top instead of stacking a second copy.
                val notificationIntent =
                    Intent(this, VideoExporterActivity::class.java).apply {
                        this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }

                // This has the same target and request code 0 as the intent in
                // createFinishedNotification, so both notifications resolve to one PendingIntent.
                val pendingIntent =
                    PendingIntent.getActivity(
                        this,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE,
                    )

                exportNotificationBuilder =
                    NotificationCompat.Builder(this, PROGRESS_CHANNEL_ID).apply {
                        // Icon
                        setSmallIcon(notificationIcon)
                        // Title
                        setContentTitle(getString(notificationTitleRes))
                        // Text
                        setContentText(getString(R.string.exporting_in_progress_notification))
                        // Progress
                        setContentInfo(progress.toString() + "%")
                        // The bar is determinate with a maximum of 100, so a progress of 0 draws
                        // an empty bar next to the text "0%".
                        setProgress(NOTIFICATION_MAX_PROGRESS, progress, false)
                        // Notification behavior
                        setPriority(Notification.PRIORITY_MIN)
                        // A tap opens the activity but leaves this notification up; only a repost
                        // or the cancel in onDestroy changes it.
                        setAutoCancel(false)
                        setContentIntent(pendingIntent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Show the foreground notification immediately
                            setForegroundServiceBehavior(1)
                        }
                    }

                // The service enters the foreground before the exporter is created, so the
                // notification is already showing while the export is set up.
                startForeground(
                    NOTIFICATION_ID_PROGRESS,
                    exportNotificationBuilder!!.build(),
                )

                exporter =
                    createExporter(intent.getStringExtra(EXTRA_EXPORTER_ID) ?: "")

                exporter?.apply {
                    // The exporter must be a ShotExporter; any other type throws
                    // ClassCastException here.
                    val viewModel = this as ShotExporter
                    // This is the source video; the export below only starts if the file exists.
                    val file = File(viewModel.getVideoSourcePath())

                    // Output goes to the app's private files directory, for example
                    // <filesDir>/exportingVideo, and mkdirs also creates any missing parent
                    // folders.
                    val exportDirPath =
                        String.format("%s/%s", filesDir, "exportingVideo")
                    val exportDir = File(exportDirPath)
                    if (!exportDir.exists()) {
                        exportDir.mkdirs()
                    }
                    // The output name is the shot file name plus ".mp4", so a shot named "clip1"
                    // exports to exportingVideo/clip1.mp4.
                    val exportedFile =
                        File(
                            exportDirPath,
                            String.format("%s.mp4", viewModel.getShotFileName()),
                        )

                    val tag = ShotExporter.TAG
                    Logger.debug(tag, "startOfflineEncoding")
                    // A missing source is only logged: no progress is set and no coroutine starts,
                    // so the notification stays at its starting percent.
                    if (!file.exists()) {
                        Logger.warn(tag, "The origin video %s doesn't exist", file.absolutePath)
                    } else {
                        // Progress is reset to 0 first, so the observer registered below sees a
                        // Progress state from the start.
                        viewModel.progressState.value = Progress(0.0f)
                        val retriever = MediaMetadataRetriever()
                        // If the duration cannot be read it falls back to 0 ms.
                        val durationMs = VideoMediaKt.getDurationFromPath(retriever, file.absolutePath) ?: 0L
                        // The export runs on the exporter's viewModelScope rather than the
                        // service's, so it is cancelled through CancelRecordingLambda and not by
                        // the service's lifecycle.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            // What the export lays over the video: the shot's clips and captions, as the editor loads them.
                            viewModel.loadClips(this@BaseVideoExportService)
                            // Invoked with this coroutine's scope, after loadClips has returned.
                            VideoExportCoroutine(viewModel, file, exportedFile, durationMs, this@BaseVideoExportService)(this)
                        }
                    }
                }

                (exporter as ShotExporter?)?.progressStateRef?.observe(this) { progressState ->
                    when (progressState) {
                        is Progress -> {
                            // percent is a fraction that is scaled by 100 and truncated, so 0.457
                            // gives 45, shown as "45%" and drawn as 45 of 100; states that are not
                            // Progress are ignored.
                            exportNotificationBuilder?.let { builder ->
                                builder.setContentInfo((progressState.percent * 100).toInt().toString() + "%")
                                builder.setProgress(NOTIFICATION_MAX_PROGRESS, (progressState.percent * 100).toInt(), false)
                                // Calling startForeground again with the same id replaces the
                                // visible notification in place.
                                startForeground(NOTIFICATION_ID_PROGRESS, builder.build())
                            }
                        }
                    }
                }
            }
            // With an exporter, the stop action only launches cancellation on its scope and does
            // not stop the service here; without an exporter the service stops at once.
            ACTION_STOP_EXPORT -> {
                val current = exporter
                if (current != null) {
                    val viewModel = current as ShotExporter
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = CancelRecordingLambda(viewModel))
                } else {
                    stopSelf()
                }
            }
            else -> {
                // Any other action stops the service.
                stopSelf()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Logger.debug(Log.Tag.Project, "export service destroy")
        val current = exporter
        // Only when the latest state is a Progress does onDestroy clear the progress notification
        // and launch cancellation; in any other state it does neither.
        if ((current as ShotExporter?)?.progressStateRef?.value is Progress) {
            // Clear progress notification
            val notificationManager = NotificationHelper(this).manager
            // A null tag and id 100 match the notification that startForeground posted.
            notificationManager.cancel(null, NOTIFICATION_ID_PROGRESS)

            val current = exporter
            if (current != null) {
                val viewModel = current as ShotExporter
                viewModel.viewModelScope.launch(Dispatchers.IO, block = CancelRecordingLambda(viewModel))
            }
        }

        super.onDestroy()
    }

    /**
     * Every channel made here uses minimum importance and the same description; only the name and
     * id come from the caller.
     */
    fun createNotificationChannel2(
        name: String,
        channelId: String,
    ) {
        val descriptionText = getString(R.string.exporting_in_progress)
        val importance = NotificationManager.IMPORTANCE_MIN
        val channel =
            NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
            }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Builds, but does not post, a notification on FINISHED_CHANNEL_ID; auto-cancel removes it
     * when it is tapped, and its tap opens VideoExporterActivity.
     */
    fun createFinishedNotification(): NotificationCompat.Builder {
        val notificationIntent =
            Intent(this, VideoExporterActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE,
            )

        return NotificationCompat.Builder(this, FINISHED_CHANNEL_ID).apply {
            // Icon
            setSmallIcon(notificationIcon)
            // Title
            setContentTitle(getString(notificationTitleRes))
            // Notification behavior
            setPriority(Notification.PRIORITY_MIN)
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Show the foreground notification immediately
                setForegroundServiceBehavior(1)
            }
        }
    }

    private companion object {
        const val ZERO = 0
        /**
         * This id is used both for the foreground notification and for the cancel in onDestroy.
         */
        const val NOTIFICATION_ID_PROGRESS = 100
        /**
         * This maximum matches the percent scale used by the progress observer.
         */
        const val NOTIFICATION_MAX_PROGRESS = 100
        /**
         * Start intents must carry these exact action strings and the EXTRA_EXPORTER_ID key, or
         * the service stops itself.
         */
        const val ACTION_START_EXPORT = "startExportAction"
        const val ACTION_STOP_EXPORT = "stopExportAction"
        const val EXTRA_EXPORTER_ID = "exporter_id"
        const val PROGRESS_CHANNEL_ID = "progress_channel_id"
        const val FINISHED_CHANNEL_ID = "finished_channel_id"
    }
}
