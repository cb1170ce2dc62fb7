package unnamed

import android.app.Application
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each channel of the app's plugins answers a message sent as Dart sends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlutterPluginChannelsTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val engine = FlutterEngine(context)

    @Test
    fun appEnvironmentReadsDebugSettingsFromGlobalSettings() {
        Settings.Global.putInt(context.contentResolver, "com.rennovel.debuggable", 2)
        Settings.Global.putString(context.contentResolver, "com.rennovel.server", "dev")
        fun get(key: String, defaultValue: Any) =
            DartSide.invokeMethod(engine, "app_environment", "getDebugSettings", mapOf("key" to key, "defaultValue" to defaultValue))

        assertEquals(2, get("com.rennovel.debuggable", 0))
        assertEquals("dev", get("com.rennovel.server", "prod"))
        // unset: an Int or String falls back to the default
        assertEquals(7, get("com.rennovel.unset", 7))
        assertEquals("prod", get("com.rennovel.unset", "prod"))
        assertEquals(true, get("com.rennovel.debuggable", false))
        // another method is not implemented: no reply
        assertThrows(IllegalStateException::class.java) { DartSide.invokeMethod(engine, "app_environment", "other", null) }
    }
}
