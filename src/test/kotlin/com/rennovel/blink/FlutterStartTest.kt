package com.rennovel.blink

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.DartSide
import unnamed.FlutterNavigator

/** The plugins that the start adds answer on the program's own engine, with the hosts its modules bind. */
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
}
