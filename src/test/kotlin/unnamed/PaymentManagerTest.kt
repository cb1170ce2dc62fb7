package unnamed

import android.app.Activity
import android.app.Application
import com.android.vending.billing.InAppBillingService
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.blink.PlayDevice
import com.rennovel.vlogger.android.di.KoinInitializer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MessageCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The payment plugin's channels, as the Dart side calls them, against the billing service stand-in
 * (unpaid) as the start binds it and the API stand-in (product details and a purchase: FlutterStartTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentManagerTest {
    private lateinit var engine: FlutterEngine
    private val channel = "dev.flutter.pigeon.payment_provider.PaymentManagerHost."

    @Suppress("UNCHECKED_CAST")
    private fun send(method: String, vararg args: Any?): List<Any?> =
        CloudEnv.send(engine, channel + method, args.toList(), PigeonCodecHolder.codec.value as MessageCodec<Any?>) as List<Any?>

    @Before
    fun setUp() {
        val app = CloudEnv.start()
        CloudEnv.signIn()
        PlayDevice.install(app)
        InAppBillingService.clearPurchases()
        PaymentManager.productCache.clear()
        // as the start (ThirdPartyInitializer) loads them from exchange_rate.json
        PaymentManager.exchangeRates = mapOf("USD" to 1.0)
        KoinInitializer().create(app)
        FlutterBoost.instance().setup(app, {}) { it.plugins.add(PaymentManagerPlugin()) }
        engine = FlutterEngineCache.getInstance().get(FlutterBoost.ENGINE_ID)!!
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun tearDown() {
        stopKoin()
        InAppBillingService.clearPurchases()
    }

    @Test
    fun restoreWithNothingBoughtAnswersFalse() {
        assertEquals(listOf(false), send("restore"))
    }

    @Test
    fun aStorePurchaseTheServerDoesNotVerifyIsNotRestored() {
        InAppBillingService.setPurchase("blink.pro.perpetual", "inapp", "GPA.1", "token-1")
        // the server answers the restore "unpaid": error 8
        assertEquals("8", send("restore")[0])
    }

    @Test
    fun revokeFindsNoPurchaseTheServerVerifiesAndNoMessageIsPending() {
        InAppBillingService.setPurchase("blink.pro.perpetual", "inapp", "GPA.2", "token-2")
        // the server answers "unpaid": nothing is consumed, ITEM_NOT_OWNED
        assertEquals("8", send("revoke")[0])
        // a billing run ends its connection: no message can be asked for
        assertTrue(send("showInAppMessage")[1].toString().endsWith("Service disconnected."))
        // connected, the store has no billing message for the page on top: NO_ACTION_NEEDED
        PaymentManager.connect()
        assertTrue(CloudEnv.await { PaymentManager.awaitConnection() })
        assertEquals(listOf(0), send("showInAppMessage"))
        PaymentManager.disconnect()
    }
}
