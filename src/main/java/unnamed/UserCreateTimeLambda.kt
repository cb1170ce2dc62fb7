/*
 * Asks the Flutter side for the user creation time by sending a null message over a
 * BasicMessageChannel. The reply reaches userManager through a chain of ReplyLambda,
 * CallbackLambda and CompletionLambda.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.CoroutineScope

/**
 * Get the user creation time.
 */
class UserCreateTimeLambda(
    val userManager: UserCreateTimeReceiver,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val onComplete = CompletionLambda(10, userManager)
        val flutterApi = UserManagerBridge.flutterApi
        // If no Flutter API is registered, nothing is sent and userManager is never notified.
        if (flutterApi != null) {
            val callback = CallbackLambda(8, onComplete)
            val userManagerFlutter = flutterApi as UserManagerFlutter
            val codec = UserManagerFlutter.codec
            BasicMessageChannel<Any?>(
                userManagerFlutter.binaryMessenger,
                "dev.flutter.pigeon.corvus_base.UserManagerFlutter.getUserCreateTime",
                codec
            ).send(
                null,
                ReplyLambda("dev.flutter.pigeon.corvus_base.UserManagerFlutter.getUserCreateTime", 13, callback)
            )
        }
    }

}
