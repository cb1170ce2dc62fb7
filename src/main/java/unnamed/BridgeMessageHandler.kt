/*
 * Decodes positional argument lists from a Flutter BasicMessageChannel and routes them to a
 * UserSessionManager according to the constructor's kind: 0 login, 1 logout, 2 token refresh, 3
 * membership update, and any other value a locale message. Every branch replies with a one-element
 * list holding null on success, or with whatever wrapError builds from a thrown Throwable.
 * Argument casts run before each try block, so a cast failure propagates out of onMessage instead
 * of reaching wrapError.
 */
package unnamed

import com.rennovel.foundation.log.Log
import io.flutter.plugin.common.BasicMessageChannel

class BridgeMessageHandler(
    private val target: UserManagerHostApi,
    private val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                val args = message as List<Any?>
                // A value that fits in 32 bits can arrive as Int, so it is widened to Long; any
                // other type fails the Long cast.
                val id = args[0].let { v -> if (v is Int) v.toLong() else v as Long }
                val username = args[1] as String
                val phone = args[2] as String
                val isNew = args[3] as Boolean
                val interests = args[4] as List<String>
                val result: List<Any?> = try {
                    (target as UserSessionManager).onUserLogin(id, username, phone, isNew, interests)
                    listOf(null)
                } catch (t: Throwable) {
                    wrapError(t)
                }
                reply.reply(result)
            }
            1 -> {
                val args = message as List<Any?>
                // A null reason is allowed and is passed to onUserLogout unchanged.
                val reason = args[0] as String?
                val result: List<Any?> = try {
                    (target as UserSessionManager).onUserLogout(reason)
                    listOf(null)
                } catch (t: Throwable) {
                    wrapError(t)
                }
                reply.reply(result)
            }
            2 -> {
                val args = message as List<Any?>
                val newToken = args[0] as String
                val result: List<Any?> = try {
                    // This cast only checks the target's type and calls nothing on it; the new
                    // token goes straight to NetworkConfig.
                    target as UserSessionManager
                    Logger.log(Log.Tag.FlutterBoost, "onAccessTokenRefreshed")
                    NetworkConfig.setAuthToken(newToken)
                    listOf(null)
                } catch (t: Throwable) {
                    wrapError(t)
                }
                reply.reply(result)
            }
            3 -> {
                val args = message as List<Any?>
                // A null state is allowed and is forwarded to onMembershipUpdated as is.
                val state = args[0] as ChannelArg?
                val result: List<Any?> = try {
                    (target as UserSessionManager).onMembershipUpdated(state)
                    listOf(null)
                } catch (t: Throwable) {
                    wrapError(t)
                }
                reply.reply(result)
            }
            else -> {
                val args = message as List<Any?>
                val locale = args[0] as String
                val result: List<Any?> = try {
                    // The locale is accepted but not applied.
                    target as UserSessionManager
                    listOf(null)
                } catch (t: Throwable) {
                    wrapError(t)
                }
                reply.reply(result)
            }
        }
    }
}
