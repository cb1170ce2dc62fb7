/*
 * Flutter plugin that, on attach, installs a handler on each user-manager host channel if a host
 * API was injected, or clears them if none was. Afterwards it hands the host API a Flutter-side
 * API built on the same messenger.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import org.koin.java.KoinJavaComponent

/**
 * Registers BridgeMessageHandler on five host channels, in its kind order. Each reply is a list
 * holding null on success, or the result of wrapError on failure.
 */
class UserManagerPlugin : FlutterPlugin {

    /**
     * Resolved lazily through Koin. injectOrNull yields null when no definition is registered,
     * which is the case every null branch below handles.
     */
    val hostApi: Lazy<UserManagerHostApi?> = KoinJavaComponent.injectOrNull<UserManagerHostApi>(UserManagerHostApi::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.binaryMessenger
        // Read once, so every channel gets the same instance; reading value is also what triggers
        // the Koin lookup.
        val local = hostApi.value
        // Each channel reads the codec from the same lazy holder, so all five share one codec
        // instance.
        val codec = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onUserLogin", codec).also {
            if (local != null) {
                it.setMessageHandler(BridgeMessageHandler(local, 0))
            } else {
                // Passing null removes any handler that was registered earlier under this channel
                // name.
                it.setMessageHandler(null)
            }
        }
        val codec2 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onUserLogout", codec2).also {
            if (local != null) {
                it.setMessageHandler(BridgeMessageHandler(local, 1))
            } else {
                it.setMessageHandler(null)
            }
        }
        val codec3 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onAccessTokenRefreshed", codec3).also {
            if (local != null) {
                it.setMessageHandler(BridgeMessageHandler(local, 2))
            } else {
                it.setMessageHandler(null)
            }
        }
        val codec4 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onMembershipUpdated", codec4).also {
            if (local != null) {
                it.setMessageHandler(BridgeMessageHandler(local, 3))
            } else {
                it.setMessageHandler(null)
            }
        }
        val codec5 = ChannelCodecs.messageCodec.value
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.corvus_base.UserManagerHost.onLanguageChanged", codec5).also {
            if (local != null) {
                it.setMessageHandler(BridgeMessageHandler(local, 4))
            } else {
                it.setMessageHandler(null)
            }
        }
        // The injected host API must be a UserSessionManager. A null value is skipped; another type
        // makes this cast throw during attach.
        val localApi = hostApi.value
        val messenger = binding.binaryMessenger
        // Built on the binding's messenger, so the host side can call into Dart over the same
        // engine connection.
        val api = UserManagerFlutterApi(messenger)
        (localApi as UserSessionManager?)?.userManagerApi = api
    }

    /**
     * Detach does nothing here, so the handlers and the userManagerApi set during attach are left
     * in place.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
