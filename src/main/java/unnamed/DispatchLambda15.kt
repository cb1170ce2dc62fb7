/*
 * Packs several unrelated one-argument callbacks into one Lambda class: kind chooses which body
 * invoke runs, and target holds the object that body acts on. The bodies re-add a window overlay,
 * return a picked audio path from an activity and feed a lazy list. Others build a looping PAG
 * view, update state holders, react to export status with service shutdown and notifications, and
 * cancel or flag helpers. Each call casts p1 and target to the types its kind expects, so a
 * mismatched pair fails with ClassCastException.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import com.rennovel.vlogger.android.clip.export.base.BaseVideoExportService
import com.rennovel.vlogger.android.view.compose.FteLayout
import java.io.IOException
import kotlin.jvm.internal.Lambda
import org.libpag.PAGFile
import org.libpag.PAGView
import kotlinx.coroutines.Dispatchers

class DispatchLambda15(
    val target: Any?,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Shared by kinds 0 and 10: kind 0 wraps a CaptionReference in a ScrollObserver with 9, and
     * every other kind treats target as an FteLayout.
     */
    fun disposableEffect(scope: ActionContext): ActionResult = when (kind) {
        0 -> {
            val mo = target as CaptionReference
            ScrollObserver(mo, 9)
        }
        else -> {
            val layout = target as FteLayout
            val attached = layout.isAddedToWindow
            val wm: WindowManager = layout.windowManager
            // An attached layout is removed first, so addView below does not meet a view that is
            // still attached; prepareRemoval runs before the removal.
            if (attached) {
                layout.prepareRemoval()
                wm.removeViewImmediate(layout)
                layout.isAddedToWindow = false
            }
            val params: WindowManager.LayoutParams = layout.windowParams
            wm.addView(layout, params)
            // The flag bit is set after addView, so it takes effect only through updateViewLayout
            // on the next line.
            params.flags = params.flags or 8
            wm.updateViewLayout(layout, params)
            // The attached flag is set again only after both the add and the layout update have
            // run.
            layout.isAddedToWindow = true
            ScrollObserver(layout, 10)
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return disposableEffect(p1 as ActionContext)
            1 -> {
                val audio = p1 as AudioAsset
                val activity = target as Activity
                val intent = Intent()
                intent.putExtra("pickedAudioPathKey", audio.path)
                // The picked path goes back to the caller in the result Intent under
                // pickedAudioPathKey, then the activity closes.
                activity.setResult(-1, intent)
                activity.finish()
                return Unit
            }
            2 -> {
                val scope = p1 as LazyColumnScope
                val state = target as ButtonState
                val itemsState = (state as DefaultButtonState).itemsState
                val items = itemsState.getValue() as ReadOnlyList
                val size: Int = items.size
                // The list gets one item per entry of the current items value, and the content
                // type and item content are built over that same list.
                val contentType = ClickHandlerLambda(ItemTypeLambda.instance, items, 5)
                val itemLambda = TextItemLambda(3, items, state)
                val item: ComposableLambda = ComposableLambda(-632812321, itemLambda, true)
                (scope as LazyListContent).items(size, null, contentType, item)
                return Unit
            }
            3 -> {
                val context = p1 as Context
                val pv = PAGView(context)
                pv.setComposition(target as PAGFile)
                pv.setMaxFrameRate(15.0f)
                pv.setRepeatCount(-1)
                pv.setScaleMode(2)
                // A failure from play is swallowed by runCatching, and the configured view is
                // returned either way.
                runCatching {
                    pv.play()
                }
                return pv
            }
            4 -> {
                val color = p1 as ColorTarget
                val styleState = target as PagStyleState
                val state = styleState.targetState
                state.setValue(color)
                return Unit
            }
            5 -> {
                // The Boolean argument is only cast, never read: any value records the current
                // time.
                p1 as Boolean
                val activity = target as VideoExporterActivity
                val l: Long = System.currentTimeMillis()
                activity.startTime.update(l)
                return Unit
            }
            6 -> {
                val br = p1 as ExportStatus
                val failed = br is ExportFailed
                // A terminal status stops the foreground service, yet the same call still goes on
                // to post the notifications below.
                if (failed || br is ExportFinished) {
                    Logger.log(Tag.Project, "export service observe export status : $br")
                    val stopping = target as BaseVideoExportService
                    stopping.stopForeground(1)
                    stopping.stopSelf()
                }
                val service = target as BaseVideoExportService
                val notifier = NotificationHelper(service)
                if (ContextCompat.checkSelfPermission(service, "android.permission.POST_NOTIFICATIONS") == 0) {
                    if (br is ExportProgress) {
                        // Percent is a fraction scaled and truncated: 0.427 gives 42, and 0.429
                        // also gives 42, so the check below posts nothing for it.
                        val i = (br.percent * 100).toInt()
                        if (i != service.progress) {
                            service.progress = i
                            var builder = service.exportNotificationBuilder
                            builder.setProgress(100, i, false)
                            builder.setContentText(service.progress.toString() + "%")
                            builder = service.exportNotificationBuilder
                            // Progress uses notification id 100, while finished and failed share
                            // 101, so a later finish or failure notice replaces an earlier one of
                            // either kind.
                            notifier.post(100, builder.build())
                        }
                    } else if (br is ExportFinished) {
                        val title = service.getString(R.string.exporting_finished_notification)
                        service.createNotificationChannel2(title, "finished_channel_id")
                        val helper = service.createFinishedNotification()
                        helper.setContentTitle(service.getString(R.string.exporting_finished_notification))
                        helper.setContentText(service.getString(R.string.exporting_result_message_notification))
                        notifier.post(101, helper.build())
                    } else if (failed) {
                        val status = br as ExportFailed
                        // A failure whose code equals the user-cancel value posts no notification.
                        if (status.code != ExportError.UserCancel.value) {
                            val title = service.getString(R.string.exporting_finished_notification)
                            service.createNotificationChannel2(title, "finished_channel_id")
                            val helper = service.createFinishedNotification()
                            helper.setContentTitle(service.getString(R.string.exporting_failed))
                            helper.setContentText(service.getString(R.string.exporting_result_message_notification))
                            notifier.post(101, helper.build())
                        }
                    }
                }
                return Unit
            }
            7 -> {
                // Integer division truncates: 2,999,999 becomes 2.
                val l = (p1 as Number).toLong() / 1_000_000L
                val observer = target as ValueSink
                observer.setValue(l)
                return Unit
            }
            8 -> {
                val progressState = p1 as NoiseReductionProgress?
                if (progressState is InProgress) {
                    // Same truncation as the export progress: a fraction of 0.995 shows 99.
                    val i = (progressState.fraction * 100).toInt()
                    val vh = target as NoiseReductionDialog
                    val r = vh.binding
                    val e = r.titleText
                    val text = e as TextView
                    var fmt = vh.getString(R.string.dialog_title_video_transcode_progress)
                    val args = arrayOf<Any?>(i)
                    fmt = String.format(fmt, *args)
                    text.text = fmt
                    val f = vh.binding.progressIndicator
                    val indicator = f as CircularProgressIndicator
                    indicator.setProgress(i)
                }
                return Unit
            }
            9 -> {
                val f = (p1 as Number).toFloat()
                val scope = AppCoroutineScopes.global
                val io = Dispatchers.IO
                val holder = target as RequestHolder
                // The holder and the value go to a ProgressUpdateLambda launched in the global
                // scope on UiDispatcherHolder's dispatcher.
                Coroutines.launchCoroutine(scope, UiDispatcherHolder.dispatcher, null, ProgressUpdateLambda(holder, f, null), 2)
                return Unit
            }
            10 -> return disposableEffect(p1 as ActionContext)
            11 -> {
                val e = p1 as Throwable?
                when (kind) {
                    11 -> {
                        val waiter = target as LifecycleAwaiter
                        waiter.cancel()
                    }
                    else -> {
                        val listener = target as DownloadEvent
                        listener.dispose()
                    }
                }
                return Unit
            }
            12 -> {
                val e = p1 as Throwable?
                when (kind) {
                    11 -> {
                        val waiter = target as LifecycleAwaiter
                        waiter.cancel()
                    }
                    else -> {
                        val listener = target as DownloadEvent
                        listener.dispose()
                    }
                }
                return Unit
            }
            else -> {
                // Any kind not matched above lands here; p1 must be an IOException, and the
                // transfer manager is only marked as failed.
                val e = p1 as IOException
                HttpUtils.emptyBytes
                val transfer = target as AwsTransferManager
                transfer.ioFailed = true
                return Unit
            }
        }
    }
}
