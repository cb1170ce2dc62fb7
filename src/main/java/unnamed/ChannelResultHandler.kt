package unnamed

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
) : TaskSuccessListener, TaskCompleteListener, TaskFailureListener, ValueListener {

    /**
     * Kind 0 reports with the possible-languages message and every other kind with the
     * single-language one; the exception text goes in the details.
     */
    override fun replyException(exception: Exception) {
        when (kind) {
            0 -> result.error("Error identifying possible languages", exception.toString(), null)
            else -> result.error("Language Identification Error", exception.toString(), null)
        }
    }

    override fun replySuccess(result: ListenerValue?) {
        // A null result is sent as the string "null", not as null.
        this.result.success(result?.value.toString())
    }

    override fun replySuccessValue(result: Any?) {
        when (kind) {
            0 -> {
                // Each language becomes a map with "confidence" and "language" keys, so the reply
                // holds only plain maps, lists and values.
                val correctedArray = arrayListOf<Any>()
                // Kind 0 requires a List<IdentifiedLanguage>; any other value fails the cast.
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
     * Kind 0 answers null directly; the other kinds hand the task and result to the matching
     * plugin helper.
     */
    override fun replyToPlugin(task: TokenFlow) {
        when (kind) {
            0 -> result.success(null)
            1 -> FlutterFirebaseAnalyticsPlugin.e(result, task)
            2 -> FlutterFirebaseCrashlyticsPlugin.d(result, task)
            3 -> FirebaseRemoteConfigPlugin.b(result, task)
            else -> FlutterFirebasePerformancePlugin.h(result, task)
        }
    }

    /**
     * Every kind sends the same code and message with no details object.
     */
    fun replyError(code: String, message: String) {
        when (kind) {
            1 -> result.error(code, message, null)
            4 -> result.error(code, message, null)
            6 -> result.error(code, message, null)
            else -> result.error(code, message, null)
        }
    }

    fun replyBool(value: Boolean) {
        result.success(value)
    }

    fun replyInt(value: Int) {
        result.success(value)
    }
}
