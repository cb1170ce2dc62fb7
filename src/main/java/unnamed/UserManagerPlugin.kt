package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Registers handlers on five host channels. Each reply is a list holding null on success, or the
 * result of wrapError on failure.
 */
class UserManagerPlugin : FlutterPlugin {

    val hostApi: Lazy<UserManagerHostApi?> = ServiceLocator.inject(UserManagerHostApi::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.binaryMessenger
        // With no injected host API, every channel's handler is cleared instead of set.
        val local = hostApi.value
        val codec = ChannelCodecs.messageCodec.value
        // The channel name must match the Dart side exactly, or messages never reach this handler.
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onUserLogin", codec).also {
            if (local != null) {
                it.setMessageHandler { message, reply ->
                    var wrapped: List<Any?>
                    try {
                        // The argument list must hold a String first. A wrong shape throws, and
                        // the catch below turns that into an error reply.
                        val args = message as List<Any?>
                        val usernameArg = args[0] as String
                        local.onUserLogin(usernameArg)
                        wrapped = mutableListOf<Any?>(null)
                    } catch (exception: Throwable) {
                        wrapped = wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
            } else {
                it.setMessageHandler(null)
            }
        }
        val codec2 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onUserLogout", codec2).also {
            if (local != null) {
                it.setMessageHandler { _, reply ->
                    var wrapped: List<Any?>
                    try {
                        local.onUserLogout()
                        wrapped = mutableListOf<Any?>(null)
                    } catch (exception: Throwable) {
                        wrapped = wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
            } else {
                it.setMessageHandler(null)
            }
        }
        val codec3 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onAccessTokenRefreshed", codec3).also {
            if (local != null) {
                it.setMessageHandler { message, reply ->
                    var wrapped: List<Any?>
                    try {
                        val args = message as List<Any?>
                        val tokenArg = args[0] as String
                        local.onAccessTokenRefreshed(tokenArg)
                        wrapped = mutableListOf<Any?>(null)
                    } catch (exception: Throwable) {
                        wrapped = wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
            } else {
                it.setMessageHandler(null)
            }
        }
        val codec4 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onMembershipUpdated", codec4).also {
            if (local != null) {
                it.setMessageHandler { message, reply ->
                    var wrapped: List<Any?>
                    try {
                        val args = message as List<Any?>
                        val membershipArg = args[0] as String
                        local.onMembershipUpdated(membershipArg)
                        wrapped = mutableListOf<Any?>(null)
                    } catch (exception: Throwable) {
                        wrapped = wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
            } else {
                it.setMessageHandler(null)
            }
        }
        val codec5 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onLanguageChanged", codec5).also {
            if (local != null) {
                it.setMessageHandler { message, reply ->
                    var wrapped: List<Any?>
                    try {
                        val args = message as List<Any?>
                        val languageArg = args[0] as String
                        local.onLanguageChanged(languageArg)
                        wrapped = mutableListOf<Any?>(null)
                    } catch (exception: Throwable) {
                        wrapped = wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
            } else {
                it.setMessageHandler(null)
            }
        }
        // The injected host API must be a UserSessionManager. A null value or another type makes
        // this cast throw during attach.
        val localApi = hostApi.value
        val messenger = binding.binaryMessenger
        val api = UserManagerFlutterApiImpl(messenger)
        (localApi as UserSessionManager).userManagerApi = api
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
