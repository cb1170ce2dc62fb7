/*
 * Checks how BI events reach the upload server. An event posted on AppEventBus is aggregated and
 * uploaded by BiEventAggregator, and it lands in the fake server's bulk lines as an index line
 * followed by the event body. A registration event is also round-tripped through its JSON adapter.
 * Before each test VSCore is initialised, CloudEnv is started, the pending-upload counter is
 * cleared and DateTimeUtils.clock is replaced by a fixed instant, so the timestamp and index
 * suffix are predictable; after each test the saved clock is put back.
 */
package unnamed

import android.app.Application
import android.os.Looper
import androidx.startup.AppInitializer
import com.rennovel.base.bi.RegistrationSuccess
import com.rennovel.foundation.VSCore
import com.rennovel.vlogger.android.bi.AppPushClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.Instant
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BiEventTest {
    private val server = CloudEnv.server
    /**
     * Kept so that stop can restore the shared clock for other tests.
     */
    private val clock = DateTimeUtils.clock

    @Before
    fun start() {
        // VSCore is started through AndroidX Startup before anything that depends on it runs.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(VSCore::class.java)
        CloudEnv.start()
        // Uploads an earlier test left unanswered would hold this one back.
        BiEventAggregator.pendingUploadCount.set(0)
        DateTimeUtils.clock = object : TimeSource {
            override fun now() = Date.from(Instant.parse("2026-03-04T05:06:07Z"))
        }
    }

    @After
    fun stop() {
        DateTimeUtils.clock = clock
    }

    private fun parse(line: String) = JsonUtils.fromJsonType(line, Map::class.java) as Map<*, *>

    @Test
    fun aPostedEventIsUploadedByItsOwnAdapterWithTheBaseFields() {
        val event = AppPushClick(mapOf("campaign" to "spring"))
        // Each event has its own id; with no signed-in user the uid is "unknown".
        assertNotEquals(event.id, AppPushClick(emptyMap()).id)
        AppEventBus.post(event, AppPushClick::class.java)
        // Aggregation runs before the upload so that the posted event is in the batch
        // uploadBiEvents sends.
        BiEventAggregator.aggregateBiData(true)
        BiEventAggregator.uploadBiEvents()
        val deadline = System.currentTimeMillis() + 10_000
        // Gives the index of the bulk line carrying this event's id, or -1 while it has not
        // arrived.
        val sent = { server.bulkLines().indexOfFirst { "\"_id\":\"${event.id}\"" in it } }
        // The upload's answer comes on the main thread; it deletes the batch and frees the next upload.
        while ((sent() < 0 || BiEventAggregator.pendingUploadCount.get() > 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }

        // The batch holds the event's index line, then the event as its adapter writes it.
        val (meta, body) = server.bulkLines().drop(sent()).take(2).map(::parse)
        val index = meta["index"] as Map<*, *>
        assertEquals(event.id, index["_id"])
        assertEquals("AppPushClick", index["_type"])
        // The index name ends with the fixed clock's year and month.
        assertTrue((index["_index"] as String).endsWith(".2026-03"))
        assertEquals(mapOf("campaign" to "spring"), body["data"])
        assertEquals("AppPushClick", body["type"])
        assertEquals("unknown", body["uid"])
        assertEquals("android", body["platform"])
        assertEquals(DevicePerformanceChecker.deviceSerial, body["device_id"])
        assertEquals(AppConfig.versionName, body["version"])
        // The fixed clock is written with milliseconds and a numeric zone offset.
        assertEquals("2026-03-04T05:06:07.000+0000", body["timestamp"])
        assertTrue(body.containsKey("\$s"))
    }

    @Test
    fun aRegistrationEventKeepsItsNewDeviceFlagThroughItsAdapter() {
        // isNewDevice is a string, and the adapter writes it under is_new_device as a string, not
        // a boolean.
        val event = RegistrationSuccess(isNewDevice = "false", loginMethod = "google")
        val json = JsonUtils.toJson(RegistrationSuccess::class.java, event)!!
        assertEquals("false", parse(json)["is_new_device"])
        assertEquals(event, JsonUtils.fromJson(RegistrationSuccess::class.java, json))
    }
}
