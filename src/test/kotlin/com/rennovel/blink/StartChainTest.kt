/*
 * Each test checks one effect of BlinkApp's start before the first screen. With LazyApplication
 * ON, the Application is created only on the first RuntimeEnvironment.getApplication() call. A
 * test can therefore place files before the start reads them, as the preferences migration test
 * does. The others check broadcast delivery to NetworkMonitor's listeners, recognition language
 * names, the font copy, and the androidx.startup initializers that ran.
 */
package com.rennovel.blink

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.startup.AppInitializer
import com.rennovel.vlogger.android.initializer.AugmentorInitializer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.MmkvStorage
import unnamed.NetworkListener
import unnamed.NetworkMonitor
import unnamed.RecognitionLanguage

/** What BlinkApp's start sets up before the first screen (BlinkInitializer, VloggerInitializer and VSCore's chain). */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartChainTest {
    @Test
    fun oldSharedPreferencesMoveToTheKeyValueStore() {
        // Written before getApplication(), so the start finds this preferences file when it runs.
        val dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.rennovel.blink.android-dataDir").resolve("shared_prefs")
        // One string, one int and one boolean, so each type is checked to keep its type in the
        // store.
        File(dir.toFile().apply { mkdirs() }, "com.rennovel.sharedpref.xml").writeText(
            "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map><string name=\"SELECTED_ASR_LANGUAGE\">fr-FR</string>" +
                "<int name=\"UserGreyscaleX\" value=\"7\" /><boolean name=\"ignored_dialog/export\" value=\"true\" /></map>"
        )
        // The first call creates BlinkApp and runs the start, including the migration.
        RuntimeEnvironment.getApplication()
        assertEquals("fr-FR", MmkvStorage.getStored("SELECTED_ASR_LANGUAGE", ""))
        assertEquals(7, MmkvStorage.getStored("UserGreyscaleX", 0))
        assertEquals(true, MmkvStorage.getStored("ignored_dialog/export", false))
        // The flag that records the migration as done.
        assertEquals(true, MmkvStorage.getStored("com.rennovel.vlogger.shared_pref_migrated", false))
    }

    @Test
    fun systemEventsReachTheMonitorsListeners() {
        val app = RuntimeEnvironment.getApplication()
        val heard = ArrayList<String>()
        // The screen-off broadcast reaches onStateChanged, and the battery broadcast's level and
        // temperature reach setDimensions.
        NetworkMonitor.instance.addListener(object : NetworkListener() {
            override fun onStateChanged(oldState: Int, newState: Int) { heard += "state $oldState->$newState" }
            override fun setDimensions(width: Int, height: Int) { heard += "battery $width% $height" }
            override fun onNetworkChanged(context: Context, isConnected: Boolean) {}
        })
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315))
        // Broadcasts are delivered on the main looper; idle runs them before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Screen off gives state 0 to 1; the level 42 and the temperature 315 (tenths of a degree)
        // arrive unchanged.
        assertEquals(listOf("state 0->1", "battery 42% 315"), heard)
    }

    @Test
    fun languageNamesAndBundledFontsAreReady() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("French (Canada)", RecognitionLanguage.entries.first { it.langTag == "fr-CA" }.displayName)
        // The fonts are copied on the IO dispatcher.
        val fonts = listOf("inter_bold.ttf", "noto_sans_jp_regular.ttf", "noto_sans_kr_regular.otf").map { File(app.cacheDir, "fonts/$it") }
        // Polls up to 300 times 10 ms, about 3 s, because the copy runs on the IO dispatcher; the
        // assert below reports a copy that never finished.
        for (i in 0 until 300) if (fonts.all { it.length() > 0 }) break else Thread.sleep(10)
        assertTrue(fonts.all { it.length() > 0 })
    }

    @Test
    fun theRenderEngineIsSetUpAtTheStart() {
        // Reads AppInitializer's private mInitialized map by reflection; its keys are the
        // initializer classes that have already run.
        val started = AppInitializer::class.java.getDeclaredField("mInitialized").apply { isAccessible = true }
            .get(AppInitializer.getInstance(RuntimeEnvironment.getApplication())) as Map<*, *>
        assertTrue(started.containsKey(AugmentorInitializer::class.java))
    }
}
