/*
 * Drives the analytics Flutter plugins through their Pigeon channels on a Robolectric
 * FlutterEngine and checks the native effects: uploads arriving at CloudEnv.server, level and flag
 * changes in LogSettings and GlobalSettingsHelper, tags kept by IntelligenceAnalytics, and page
 * messages sent back to the Dart side. Each test calls CloudEnv.start(), builds the Koin graph
 * with KoinInitializer, then adds plugins to a fresh engine before sending anything. Koin is
 * global, so tearDown stops it after every test and the next test's KoinInitializer can start it
 * again. Uploads finish off the calling thread, so their checks poll with CloudEnv.await instead
 * of asserting straight after the send.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.rennovel.vlogger.android.di.KoinInitializer
import com.rennovel.vlogger.android.initializer.AnalyticsInitializer
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import org.junit.After
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The analytics plugins as the Dart side sees them: the BI events the app posted reach the stand-in's
 * bulk upload once a user signs in, and the native pages are reported to Dart's analytics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTest {
    /**
     * Channel prefix for the "$host.method" calls below; the upload test spells the same prefix
     * out in full.
     */
    private val host = "dev.flutter.pigeon.analytics.AnalyticsServiceHost"
    /**
     * The generated codec is typed to its own messages; casting it to MessageCodec<Any?> lets it
     * be handed to CloudEnv.send, and the warning for that unchecked cast is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    private val codec = AnalyticsHostChannels.codec() as MessageCodec<Any?>

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPostedEventReachesTheBulkUpload() {
        val app = CloudEnv.start()
        KoinInitializer().create(app)
        AnalyticsInitializer().create(app)
        val engine = FlutterEngine(app)
        engine.plugins.add(AnalyticsFlutterPlugin2())
        engine.plugins.add(UserManagerPlugin())
        // the signed-in user the events are reported for
        CloudEnv.send(engine, "dev.flutter.pigeon.corvus_base.UserManagerHost.onUserLogin", listOf(42, CloudEnv.server.issueToken("42", 3600), "refresh", false, listOf<String>()), ChannelCodecs.messageCodec.value)
        // Login is handled asynchronously, so this polls every 10 ms until
        // IntelligenceAnalytics.userId is "42". Only then are the events below reported for that
        // user.
        CloudEnv.await { while (IntelligenceAnalytics.userId != "42") kotlinx.coroutines.delay(10) }
        // the permission snapshot the app posts at start
        IntelligenceAnalytics.refreshPermissions(app)

        val reply = CloudEnv.send(engine, "dev.flutter.pigeon.analytics.AnalyticsServiceHost.uploadAllLogs", null, AnalyticsHostChannels.codec() as MessageCodec<Any?>)
        // A void Pigeon method that succeeds answers with a one-element list holding null; an
        // error reply would carry more elements.
        assertEquals(listOf(null), reply)
        // The bulk upload completes later, so this waits until some bulk line mentions the
        // permission event.
        CloudEnv.await { while (CloudEnv.server.bulkLines().none { "UserGrantedPermissions" in it }) kotlinx.coroutines.delay(20) }
        // the bulk body pairs each event's index line with the event
        val lines = CloudEnv.server.bulkLines()
        val event = lines.indexOfFirst { "\"type\":\"UserGrantedPermissions\"" in it && "\"granted_permissions\":[\"push_notification\"]" in it }
        // Requiring event > 0 guarantees that a preceding line exists. For lines [index, event],
        // event is 1 and lines[0] must carry the matching "_type".
        assertTrue(lines.toString(), event > 0 && "\"_type\":\"UserGrantedPermissions\"" in lines[event - 1])
    }

    @Test
    fun diagnosticModeLowersTheLogLevelAndUserTagsAreTaken() {
        val app = CloudEnv.start()
        KoinInitializer().create(app)
        val engine = FlutterEngine(app)
        engine.plugins.add(AnalyticsFlutterPlugin2())
        // The current level is saved so the finally block can restore it; LogSettings and
        // GlobalSettingsHelper are shared by every test in the process.
        val level = LogSettings.logLevel
        LogSettings.setLogLevel(5)
        try {
            assertEquals(listOf(null), CloudEnv.send(engine, "$host.enableDiagnosticMode", null, codec))
            // debug level, and logs are flushed and uploaded from now on
            assertEquals(3, LogSettings.logLevel)
            assertTrue(GlobalSettingsHelper.hasError)
        } finally {
            LogSettings.setLogLevel(level)
            // Reset here so a flag set by this test does not reach later tests.
            GlobalSettingsHelper.hasError = false
        }
        assertEquals(listOf(null), CloudEnv.send(engine, "$host.setUserTags", listOf(listOf("beta", "beta", "creator")), codec))
        // The duplicate "beta" collapses, which leaves two tags in the set.
        assertEquals(setOf("beta", "creator"), IntelligenceAnalytics.permissionSet)
    }

    @Test
    fun aVideoAndItsAsrTextAreUploadedSideBySide() {
        val app = CloudEnv.start()
        CloudEnv.signIn()
        KoinInitializer().create(app)
        val engine = FlutterEngine(app)
        engine.plugins.add(AnalyticsFlutterPlugin2())
        // Bytes 0..1999 hold their index wrapped to a byte (index 256 becomes 0), so the
        // byte-for-byte comparison below would notice shifted or reordered data.
        val video = File(app.cacheDir, "take.mp4").apply { writeBytes(ByteArray(2000) { it.toByte() }) }
        val request = mapOf("video_path" to video.path, "uid" to "u1", "aws_folder_name" to "asr", "asr_text" to "hello there")

        assertEquals(listOf(null), CloudEnv.send(engine, "$host.uploadVideoMetadata", listOf(request), codec))
        // The server's path is built as "usvtr-tmp/" plus aws_folder_name plus uid.
        val folder = File(CloudEnv.server.root(), "usvtr-tmp/asr/u1")
        // The ASR text is written beside the video under the video's base name with a .txt
        // extension; this polls until that file exists and holds the sent text.
        CloudEnv.await { while (File(folder, "take.txt").takeIf { it.exists() }?.readText() != "hello there") kotlinx.coroutines.delay(20) }
        assertArrayEquals(video.readBytes(), File(folder, "take.mp4").readBytes())
    }

    @Test
    fun aNativePageIsPushedThenPoppedOnTheDartSide() {
        val app = CloudEnv.start()
        KoinInitializer().create(app)
        val engine = FlutterEngine(app)
        // This test uses AnalyticsFlutterPlugin, not AnalyticsFlutterPlugin2.
        engine.plugins.add(AnalyticsFlutterPlugin())
        val pages = mutableListOf<Any?>()
        for (method in listOf("pushPage", "popPage")) {
            // Handlers on the executor's Dart side record each message native code sends to Dart,
            // paired with the method name.
            engine.dartExecutor.dartSide.setMessageHandler("dev.flutter.pigeon.analytics.AnalyticsServiceFlutter.$method") { message, reply ->
                pages.add(method to StandardMessageCodec.INSTANCE.decodeMessage(message))
                // Answering with a successful void reply lets the native sender's reply callback
                // complete.
                reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(listOf(null)))
            }
        }
        // as BaseActivity reports its screen when it starts and stops
        IntelligenceAnalytics.register("video_player")
        IntelligenceAnalytics.unregister("video_player")
        // The messages are posted to the main looper, so it is idled before the recorded pages are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pushPage" to listOf("video_player"), "popPage" to listOf("video_player")), pages)
    }
}
