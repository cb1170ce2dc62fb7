/*
 * Runs LogInitializer through androidx.startup and checks that a Settings.Global entry can switch
 * one tag off. It also checks that debug output sits below the default level and that printed
 * messages are formatted. A filtered message still lands in LogBuffer's ring.
 */
package com.rennovel.foundation.log

import android.app.Application
import android.provider.Settings
import androidx.startup.AppInitializer
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import unnamed.LogBuffer
import unnamed.LogSettings
import unnamed.Logger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogInitializerTest {
    @After
    fun resetFilter() {
        // LogSettings is global, so it is reset after each test: a mask of -1 has every tag bit
        // set, and the level returns to 0.
        LogSettings.logTagMask = -1L
        LogSettings.logLevel = 0
    }

    @Test
    fun globalSettingsSetTheLevelAndSwitchTagsOff() {
        val app = RuntimeEnvironment.getApplication()
        // A value of 0 under a tag's key switches that tag off. It must be written before the
        // initializer reads it.
        Settings.Global.putInt(app.contentResolver, "com.rennovel.logtag.vb_camera", 0)
        AppInitializer.getInstance(app).initializeComponent(LogInitializer::class.java)

        Logger.info(Log.Tag.App, "opened %s in %d ms", "home", 12)
        Logger.debug(Log.Tag.App, "below the default level")
        Logger.error(Log.Tag.Camera, "tag switched off")

        assertEquals(listOf("opened home in 12 ms"), ShadowLog.getLogsForTag("VB_App").map { it.msg })
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("VB_Camera"))
        // Filtered messages still reach the recent-log ring, unformatted until read.
        val ring = LogBuffer.instance.ring
        // The ring has 1024 slots, and position counts writes. For example, position 1024 gives
        // (1024 - 1) and 0x3ff = 1023, the newest entry.
        val last = ring.entries[(ring.position.get() - 1) and 0x3ff].toString()
        assertEquals(true, last.endsWith("E/VB_Camera: tag switched off"))
    }
}
