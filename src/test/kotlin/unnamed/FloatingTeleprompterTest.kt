/*
 * Drives the floating teleprompter from start to end under Robolectric. setUp makes the storage
 * folders and MMKV, signs in user 7 and saves a script for project p1. launch goes through
 * TeleprompterOverlayHelper and builds NonAITeleprompterService from the intent that the helper
 * starts. start presses Start, waits out the countdown and returns the TextScroller already
 * stopped, so a test can move it frame by frame with CaptureConstants. The tests cover scroll
 * speed, the overlay permission, stored settings, the menu buttons, repeated starts and a start
 * with no project.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration

/** The floating teleprompter that scrolls by itself (NonAITeleprompterService), as the overlay helper starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingTeleprompterTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /** One line a sentence: Robolectric's text layout breaks lines only at line ends. */
    private val script = (1..40).joinToString("\n") { "Line $it of the script." }
    /**
     * Holds the service that launch built so that tearDown can destroy it. It is null when a test
     * built none through launch.
     */
    private var controller: ServiceController<NonAITeleprompterService>? = null

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        UserSessionManager.currentUser = UserInfo().apply { uid = "7" }
        val item = ScriptItem().apply { pid = "p1"; title = "Intro"; content = script }
        // The script is saved as 7/shots/p1/script.json in the internal folder. The uid and pid
        // set above match this path, and the service is expected to read its content from here.
        File(StorageFolders.internalFolder, "7/shots/p1").apply { mkdirs() }
            .resolve("script.json").writeText(JsonUtils.toJson(ScriptItem::class.java, item)!!)
    }

    @After
    fun tearDown() {
        controller?.destroy()
    }

    /**
     * Unlike the top-level idleUntil, this one does not move the fake clock. It runs only what is
     * already due, for up to 500 rounds with 10 ms of real sleep between them.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("never happened")
    }

    /** The overlay helper's start, then the service as Android runs it on that intent. */
    private fun launch(): NonAITeleprompterService {
        var launched = false
        // The two callbacks cover refusal and success. This launch needs the overlay permission to
        // have been granted and fails if it is refused.
        TeleprompterOverlayHelper.launchTeleprompter(app, "p1", null, { error("overlay refused") }, { launched = true })
        assertTrue(launched)
        val intent = shadowOf(app).nextStartedService
        assertEquals("start_service", intent.action)
        // The service is created and given one start command on the helper's intent, as the system
        // would do. The controller is kept for tearDown.
        val service = Robolectric.buildService(NonAITeleprompterService::class.java, intent).also { controller = it }
            .create().startCommand(0, 1).get()
        // Polls until the window holds the whole script and its text view has a layout, since both
        // arrive through the main looper.
        idleUntil { service.dialog.content == script && service.dialog.binding.tvContent.layout != null }
        // The window sends the user home, to the app to record with.
        shadowOf(app).clearNextStartedActivities()
        return service
    }

    /** Start, then the countdown: the scroller runs (its frames are driven here, not by its timer). */
    private fun start(service: NonAITeleprompterService): TextScroller {
        service.dialog.binding.llActionStart.performClick()
        assertEquals(View.VISIBLE, service.dialog.binding.frameCount.visibility)
        // Start shows the countdown frame. Four seconds of fake clock are enough for it to end and
        // for the view model to report that it is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.GONE, service.dialog.binding.frameCount.visibility)
        assertTrue(service.viewModel.isRunning())
        // The scroller is stopped at once so that its own timer moves nothing. From here on the
        // tests step it by hand.
        return service.viewModel.controller.also { it.stop() }
    }

    @Test
    fun theScriptScrollsByTheSetSpeedAndNothingStartsWithoutTheOverlayPermission() {
        var asked = false
        // The overlay permission has not been granted yet, so the helper takes the refusal
        // callback and starts no service.
        TeleprompterOverlayHelper.launchTeleprompter(app, "p1", null, { asked = true }, { error("launched") })
        assertTrue(asked)
        assertNull(shadowOf(app).nextStartedService)

        ShadowSettings.setCanDrawOverlays(true)
        val service = launch()
        val speed = service.viewModel.scriptPromptSettings.fontSettings.speed
        val scroller = start(service)
        // Three lines of lead-in scroll first; then each frame moves on speed * 5 characters a minute.
        val frames = 600
        // Each CaptureConstants run moves the stopped scroller on by one frame. The matched index
        // reaches the view model through the main looper, which is why the test waits for it.
        repeat(frames) { CaptureConstants(scroller, 3).run() }
        idleUntil { (service.viewModel.matchedIndexView.value ?: 0) > 0 }
        val leadIn = 3 * scroller.medianLineHeight
        // At 30 frames a second, 600 frames are 20 seconds. At a speed of 60, for example, that is
        // 600 * 60 * 5 / 60 / 30 = 100 before the lead-in is taken off, and the result may be off
        // by up to one median line height.
        val expected = frames * speed * 5f / 60 / 30 - leadIn
        val reached = service.viewModel.matchedIndexView.value!!
        assertTrue("$reached of $expected", Math.abs(reached - expected) <= scroller.medianLineHeight)
        // The view model's matched position is the scroller's pixel offset cut to an Int.
        assertEquals(scroller.pixelOffset.toInt(), service.viewModel.matchedPositionView.value)
    }

    @Test
    fun theSettingsChangedInThePanelAreStoredAndReadBackByTheNextSession() {
        ShadowSettings.setCanDrawOverlays(true)
        val service = launch()
        service.dialog.binding.imageButtonSetting.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The panel's sliders (speed, font size, background opacity) and pickers.
        fun nodes(): List<SemanticsNode> {
            // The panel is searched again on every call, from the first child of its ComposeView,
            // which is a RootForTest.
            val panel = ((service.rotationHandler as SettingsWindow).viewBinding as HoverBottomDialogBinding).composeView
            fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
            return all((panel.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode)
        }
        // Sliders are told apart by their progress range, so each range must match exactly one
        // node.
        fun slide(range: ClosedFloatingPointRange<Float>, to: Float) = nodes()
            .single { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == range }
            .config[SemanticsActions.SetProgress].action!!(to)
        fun click(text: String) = nodes()
            .first { it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
            .config[SemanticsActions.OnClick].action!!()
        // Sets speed to 300 of 0..400, font size to 40 of 12..60 and background opacity to 80 of
        // 0..100, then picks a 10 s countdown and a -90° turn.
        slide(0f..400f, 300f)
        slide(12f..60f, 40f)
        slide(0f..100f, 80f)
        click("10s")
        click("-90°")
        shadowOf(Looper.getMainLooper()).idle()
        // The open window's text takes the new font size at once.
        assertEquals(40f, service.dialog.binding.tvContent.textSize)
        (service.rotationHandler as SettingsWindow).dismiss()

        // A fresh view model reads the values back, which shows they were stored and not only held
        // by the service.
        val next = TeleprompterViewModel(app)
        next.loadSettings()
        val font = next.scriptPromptSettings.fontSettings
        assertEquals(listOf(40, 300, 80), listOf(font.fontSize, font.speed, font.backgroundAlpha))
        assertEquals(CountdownTime.TenSeconds, next.countdownTime)
        assertEquals(OrientationType.CW_90, next.orientation)

        // The panel's reset puts the defaults back.
        Thread.sleep(600)
        service.dialog.binding.imageButtonSetting.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        click("Reset")
        (service.rotationHandler as SettingsWindow).dismiss()
        val reset = TeleprompterViewModel(app).apply { loadSettings() }
        assertEquals(listOf(32, 60), reset.scriptPromptSettings.fontSettings.let { listOf(it.fontSize, it.backgroundAlpha) })
        assertEquals(OrientationType.Auto, reset.orientation)
    }

    @Test
    fun theMenuCollapsesOpensTheSettingsRestartsAndSendsVipToTheSubscriptionPage() {
        ShadowSettings.setCanDrawOverlays(true)
        val service = launch()
        val scroller = start(service)
        // 300 frames move the script away from its top, so the restart below has something to take
        // back.
        repeat(300) { CaptureConstants(scroller, 3).run() }
        shadowOf(Looper.getMainLooper()).idle()
        val window = service.dialog

        // Collapse: the window hides and pauses, the minimized teleprompter shows.
        window.binding.imageButtonHide.performClick()
        assertEquals(View.GONE, window.binding.root.visibility)
        assertTrue(service.minimizeDialog.contentReady)
        assertEquals(2, service.viewModel.state.get())

        // Settings: the panel opens over the screen and closes.
        window.binding.imageButtonSetting.performClick()
        val panel = service.rotationHandler as SettingsWindow
        assertTrue(panel.isAttached)
        panel.dismiss()
        // Dismissing the panel sets rotationHandler back to null.
        assertNull(service.rotationHandler)

        // Restart: the script counts down again and scrolls from its top.
        window.binding.llActionRestart.performClick()
        assertEquals(View.VISIBLE, window.binding.frameCount.visibility)
        assertFalse(service.viewModel.isRunning())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(service.viewModel.isRunning())
        // After the restart the line position is under 1 again, so scrolling began from the top of
        // the script.
        assertTrue(scroller.also { it.stop() }.linePosition < 1f)

        // VIP opens the subscription page (the purchase stays unpaid: billing answers so).
        ARouter.init(app)
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        Robolectric.buildActivity(Activity::class.java).setup()
        window.binding.llActionVip.performClick()
        // The page opens after work posted back to the main looper, so the test idles until an
        // activity has been started. That activity is a RennovelFlutterActivity on the route
        // /subscriptionhost.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        assertEquals(RennovelFlutterActivity::class.java.name, page.component!!.className)
        assertEquals("/subscriptionhost", page.getStringExtra("route"))
    }

    /** Started twice with no stop between, the script scrolls on one timer, and a stop ends it. */
    @Test
    fun aSecondStartLeavesOneTimerThatStopEnds() {
        ShadowSettings.setCanDrawOverlays(true)
        val scroller = start(launch())
        // Two more starts go to the scroller that start() had stopped, with no stop between them,
        // and then a single stop follows.
        scroller.start()
        scroller.start()
        scroller.stop()
        Thread.sleep(100)
        val stopped = scroller.linePosition
        Thread.sleep(300)
        // After 100 ms to settle, the line position must not change over the next 300 ms. A second
        // timer left running would move it.
        assertEquals(stopped, scroller.linePosition, 0f)
    }

    /** Started without a project (or restarted by the system with no intent), the service opens no window and still stops cleanly. */
    @Test
    fun aServiceStartedWithoutAProjectStopsWithoutAWindow() {
        val intent = Intent(app, NonAITeleprompterService::class.java).setAction("start_service")
        // The intent has no project id. The test passes if create, the start command and destroy
        // all finish without throwing.
        Robolectric.buildService(NonAITeleprompterService::class.java, intent).create().startCommand(0, 1).destroy()
    }
}
