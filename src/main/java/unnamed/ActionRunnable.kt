/*
 * Bundles several unrelated deferred actions into one Runnable: `kind` picks the branch, and the
 * four untyped slots are cast to whatever that branch needs. A caller must therefore pass
 * arguments in exactly the order and types its branch expects, or run() throws ClassCastException.
 * The branches forward a request or batch to a sender, predict an app event for a clicked view,
 * report a Flutter method-channel error, schedule a transport event, or report an error log. Each
 * run reads only its own four slots and keeps no state between runs.
 */
package unnamed

import com.rennovel.foundation.log.Log
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import java.util.Locale
import org.json.JSONObject

class ActionRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Runnable {
    override fun run() {
        // Kinds 0 to 5 have their own branches; every other value, negatives included, falls
        // through to the Firebase core plugin call rather than being rejected.
        when (kind) {
            // Kind 0 sends the request held by the first slot through the sender in the second
            // slot, with the third slot's options, and hands the reply to the fourth slot's
            // handler.
            0 -> (second as RequestSender).send((first as PendingRequest).request, third as RequestOptions, fourth as ResponseHandler)
            1 -> {
                // ViewClickTracker.sendClickEvent queues this with second holding the
                // ViewHierarchy.path value and fourth holding what ButtonTextReader.read returned,
                // so buttonText and pathId carry those two values respectively.
                val viewData = first as JSONObject
                val buttonText = second as String
                val tracker = third as ViewClickTracker
                val pathId = fourth as String
                // All kind-1 work is skipped once CrashGuard reports ViewClickTracker disabled.
                if (!CrashGuard.isDisabled(ViewClickTracker::class.java)) {
                    try {
                        // This inner try swallows every Exception from prediction, so only
                        // non-Exception Throwables such as Errors reach CrashGuard.handle.
                        try {
                            val appName = (AppUtils.appName(SdkContext.applicationContext()) as String).lowercase(Locale.getDefault())
                            val features = ClickFeatures.extract(appName, viewData)
                            val text = ClickFeatures.buildText(buttonText, tracker.screenName, appName)
                            // When feature extraction yields null, no prediction is made and
                            // nothing is recorded.
                            if (features != null) {
                                // Exactly one feature row and one text row are passed, so only
                                // index 0 of the result is read.
                                val predictions = PredictionModels.predict(
                                    PredictionTask.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(features),
                                    arrayOf(text)
                                )
                                if (predictions != null) {
                                    val prediction = predictions[0]
                                    // Every prediction is recorded under the fourth slot's value,
                                    // "other" included, but only labels other than "other" reach
                                    // PredictionHandler.
                                    ButtonTextReader.record(pathId, prediction)
                                    if (prediction != "other") {
                                        PredictionHandler.handlePrediction(prediction, buttonText, features)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction errors are ignored
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handle(ViewClickTracker::class.java, th)
                    }
                }
            }
            // Kind 2 reports an error to a Flutter MethodChannel.Result, with the code from
            // second, a message from third that may be null, and fourth as the details object.
            2 -> {
                val result = first as MethodChannel.Result
                val code = second as String
                val message = third as String?
                result.error(code, message, fourth)
            }
            // Kind 3 looks up the backend by the target's backend name and reports the outcome
            // through the callback's onSchedule: null on success, an exception otherwise.
            3 -> {
                val runtime = first as EventScheduler
                val target = second as TransportTarget
                val callback = third as ScheduleCallback
                val event = fourth as EventRecord
                val logger = EventScheduler.logger
                try {
                    val backend = runtime.backendRegistry.get(target.backendName)
                    // A missing backend is logged and passed to the callback as an
                    // IllegalArgumentException instead of being thrown.
                    if (backend == null) {
                        val message = String.format("Transport backend '%s' is not registered", target.backendName)
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event before it is persisted inside the
                        // guard's critical section, and the success callback fires only after that
                        // section returns.
                        val decorated = (backend as DefaultEventBackend).decorate(event)
                        val guard = runtime.guard
                        val task = PersistEventTask(0, runtime, target, decorated)
                        (guard as LockingWorkGuard).runCriticalSection(task)
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Failures in lookup, decoration or persistence land here; if onSchedule(null)
                    // itself throws, the callback is invoked a second time with that exception.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            // Kind 4 mirrors kind 0 for batches: the batch from the first slot goes through the
            // second slot's sender.
            4 -> (second as BatchSender).sendBatch((first as PendingBatch).batch, third as BatchOptions, fourth as ResponseHandler)
            // Kind 5 ignores the first slot and sends an "error" event for immediate delivery with
            // message, tag text and level value, only when a reporter is set; otherwise the log is
            // dropped.
            5 -> {
                val message = second as String
                val tag = third as Log.Tag
                val level = fourth as LogLevel
                val reporter = IntelligenceAnalytics.reporter
                if (reporter != null) {
                    val map = mapOf(
                        "message" to message,
                        "tag" to tag.toString(),
                        "level" to level.value
                    )
                    (reporter as DefaultEventReporter).report("error", map, DeliveryMode.IMMEDIATE)
                }
            }
            else -> FlutterFirebaseCorePlugin.l(
                first as FlutterFirebaseCorePlugin,
                second as GeneratedAndroidFirebaseCore.PigeonFirebaseOptions,
                third as String?,
                fourth as ResultCallback
            )
        }
    }
}
