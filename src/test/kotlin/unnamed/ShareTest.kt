/*
 * Sends share_plus method calls to a FlutterEngine's share channel as Dart does, then checks both
 * the decoded answers and the intents started, through Robolectric shadows. Without an activity,
 * the chooser is read from the application's started activities. The last test attaches an
 * activity to the plugin and completes the share through the plugin manager's onActivityResult,
 * which is when the first call's answer arrives.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import dev.fluttercommunity.plus.share.SharePlusPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareTest {
    private val channel = "dev.fluttercommunity.plus/share"
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        // A new engine for each test; the last test takes the registered SharePlusPlugin from its
        // plugins.
        engine = FlutterEngine(app)
    }

    /**
     * Each file's content equals its name, so a copy can be recognised by its text.
     */
    private fun file(name: String) = File(app.filesDir, name).apply { writeText(name) }

    /** Sends the call as Dart does; the list gets the decoded answer when one comes. */
    private fun call(method: String, arguments: Map<String, Any?>): MutableList<Any?> {
        val answers = mutableListOf<Any?>()
        engine.dartExecutor.dartSide.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))) {
            // decodeEnvelope throws for an error envelope. runCatching keeps that exception as the
            // answer so that tests can read its message, and the list stays empty until a reply
            // comes.
            answers.add(runCatching { StandardMethodCodec.INSTANCE.decodeEnvelope(it!!) }.getOrElse { e -> e })
        }
        return answers
    }

    @Test
    fun filesAreSharedAsCopiesThroughTheChooser() {
        val answers = call("shareFiles", mapOf("paths" to listOf(file("a.png").path, file("b.jpg").path), "mimeTypes" to listOf("image/png", "image/jpeg"), "text" to "look"))

        // Without an activity the chooser starts in a new task and the answer is "unavailable".
        assertEquals(listOf("dev.fluttercommunity.plus/share/unavailable"), answers)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("image/*", send.type)
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT))
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("a.png", "b.jpg"), uris.map { it.lastPathSegment })
        // Each URI has the file provider's authority and ends with the file's name.
        assertTrue(uris.all { it.authority == "com.rennovel.blink.android.flutter.share_provider" })
        // The shared file is a copy under cacheDir/share_plus with the original's content.
        assertEquals("a.png", File(app.cacheDir, "share_plus/a.png").readText())
    }

    @Test
    fun textAloneIsSharedAsPlainText() {
        // With no paths, only the text and subject are shared.
        call("shareFiles", mapOf("paths" to emptyList<String>(), "text" to "hello", "subject" to "hi"))

        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun aFileAlreadyInTheShareFolderIsRefused() {
        // This file already lies inside the share_plus folder that shared copies go to.
        val inside = File(app.cacheDir, "share_plus/c.txt").apply { parentFile!!.mkdirs(); writeText("c") }

        val answer = call("shareFiles", mapOf("paths" to listOf(inside.path))).single()

        assertTrue((answer as Exception).message!!.contains("Shared file can not be located in"))
        // The refusal starts no activity at all.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withAnActivityTheChosenAppIsTheAnswerAndASecondShareWaits() {
        val plugin = engine.plugins.get(SharePlusPlugin::class.java) as SharePlusPlugin
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        plugin.share.activity = activity

        val first = call("share", mapOf("text" to "one"))
        // The share sheet is started for a result on the attached activity, not on the
        // application.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(22643, started.requestCode)
        // The first share is still unanswered, so the second fails at once without starting
        // anything.
        val second = call("share", mapOf("text" to "two")).single()
        assertTrue((second as Exception).message!!.contains("prior share-sheet did not call back"))

        SharePlusPendingIntent.a = "com.example.chat/.Send"
        // The manager accepts the result for the request code that the share was started with.
        assertTrue(plugin.manager.onActivityResult(22643, Activity.RESULT_OK, null))

        // The first call gets its answer only now, after the result has been delivered.
        assertEquals(listOf("com.example.chat/.Send"), first)
    }
}
