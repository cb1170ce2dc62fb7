package com.rennovel.blink

import com.android.vending.billing.InAppBillingService
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import android.os.Looper
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.time.Duration
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.CloudEnv
import unnamed.ConnectionState2
import unnamed.DartSide
import unnamed.FlutterNavigator
import unnamed.LifecycleEventType
import unnamed.PaymentManager
import unnamed.PigeonCodecHolder
import unnamed.ProductQuery
import unnamed.StoreOrder

/** The plugins that the start adds answer on the program's own engine, with the hosts its modules bind. */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
class FlutterStartTest {
    @Test
    fun thePluginsOfTheStartAnswerOnItsEngine() {
        val engine = FlutterNavigator.engine!!
        fun host(channel: String, vararg args: Any?) = DartSide.sendMessage(engine, "dev.flutter.pigeon.$channel", args.toList())

        // hosts bound by BlinkInitializer's own modules
        assertEquals(listOf(null), host("flutter_module.AudioExtractorHost.cancel", 1L))
        assertEquals(listOf(null), host("flutter_module.VideoCompositionHost.cancel"))
        assertEquals(listOf(null), host("flutter_module.VideoTranscodeHost.cancel"))
        // hosts bound by the app's Koin modules
        assertEquals(listOf(null), host("corvus_base.UserManagerHost.onLanguageChanged", "fr"))
        assertEquals(mapOf("result" to false), host("flutter_module.SampleProjectProviderHost.checkSampleProjectIsReady", "en"))
        // a plugin of the generated registrant
        assertEquals(7, DartSide.invokeMethod(engine, "app_environment", "getDebugSettings", mapOf("key" to "com.rennovel.unset", "defaultValue" to 7)))
    }

    @Test
    fun aPageStartedAndStoppedReachesDartsLifecycleChannel() {
        val engine = FlutterNavigator.engine!!
        val events = mutableListOf<Any?>()
        engine.dartExecutor.dartSide.setMessageHandler("application_lifecycle_observer") { message, _ -> events += StandardMethodCodec.INSTANCE.decodeEnvelope(message) }
        DartSide.invokeMethod(engine, "application_lifecycle_observer", "listen", null)
        Robolectric.buildActivity(RennovelFlutterActivity::class.java).setup().pause().stop()
        // the process is paused and stopped once no activity comes back within 700 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(listOf(LifecycleEventType.ON_START, LifecycleEventType.ON_RESUME, LifecycleEventType.ON_PAUSE, LifecycleEventType.ON_STOP).map { it.raw }, events)
    }

    @Test
    fun thePaymentChannelGivesTheStoresProductsAndAPurchaseIsRefusedAsUnpaid() {
        Robolectric.buildActivity(RennovelFlutterActivity::class.java).setup()
        // the start warms the product cache up for a free user, then lets the store go
        CloudEnv.await { while (PaymentManager.productCache.isEmpty() || PaymentManager.connectionState != ConnectionState2.Idle) delay(10) }
        @Suppress("UNCHECKED_CAST")
        fun pay(method: String, vararg args: Any?) = CloudEnv.send(FlutterNavigator.engine!!, "dev.flutter.pigeon.payment_provider.PaymentManagerHost.$method",
            args.toList(), PigeonCodecHolder.codec.value as MessageCodec<Any?>) as List<*>

        // ProductInfo as Dart reads it: currency, variants, locale
        val info = (pay("getProductDetails", listOf(ProductQuery("blink.pro.perpetual", "inapp")))[0] as Map<*, *>)["blink.pro.perpetual"] as List<*>
        assertEquals("USD", info[0])
        val variant = (info[1] as List<*>)[0] as List<*>
        assertEquals(listOf("blink.pro.perpetual", InAppBillingService.PRICE_MICROS, "$9.99"), listOf(variant[0], variant[3], variant[4]))
        // the store takes no payment: BILLING_UNAVAILABLE reaches Dart as the error code
        val order = StoreOrder("1", "order-1", "blink.pro.perpetual", "inapp", null, null, false, false, false)
        assertEquals("3", pay("purchase", order, "settings", "", "subscription", "")[0])
    }
}
