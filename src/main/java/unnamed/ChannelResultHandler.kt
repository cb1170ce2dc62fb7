/*
 * Relays the outcome of asynchronous work to a Flutter MethodChannel.Result, serving as the
 * success, failure and completion listener for Play services tasks and as the callback for
 * deferred app link data. The kind given at construction picks the branch in each method. Kind 0
 * shapes language identification results and errors. Other kinds route task completion to a
 * Firebase plugin's replyWithTask, or send a success value as a String.
 */
package unnamed

import com.facebook.applinks.AppLinkData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.nl.languageid.IdentifiedLanguage
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin

// MethodChannel.Result ラッパー: Boolean/String/List/Int を replySuccess/Error で橋渡しする汎用ハンドラ。
class ChannelResultHandler(
    val result: MethodChannel.Result,
    val kind: Int
) : OnSuccessListener<Any?>, OnCompleteListener<Any?>, OnFailureListener, AppLinkData.CompletionHandler {

    /**
     * Only the error code depends on kind: 0 gets one code and every other value gets the other.
     * The message is the exception's text, and no details are sent.
     */
    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> result.error("Error identifying possible languages", exception.toString(), null)
            else -> result.error("Language Identification Error", exception.toString(), null)
        }
    }

    override fun onDeferredAppLinkDataFetched(result: AppLinkData?) {
        this.result.success(result?.targetUri.toString())
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val correctedArray = arrayListOf<Any>()
                // Kind 0 expects a list of IdentifiedLanguage and turns each entry into a map with
                // confidence and language keys, which the channel's standard codec can carry. For
                // example, two identified languages become a list of two maps. A value of any
                // other type fails the cast with an exception instead of replying.
                for (i in result as List<IdentifiedLanguage>) {
                    correctedArray.add(
                        hashMapOf(
                            "confidence" to i.confidence,
                            "language" to i.languageTag
                        )
                    )
                }
                this.result.success(correctedArray)
            }
            else -> this.result.success(result as String)
        }
    }

    /**
     * Kind 0 replies null on completion whatever the task's outcome. Kinds 1, 2 and 3, and every
     * other value, hand the task to the matching plugin's replyWithTask.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> result.success(null)
            1 -> FlutterFirebaseAnalyticsPlugin.replyWithTask(result, task)
            2 -> FlutterFirebaseCrashlyticsPlugin.replyWithTask(result, task)
            3 -> FirebaseRemoteConfigPlugin.replyWithTask(result, task)
            else -> FlutterFirebasePerformancePlugin.replyWithTask(result, task)
        }
    }

    fun replyError(code: String, message: String) {
        when (kind) {
            1 -> result.error(code, message, null)
            4 -> result.error(code, message, null)
            6 -> result.error(code, message, null)
            else -> result.error(code, message, null)
        }
    }

    /**
     * Sends the value unchanged, whatever the kind.
     */
    fun replyBool(value: Boolean) {
        result.success(value)
    }

    fun replyInt(value: Int) {
        result.success(value)
    }
}
