package unnamed

import android.app.Application
import com.rennovel.vlogger.android.di.KoinInitializer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The analytics plugin's upload channel, as the Dart side calls it: the BI events the app posted
 * reach the stand-in's bulk upload.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPostedEventReachesTheBulkUpload() {
        val app = CloudEnv.start()
        KoinInitializer().create(app)
        val engine = FlutterEngine(app)
        engine.plugins.add(AnalyticsFlutterPlugin2())
        // the signed-in user the events are reported for
        IntelligenceAnalytics.userId = "42"
        // the permission snapshot the app posts at start
        IntelligenceAnalytics.refreshPermissions(app)

        val reply = CloudEnv.send(engine, "dev.flutter.pigeon.analytics.AnalyticsServiceHost.uploadAllLogs", null, AnalyticsHostChannels.codec() as MessageCodec<Any?>)
        assertEquals(listOf(null), reply)
        CloudEnv.await { while (CloudEnv.server.bulkLines().none { "UserGrantedPermissions" in it }) kotlinx.coroutines.delay(20) }
        // the bulk body pairs each event's index line with the event
        val lines = CloudEnv.server.bulkLines()
        val event = lines.indexOfFirst { "\"type\":\"UserGrantedPermissions\"" in it && "\"granted_permissions\":[\"push_notification\"]" in it }
        assertTrue(lines.toString(), event > 0 && "\"_type\":\"UserGrantedPermissions\"" in lines[event - 1])
    }
}
