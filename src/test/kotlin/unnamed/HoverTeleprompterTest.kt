/*
 * Tests the AI floating teleprompter service, the non-AI floating one, and the screen that
 * collects permissions before AI mode. setUp prepares the storage folders and the key-value store,
 * signs in user 7, and writes a 40-line script for project p1 where the services load it from. It
 * then feeds the shadowed microphone from said: each read sleeps 20 ms, zero-fills the buffer and
 * copies in the next queued text, if any. idleUntil keeps draining the main looper while
 * background work finishes. tearDown runs the actions in stops, so services and Koin that a test
 * starts end with it.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.blink.android.R
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.rennovel.teleprompter.model.TeleprompterMode
import com.rennovel.vlogger.android.di.KoinInitializer
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue

/** The AI floating teleprompter (an accessibility service) and its pre-screen; the matcher's stand-in hears the microphone's bytes as the words said. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HoverTeleprompterTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val script = (1..40).joinToString("\n") { "Line $it of the script." }
    private val said = ConcurrentLinkedQueue<String>()
    private val stops = mutableListOf<() -> Unit>()

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        UserSessionManager.currentUser = UserInfo().apply { uid = "7" }
        val item = ScriptItem().apply { pid = "p1"; title = "Intro"; content = script }
        // The path is internal folder / uid / shots / project id / script.json, using the uid 7
        // set just above.
        File(StorageFolders.internalFolder, "7/shots/p1").apply { mkdirs() }
            .resolve("script.json").writeText(JsonUtils.toJson(ScriptItem::class.java, item)!!)
        // The microphone: what the test says, then silence, at the pace a device reads it.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                // Cleared first so that bytes left over from an earlier read never reach the
                // matcher as words.
                audioData.fill(0, offsetInBytes, offsetInBytes + sizeInBytes)
                said.poll()?.toByteArray()?.copyInto(audioData, offsetInBytes)
                // The full size is always reported as read, so the recorder never sees the stream
                // end.
                return sizeInBytes
            }
        })
    }

    @After
    fun tearDown() {
        stops.forEach { it() }
        ShadowAudioRecord.clearSource()
    }

    /**
     * Up to 500 rounds of idling plus a 10 ms sleep, about 5 s of waiting, before failing with
     * "never happened".
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("never happened")
    }

    /** The overlay helper's AI start, heard by the running accessibility service. */
    private fun loadedService(): HoverTeleprompterService {
        val controller = Robolectric.buildService(HoverTeleprompterService::class.java).create()
        // Queued in stops so the service is destroyed even when an assertion fails.
        stops.add { controller.destroy() }
        val service = controller.get()
        TeleprompterOverlayHelper.startAiTeleprompter(app, "p1", true)
        // Loading counts as finished once the dialog holds the whole script and the text view has
        // laid it out, which the highlight check needs.
        idleUntil { service.dialog.content == script && service.dialog.binding.tvContent.layout != null }
        return service
    }

    private fun countDown(window: HoverTeleprompterWindow) {
        window.binding.llActionStart.performClick()
        // Start shows a countdown, and 4 s of looper time lets it run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    @Test
    fun theMatchedWordFollowsTheWordsSaidAndARefusedMicrophoneStartsNothing() {
        val service = loadedService()
        assertTrue(service.dialog.isAttached)
        // The settings panel's AI switch.
        HoverTeleprompterCallback(service, 9).invoke(FontSizeModification(ModeChangeEvent(TeleprompterMode.MODE_AI)))
        assertEquals(ModeType.AI_MODE, service.viewModel.mode)

        // Without RECORD_AUDIO, the countdown ends without starting and a toast reports the
        // refused microphone.
        countDown(service.dialog)
        assertFalse(service.viewModel.isRunning())
        assertEquals(app.getString(R.string.hover_teleprompter_toast_microphone_permission_refused), ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Once the permission is granted, restart runs the countdown again, and this time
        // recognition starts.
        service.dialog.binding.llActionRestart.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(service.viewModel.isRunning())
        said.add("line 1 of the script line 2")
        val lineTwo = script.indexOf("Line 2") + 5
        idleUntil { service.viewModel.matchedIndexView.value == lineTwo }
        val text = service.dialog.binding.tvContent.text as Spannable
        val highlight = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // Exactly one colour span marks the matched text, and it ends just after that 2.
        assertEquals(lineTwo + 1, text.getSpanEnd(highlight))
    }

    @Test
    fun switchOpensThePreScreenWhichAsksForEachMissingPermissionBeforeTheAiTeleprompter() {
        ShadowSettings.setCanDrawOverlays(true)
        TeleprompterOverlayHelper.startNonAiTeleprompter(app, "p1", null)
        // The helper started the service, so the test builds it from that started intent and
        // delivers one start command.
        val floating = Robolectric.buildService(NonAITeleprompterService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        stops.add { floating.destroy() }
        idleUntil { floating.get().dialog.content == script }
        // Cleared so that the next activity read is the pre-screen the switch opens.
        shadowOf(app).clearNextStartedActivities()
        floating.get().dialog.binding.llActionSwitch.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("p1", opened.getStringExtra("script_id"))

        val screen = Robolectric.buildActivity(AIHoverTeleprompterPreActivity::class.java, opened).setup().get()
        val start = screen.findViewById<android.view.View>(R.id.button_start)!!
        // Without drawing over other apps: its own dialog first.
        ShadowSettings.setCanDrawOverlays(false)
        start.performClick()
        val overlay = ShadowDialog.getLatestDialog() as AlertDialog
        val message = overlay.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(app.getString(R.string.permission_dialog_floating_permission_message), message)
        overlay.dismiss()

        // With every permission: the AI floating teleprompter loads the script and the pre-screen closes.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Marks the AI service as an enabled accessibility service in secure settings.
        Settings.Secure.putString(app.contentResolver, "enabled_accessibility_services",
            ComponentName(app, HoverTeleprompterService::class.java).flattenToString())
        val loaded = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { loaded.add(intent.getStringExtra("project_id")) }
        }, IntentFilter("action.hover.teleprompter.load"))
        Thread.sleep(600)
        start.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Start sends a local broadcast with the project id for the AI service to load, and the
        // test's receiver records it.
        assertEquals(listOf("p1"), loaded)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun thePreScreensPermissionResultsMarkAGrantedStepAndAskAgainAfterARefusal() {
        KoinInitializer().create(app)
        // KoinInitializer starts the app's Koin context, and stopKoin is queued so it ends with
        // the test.
        stops.add { stopKoin() }
        ShadowSettings.setCanDrawOverlays(false)
        val opened = Intent(app, AIHoverTeleprompterPreActivity::class.java).putExtra("script_id", "p1")
        val screen = Robolectric.buildActivity(AIHoverTeleprompterPreActivity::class.java, opened).setup().get()
        val audio = screen.binding.btnPermissionAudioStatus
        // The system's permission screen answers (there must be a request pending).
        fun answer(result: Int) = shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.RECORD_AUDIO))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        // Refused while the system asks for a rationale: the microphone's dialog, whose OK asks again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        audio.performClick()
        answer(PackageManager.PERMISSION_DENIED)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(app.getString(R.string.hover_teleprompter_audio_permission_dialog_desc), message)
        // OK asks again, which leaves a new request pending for the next answer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Granted: the step is done and can't be asked again.
        answer(PackageManager.PERMISSION_GRANTED)
        assertTrue(screen.isAudioPermissionGranted)
        assertFalse(audio.isEnabled)
        assertEquals(app.getString(R.string.hover_teleprompter_status_enabled), audio.text.toString())

        // Back from the overlay settings with the permission on.
        screen.binding.btnPermissionHoverStatus.performClick()
        // Tapping the overlay step opens the system's overlay settings for a result.
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // RESULT_CANCELED still counts as granted once the setting is on, so the screen goes by
        // the setting, not the result code.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isOverlayPermissionGranted)
        assertFalse(screen.binding.btnPermissionHoverStatus.isEnabled)
    }
}
