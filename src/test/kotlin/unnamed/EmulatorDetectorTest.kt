/*
 * Checks that EmulatorDetector calls the device an emulator only after a package from its
 * emulatorPackages list is installed.
 */
package unnamed

import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EmulatorDetectorTest {
    private fun detect(): Boolean {
        val app = RuntimeEnvironment.getApplication()
        EmulatorDetector.appContext = app
        var found: Boolean? = null
        // detect answers through a callback, and found is read right after it with !!, so the test
        // relies on the callback having run before detect returns.
        EmulatorDetector().apply { emulatorPackages = listOf("com.bluestacks", "com.bignox.app") }.detect { found = it }
        return found!!
    }

    @Test
    fun aKnownEmulatorPackageMarksTheDeviceAnEmulator() {
        assertEquals(false, detect())
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.bignox.app" })
        assertEquals(true, detect())
    }
}
