/*
 * Sends method calls and Pigeon messages to the app's plugins through a FlutterEngine made for the
 * test, encoded as the Dart side encodes them, and checks each reply or side effect. init starts
 * Koin so the plugins can look up their host services. stop ends it after each test, because Koin
 * holds one global context and a second startKoin would throw. Through DartSide, an unimplemented
 * method throws IllegalStateException and an error reply throws FlutterException. Robolectric
 * shadows supply settings, media metadata, logs and started activities.
 */
package unnamed

import android.app.Application
import android.content.Intent
import com.rennovel.blink.SplashScreenActivity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.Settings
import com.facebook.internal.FacebookInitProvider
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * Each channel of the app's plugins answers a message sent as Dart sends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlutterPluginChannelsTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh engine and plugins
     * added in one test don't carry into the next.
     */
    private val engine = FlutterEngine(context)

    @get:Rule
    val folder = TemporaryFolder()

    init {
        // the host APIs the plugins look up
        startKoin {
            modules(module {
                // Each interface is bound to one instance. The last test fetches these instances
                // back to see which messenger the plugins gave them.
                single<VideoPlugin> { VideoPluginImpl() }
                single<TranscodeService> { TranscodeServiceImpl() }
                single<VideoMergeApi> { VideoMergeHost() }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun appEnvironmentReadsDebugSettingsFromGlobalSettings() {
        // Written through the shadowed content resolver into Settings.Global, where the plugin
        // reads them back.
        Settings.Global.putInt(context.contentResolver, "com.rennovel.debuggable", 2)
        Settings.Global.putString(context.contentResolver, "com.rennovel.server", "dev")
        fun get(key: String, defaultValue: Any) =
            DartSide.invokeMethod(engine, "app_environment", "getDebugSettings", mapOf("key" to key, "defaultValue" to defaultValue))

        assertEquals(2, get("com.rennovel.debuggable", 0))
        assertEquals("dev", get("com.rennovel.server", "prod"))
        // unset: an Int or String falls back to the default
        assertEquals(7, get("com.rennovel.unset", 7))
        assertEquals("prod", get("com.rennovel.unset", "prod"))
        // The stored 2, read with a Boolean default, comes back as true, so the type of the
        // default shapes the reply.
        assertEquals(true, get("com.rennovel.debuggable", false))
        // another method is not implemented: no reply
        assertThrows(IllegalStateException::class.java) { DartSide.invokeMethod(engine, "app_environment", "other", null) }
    }

    @Test
    fun trueTimeTakesTheTimeOfTheNtpServerItIsGiven() {
        // One hour in milliseconds. The fake server's clock is shifted by this much so that its
        // time can't be mistaken for the local clock.
        val serverAhead = 3_600_000L
        // 123 is the standard NTP port, bound on loopback so that initialize with "localhost"
        // reaches it. use closes the socket after the first check.
        DatagramSocket(123, InetAddress.getLoopbackAddress()).use { socket ->
            // an NTP server whose clock is an hour ahead
            thread {
                val request = DatagramPacket(ByteArray(48), 48)
                socket.receive(request)
                val packet = request.data
                // As an NTP server does, the request's transmit timestamp at byte 40 becomes the
                // reply's originate timestamp at byte 24.
                System.arraycopy(packet, 40, packet, 24, 8)
                // The first header byte packs leap indicator 0, version 3 and mode 4 (server). The
                // second byte sets stratum 1.
                packet[0] = (3 shl 3 or 4).toByte()
                packet[1] = 1
                TrueTimeState.writeTimestamp(System.currentTimeMillis() + serverAhead, packet)
                // Copying bytes 40–47 into the receive timestamp at byte 32 makes the server's
                // receive and transmit times equal, so no server processing delay is reported.
                System.arraycopy(packet, 40, packet, 32, 8)
                socket.send(DatagramPacket(packet, 48, request.socketAddress))
            }
            val now = DartSide.invokeMethod(engine, "flutter_truetime", "initialize", "localhost") as Long
            // initialize returns the server's time, which must be an hour ahead of the local clock
            // to within one second.
            assertTrue(Math.abs(now - System.currentTimeMillis() - serverAhead) < 1000)
        }
        // now still answers an hour ahead after the socket is closed, so the offset is kept and
        // not fetched again.
        val later = DartSide.invokeMethod(engine, "flutter_truetime", "now", null) as Long
        assertTrue(Math.abs(later - System.currentTimeMillis() - serverAhead) < 1000)
        // reset drops the time saved for the next start
        val saved = SntpClient.cache.store!!.sharedPreferences
        assertTrue(saved.contains(SntpClient.KEY_CACHED_SNTP_TIME))
        DartSide.invokeMethod(engine, "flutter_truetime", "reset", null)
        assertFalse(saved.contains(SntpClient.KEY_CACHED_SNTP_TIME))
    }

    @Test
    fun restartStartsTheLauncherPageAsANewTaskThenEndsTheProcess() {
        // restartApp ends with a process exit. The security manager turns the exit into an
        // exception, which comes back as an error reply carrying its message, so the test keeps
        // running.
        val exit = assertThrows(FlutterException::class.java) {
            withExitRefused { DartSide.invokeMethod(engine, "restart", "restartApp", null) }
        }
        assertEquals("exit(0)", exit.message)
        // Before exiting, the plugin starts the splash activity with CLEAR_TASK set, so the
        // launcher page opens in a fresh task.
        val restart = shadowOf(context).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun assetDeliveryLoadsTheTextOfADeliveredAsset() {
        // The expected text is read straight from the asset source file. The relative path
        // resolves against the working directory of the test run.
        val md5 = java.io.File("src/main/assets/resource.zip.md5").readText()
        assertEquals(md5, DartSide.invokeMethod(engine, "asset_delivery", "loadTextContent", "resource.zip.md5"))
        // An asset that does not exist comes back as an error reply.
        assertThrows(FlutterException::class.java) { DartSide.invokeMethod(engine, "asset_delivery", "loadTextContent", "missing.txt") }
    }

    @Test
    fun facebookSdkLogsTheAppsEventsUnderItsNamesAndFindsNoDeferredLink() {
        // the SDK's provider, which Android creates at process start
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        // This engine is created only after the provider has run, so the plugin attaches after the
        // SDK has been initialised.
        val engine = FlutterEngine(context)
        fun logEvent(arguments: Map<String, Any>) =
            engine.dartExecutor.dartSide.send("flutter_facebook_sdk", StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("logEvent", arguments)), null)

        logEvent(mapOf("type" to "vs_RegistrationSuccess", "register_method" to "google"))
        logEvent(mapOf("type" to "vs_ClientPurchaseSuccess", "payment_amount_usd" to 2.5, "product_id" to "pro_yearly"))
        logEvent(mapOf("type" to "vs_ExportSuccess"))
        val purchase = "{fb_content_id=pro_yearly, fb_currency=USD, fb_num_items=250}"
        // The first entry is the app activation the SDK logs on start. A registration becomes the
        // standard completed-registration event with its method. The purchase's parameters are
        // logged both on the standard purchase event, with its value to sum, and under the app's
        // own event name. vs_ExportSuccess passes through with no parameters.
        assertEquals(
            listOf(
                "fb_mobile_activate_app {}",
                "fb_mobile_complete_registration {fb_registration_method=google}",
                "fb_mobile_purchase valueToSum=2.5 $purchase",
                "vs_ClientPurchaseSuccess $purchase",
                "vs_ExportSuccess {}"
            ),
            ShadowLog.getLogsForTag("AppEventsLogger").map { it.msg }
        )
        // Dart awaits each logged event: it is answered
        assertEquals(null, DartSide.invokeMethod(engine, "flutter_facebook_sdk", "logEvent", mapOf("type" to "vs_ExportSuccess")))
        // no ad install carried a link: the reply is the text of a null link
        assertEquals("null", DartSide.invokeMethod(engine, "flutter_facebook_sdk", "fetchDeferredAppLink", null))
    }

    @Test
    fun videoUtilsAnswersMetadataAndThumbnails() {
        // newFile creates an empty file, so the clip's contents come only from the shadowed
        // metadata and frame.
        val path = folder.newFile("clip.mp4").path
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        engine.plugins.add(VideoUtilsPlugin())

        val metadata = DartSide.sendMessage(engine, "$PIGEON.VideoUtilsHost.getMediaMetadata", listOf(path)) as List<*>
        val fields = metadata.single() as List<*>
        // Indices 0, 3 and 22 of the flattened metadata record hold the duration, the width and
        // the file name. The metadata strings 3000 and 640 come back as Longs.
        assertEquals(listOf(3000L, 640L, "clip.mp4"), listOf(fields[0], fields[3], fields[22]))

        val thumbnail = folder.root.resolve("thumb.png")
        @Suppress("UNCHECKED_CAST")
        val codec = VideoCodecHolder.codecLazy.value as MessageCodec<Any?>
        val request = listOf(ThumbnailParams(path, thumbnail.path, ThumbnailFormat.PNG, width = 32))
        assertEquals(listOf(true), DartSide.sendMessage(engine, "$PIGEON.VideoUtilsHost.createThumbnail", request, codec))
        // The stored frame is 64x36, and asking for width 32 yields a PNG 32 pixels wide.
        assertEquals(32, BitmapFactory.decodeFile(thumbnail.path).width)
    }

    @Test
    fun transcodeAndCompositionChannelsReachTheirServices() {
        engine.plugins.add(VideoTranscodePlugin())
        engine.plugins.add(VideoCompositionPlugin())

        // nothing running: cancel answers at once, and progress will go back on the engine's messenger
        assertEquals(listOf(null), DartSide.sendMessage(engine, "$PIGEON.VideoTranscodeHost.cancel", listOf<Any>()))
        // The singleton in Koin is the same object the plugin used, and its flutterApi is now the
        // engine's DartExecutor.
        assertSame(engine.dartExecutor, KoinJavaComponent.get<TranscodeServiceImpl>(TranscodeService::class.java).flutterApi)
        assertEquals(listOf(null), DartSide.sendMessage(engine, "$PIGEON.VideoCompositionHost.cancel", listOf<Any>()))
        assertSame(engine.dartExecutor, KoinJavaComponent.get<VideoMergeHost>(VideoMergeApi::class.java).flutterApi)
    }

    /** Runs block with Runtime.exit refused (restartApp ends the process). */
    @Suppress("DEPRECATION", "removal")
    private fun withExitRefused(block: () -> Unit) {
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check passes; only exit throws, with the status in the
            // message.
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int): Unit = throw SecurityException("exit($status)")
        })
        try {
            block()
        } finally {
            // Restored in finally, even when block throws, so later code runs under the previous
            // security manager.
            System.setSecurityManager(previous)
        }
    }

    companion object {
        /**
         * The prefix of every Pigeon channel name used here. Each channel is this prefix followed
         * by the host and the method name.
         */
        const val PIGEON = "dev.flutter.pigeon.flutter_module"
    }
}
