/*
 * Checks what the launcher activity forwards after BlinkApp's start. launch builds
 * SplashScreenActivity with an intent, requires it to finish itself, and returns the activity it
 * started, if any. The cases are a plain start, a deep link, a push, and a push that brings the
 * running app to the front. When the Flutter page already runs, that last link goes to Dart over a
 * pigeon channel rather than in an intent.
 */
package com.rennovel.blink

import android.content.Intent
import android.net.Uri
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import io.flutter.plugin.common.StandardMessageCodec
import unnamed.FlutterNavigator
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher after BlinkApp's own start (the Application the manifest names). */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
class SplashScreenActivityTest {
    /**
     * nextStartedActivity takes the intent off the queue, so each call sees only what its own
     * launch started; it is null when the splash finished without starting anything.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): Intent? {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        // The splash finishes whether or not it opens a page.
        assertTrue(splash.isFinishing)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun aNormalStartOpensTheFlutterHomePage() {
        assertTrue(RuntimeEnvironment.getApplication() is BlinkApp)
        val page = launch()!!
        assertEquals(RennovelFlutterActivity::class.java.name, page.component!!.className)
        assertEquals("/home", page.getStringExtra("route"))
    }

    @Test
    fun aDeepLinkAndAPushTapOpenHomeWithWhatTheyCarry() {
        // The link goes on as the intent's data, and the route stays /home.
        val link = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.example/p/1")))!!
        assertEquals("/home", link.getStringExtra("route"))
        assertEquals("https://deeplink.example/p/1", link.dataString)

        // google.message_id marks the launch as a push tap; its other extras, such as campaign,
        // are carried over.
        val push = launch(Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "1").putExtra("campaign", "spring"))!!
        assertEquals("/home", push.getStringExtra("route"))
        assertEquals("spring", push.getStringExtra("campaign"))

        // A push that brings the running app to the front opens its app_link.
        val front = Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            .putExtra("google.message_id", "2").putExtra("app_link", "https://deeplink.example/p/2")
        // Brought to the front with an app_link, the link becomes the data of the started intent.
        assertEquals("https://deeplink.example/p/2", launch(front)!!.dataString)
        // Brought to the front with no app_link, nothing is started.
        assertNull(launch(Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)))
    }

    @Test
    fun aPushLinkWhileHomeRunsGoesToTheDartSide() {
        // The home intent from launch starts the Flutter activity, which sets up the engine used
        // below.
        Robolectric.buildActivity(RennovelFlutterActivity::class.java, launch()).setup()
        val links = ArrayList<Any?>()
        // Takes the place of Dart on this channel: it records the decoded message and replies with
        // an empty list, which a void pigeon call reads as success.
        FlutterNavigator.engine!!.dartExecutor.dartSide.setMessageHandler("dev.flutter.pigeon.flutter_module.AppLinkHandlerWorkaroundFlutter.launchAppLink") { message, reply ->
            links += StandardMessageCodec.INSTANCE.decodeMessage(message)
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(listOf<Any?>()))
        }
        val front = Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            .putExtra("google.message_id", "3").putExtra("app_link", "https://deeplink.example/p/3")
        // With home running, no activity is started and the link is sent to Dart instead.
        assertNull(launch(front))
        // The message is the call's argument list, holding the one link.
        assertEquals(listOf(listOf("https://deeplink.example/p/3")), links)
    }
}
