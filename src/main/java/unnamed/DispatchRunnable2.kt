/*
 * Packs fifteen kinds of deferred job into one Runnable. kind picks the job, and first, second and
 * third are cast to that job's argument types, so a wrong combination only fails with
 * ClassCastException when run. Kinds 1 to 3 wrap a trace, a network request or a gauge in a new
 * MetricRecord and log it with the process state. Kind 4 logs personalization events, 5 forwards a
 * BI event, and 6 and 7 read or set chroma keys on the native renderer. Kinds 8 to 12 call static
 * plugin helpers, and 13 and every other kind hand a result or an error to a ResponseCallback.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import com.google.firebase.perf.session.SessionManager
import com.rennovel.filter.virtualbackground.ChromaKeyColor
import com.rennovel.render.RenderNativeBridge
import io.flutter.embedding.android.KeyEmbedderResponder
import io.flutter.embedding.android.KeyboardMap
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import java.io.IOException
import java.util.function.Function

/** Runs one of several deferred actions, selected by [kind], on the captured arguments. */
class DispatchRunnable2(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> SessionManager.b(first as SessionManager, second as Context, third as SessionInfo)
            1 -> {
                val dispatcher = first as MetricDispatcher
                val trace = second as TraceData
                val state = third as ProcessState
                val builder = MetricRecord.newBuilder()
                // copyOnWrite runs before the builder's instance is handed to the static setter;
                // kinds 2 and 3 keep this same order.
                builder.copyOnWrite()
                MetricRecord.setTrace(builder.instance as MetricRecord, trace)
                dispatcher.log(builder, state)
            }
            2 -> {
                val dispatcher = first as MetricDispatcher
                val request = second as NetworkRequestData
                val state = third as ProcessState
                val builder = MetricRecord.newBuilder()
                builder.copyOnWrite()
                MetricRecord.setNetworkRequest(builder.instance as MetricRecord, request)
                dispatcher.log(builder, state)
            }
            3 -> {
                val dispatcher = first as MetricDispatcher
                val gauge = second as GaugeData
                val state = third as ProcessState
                val builder = MetricRecord.newBuilder()
                builder.copyOnWrite()
                MetricRecord.setGauge(builder.instance as MetricRecord, gauge)
                dispatcher.log(builder, state)
            }
            4 -> {
                val listener = first as PersonalizationListener
                val key = second as String
                val config = third as ConfigSnapshot
                val tracker = listener.personalization
                // The analytics logger comes from a provider at run time; if it yields null,
                // nothing is logged for this config.
                val logger = (tracker.analyticsProvider as ValueProvider).get() as AnalyticsLogger?
                if (logger != null) {
                    val metadata = config.personalizationMetadata
                    // Logging needs non-empty metadata, non-empty config values, a metadata entry
                    // for the key and a non-empty choiceId; if any check fails, the job ends
                    // silently.
                    if (metadata.length() >= 1) {
                        val values = config.configValues
                        if (values.length() >= 1) {
                            val entry = metadata.optJSONObject(key)
                            if (entry != null) {
                                val choiceId = entry.optString("choiceId")
                                if (choiceId.isNotEmpty()) {
                                    val loggedChoiceIds = tracker.loggedChoiceIds as MutableMap<Any?, Any?>
                                    // Each choice is reported only once per key.
                                    synchronized(loggedChoiceIds) {
                                        // The check and the update share the map's lock. Only a
                                        // choiceId that differs from the key's last logged one
                                        // passes, so choices A, A, B, A for one key log three
                                        // times.
                                        if (choiceId == loggedChoiceIds[key]) {
                                            return
                                        }
                                        loggedChoiceIds[key] = choiceId
                                    }
                                    val bundle = Bundle()
                                    bundle.putString("arm_key", key)
                                    // arm_value comes from the config values under the same key,
                                    // while the other fields come from the metadata entry;
                                    // arm_index falls back to -1 when absent.
                                    bundle.putString("arm_value", values.optString(key))
                                    bundle.putString("personalization_id", entry.optString("personalizationId"))
                                    bundle.putInt("arm_index", entry.optInt("armIndex", -1))
                                    bundle.putString("group", entry.optString("group"))
                                    logger.logEvent("fp", "personalization_assignment", bundle)
                                    // A second, separate event carries only the choiceId under
                                    // _fpid.
                                    val choiceBundle = Bundle()
                                    choiceBundle.putString("_fpid", choiceId)
                                    logger.logEvent("fp", "_fpc", choiceBundle)
                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                val reporter = first as BiEventReporter
                val data = second as BiEventData
                val params = third as Map<*, *>?
                val handler = BiEventReporter.handler
                // With no handler set on BiEventReporter the event is dropped; otherwise the
                // data's type and the params go to it with the shared BiEventCallback.
                if (handler != null) {
                    val type = data.type
                    val callback = BiEventCallback.INSTANCE
                    (handler as BiEventHandler).report(type, params, callback)
                }
            }
            6 -> {
                val editor = first as ChromaKeyEditor
                val color = second as ChromaKeyColor
                val callback = third as Function<Any?, Any?>
                val host = editor.renderer
                val value = color.value
                val engine = host.engine as RenderEngine
                // The keys returned by the native pick for the color's value go to the callback.
                // Kind 7 instead writes a given FloatArray through the same engine handle.
                callback.apply(RenderNativeBridge.nativePickChromaKeys(engine.nativeHandle, value))
            }
            7 -> {
                val editor = first as ChromaKeyEditor
                val color = second as ChromaKeyColor
                val keys = third as FloatArray
                val host = editor.renderer
                val value = color.value
                val engine = host.engine as RenderEngine
                RenderNativeBridge.nativeSetChromaKeys(engine.nativeHandle, value, keys)
            }
            8 -> KeyEmbedderResponder.a(first as KeyEmbedderResponder, second as KeyboardMap.KeyPair, third as KeyEvent)
            9 -> FlutterFirebaseCorePlugin.g(first as FlutterFirebaseCorePlugin, second as PluginRequest, third as TaskResultSource)
            // Argument order differs per helper: here the TaskResultSource comes second and the
            // PluginRequest third, the reverse of kinds 9 and 11.
            10 -> FlutterFirebaseCrashlyticsPlugin.i(
                first as FlutterFirebaseCrashlyticsPlugin,
                second as TaskResultSource,
                third as PluginRequest
            )
            11 -> FirebaseRemoteConfigPlugin.a(first as FirebaseRemoteConfigPlugin, second as PluginRequest, third as TaskResultSource)
            12 -> FlutterFirebaseMessagingPlugin.p(
                first as FlutterFirebaseMessagingPlugin,
                second as Map<String, Any?>,
                third as TaskResultSource
            )
            13 -> {
                val relay = first as CallbackRelay
                val callback = second as ResponseCallback
                val response = third as ApiResponse
                val call = relay.call as ExecutorCall
                // A canceled underlying call turns even a received response into onFailure with a
                // Canceled IOException.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }
            else -> {
                // Every kind above 13, and any negative kind, lands here, with third cast to a
                // Throwable and reported as a failure of the relay's call.
                val relay = first as CallbackRelay
                val callback = second as ResponseCallback
                val error = third as Throwable
                callback.onFailure(relay.call as ExecutorCall, error)
            }
        }
    }
}
