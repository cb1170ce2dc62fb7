/*
 * Handles a platform back invocation by passing it to one stored target, whose expected type is
 * chosen by destKey. The target is cast on every call, so a target of the wrong type for its key
 * throws instead of being skipped.
 */
package unnamed

import android.window.OnBackInvokedCallback
import androidx.appcompat.app.d
import io.flutter.embedding.android.FlutterActivity

// destKey selects which kind of object the target is.
class BackInvokedHandler(
    val target: kotlin.Any?,
    val destKey: kotlin.Int,
) : OnBackInvokedCallback {
    public override fun onBackInvoked() {
        when (destKey) {
            0 -> {
                val action: kotlin.jvm.functions.Function0<Unit> = target as kotlin.jvm.functions.Function0<Unit>
                action.invoke()
            }
            1 -> {
                val activity: d = target as d
                activity.D()
            }
            2 -> {
                val runnable: Runnable = target as Runnable
                runnable.run()
            }
            3 -> {
                val handler: BackPressHandler = target as BackPressHandler
                handler.handleBack()
            }
            else -> {
                val callback: FlutterActivity = target as FlutterActivity
                callback.onBackPressed()
            }
        }
    }
}
