/*
 * Flutter plugin that opens five Pigeon message channels for the payment host API over the shared
 * codec when the engine attaches: product details, purchase, restore, in-app message and revoke.
 * Each channel gets a PurchaseMessageHandler built with the injected listener and its own index
 * from 0 to 4, so the index tells the handler which call it serves. If Koin has no listener, the
 * handler on every channel is cleared instead. Detaching does nothing.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import kotlin.Lazy
import org.koin.java.KoinJavaComponent

class PaymentManagerPlugin : FlutterPlugin {
    /**
     * A Koin lookup that yields null, rather than failing, when no BillingStateListener is bound,
     * and it is resolved only when onAttachedToEngine reads it.
     */
    val apiLazy: Lazy<BillingStateListener?> = KoinJavaComponent.injectOrNull<BillingStateListener>(BillingStateListener::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val codecHolder = PigeonCodecHolder.codec
        val messenger = binding.binaryMessenger
        val api = apiLazy.value
        // The codec cast is unchecked, and each channel name must match the name the Dart side
        // sends on.
        val codec = PigeonCodecHolder.codec.value as MessageCodec<Any?>

        val getProductDetailsChannel = BasicMessageChannel<Any?>(
            messenger, "dev.flutter.pigeon.payment_provider.PaymentManagerHost.getProductDetails", codec
        )
        if (api != null) {
            getProductDetailsChannel.setMessageHandler(
                PurchaseMessageHandler(api, 0)
            )
        } else {
            // Setting a null handler unregisters any earlier handler for this channel name.
            getProductDetailsChannel.setMessageHandler(null)
        }

        val purchaseChannel = BasicMessageChannel<Any?>(
            messenger, "dev.flutter.pigeon.payment_provider.PaymentManagerHost.purchase", codec
        )
        if (api != null) {
            purchaseChannel.setMessageHandler(
                PurchaseMessageHandler(api, 1)
            )
        } else {
            purchaseChannel.setMessageHandler(null)
        }

        val restoreChannel = BasicMessageChannel<Any?>(
            messenger, "dev.flutter.pigeon.payment_provider.PaymentManagerHost.restore", codec
        )
        if (api != null) {
            restoreChannel.setMessageHandler(
                PurchaseMessageHandler(api, 2)
            )
        } else {
            restoreChannel.setMessageHandler(null)
        }

        val showInAppMsgChannel = BasicMessageChannel<Any?>(
            messenger, "dev.flutter.pigeon.payment_provider.PaymentManagerHost.showInAppMessage", codec
        )
        if (api != null) {
            showInAppMsgChannel.setMessageHandler(
                PurchaseMessageHandler(api, 3)
            )
        } else {
            showInAppMsgChannel.setMessageHandler(null)
        }

        val revokeChannel = BasicMessageChannel<Any?>(
            messenger, "dev.flutter.pigeon.payment_provider.PaymentManagerHost.revoke", codec
        )
        if (api != null) {
            revokeChannel.setMessageHandler(
                PurchaseMessageHandler(api, 4)
            )
        } else {
            revokeChannel.setMessageHandler(null)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // no-op
    }
}
