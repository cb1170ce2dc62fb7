/*
 * Opens the full-screen teleprompter through its router path and drives it as a user would,
 * through Compose semantics actions rather than touches. setUp stores user 7's project p1 with a
 * script.json and starts the key-value store. It also installs an audio source that hands each
 * string queued in said to the microphone as bytes, so speech can be scripted. navigate starts the
 * route and returns the intent it produced; the tests build that intent into a
 * TeleprompterMatchActivity and read its StandaloneTeleprompterViewModel. Work runs on other
 * threads and on a paused main looper, so idleUntil advances the looper and polls until the
 * awaited state appears.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.teleprompter.entity.TeleprompterSettings
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.rennovel.teleprompter.model.TeleprompterMode
import com.rennovel.teleprompter.standalone.TeleprompterMatchActivity
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue

/** The full-screen teleprompter on its route, and the standalone settings kept for the next session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandaloneTeleprompterTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val script = "Hello world. This is my vlog."
    /**
     * Text for the microphone to hear. The test adds to it, and the audio source polls one entry
     * per read from the thread that reads the microphone.
     */
    private val said = ConcurrentLinkedQueue<String>()

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        // Settings are kept in this key-value store under the app's files folder. The second test
        // writes them there and reads them back.
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        // The uid is the first segment of the shot path, so user 7's project p1 is read from
        // 7/shots/p1.
        UserSessionManager.currentUser = UserInfo().apply { uid = "7" }
        val item = ScriptItem().apply { pid = "p1"; title = "Intro"; content = script }
        File(StorageFolders.internalFolder, "7/shots/p1").apply { mkdirs() }
            .resolve("script.json").writeText(JsonUtils.toJson(ScriptItem::class.java, item)!!)
        // Every read takes 20 ms, zeroes the requested range, and copies at most one queued
        // string's bytes to its start. It always reports the whole range as read, so with said
        // empty the microphone hears only zeros.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                audioData.fill(0, offsetInBytes, offsetInBytes + sizeInBytes)
                said.poll()?.toByteArray()?.copyInto(audioData, offsetInBytes)
                return sizeInBytes
            }
        })
        ARouter.init(app)
        idleComposeDispatcher()
    }


    /**
     * Clearing the source keeps this audio from reaching other tests.
     */
    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    /** The screen's frames and its countdown's delays go on while the test waits. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 500 rounds, each advancing the main looper 20 ms and then sleeping 10 ms of real
        // time for other threads. That is about 10 s of looper time before it gives up with an
        // error.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        error("never happened")
    }

    /** The screen's Compose nodes, merged as accessibility sees them. */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        // root searches the view tree depth first for the first Compose host, and the !! below
        // fails if the window has none. all lists each node before its children, so the whole tree
        // comes back as one flat list.
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
    }

    /**
     * Empty when the node has no text.
     */
    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The top bar's settings button (no text, no description), when it shows. */
    private fun settingsButton(activity: Activity) = nodes(activity).filter { it.config.contains(SemanticsActions.OnClick) && texts(it).isEmpty()
        && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }

    private fun clickText(activity: Activity, text: String) {
        // Takes the first clickable node whose texts include the given text and calls its click
        // action directly; it throws if nothing matches. The looper is then idled so the screen
        // recomposes before the caller looks again.
        nodes(activity).first { it.config.contains(SemanticsActions.OnClick) && text in texts(it) }
            .config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The route as the app opens it: the teleprompter interceptor runs on the router's pool. */
    private fun navigate(projectId: String?): Intent {
        // The project id may be null or empty; the third test passes an empty one.
        ARouter.getInstance().build("/teleprompter/standalone")
            .withString("current_project_id", projectId)
            .withString("teleprompter_language_mode", RecognitionLanguage.EnglishUnitedStates.languageCode)
            .navigation(app)
        // The interceptor runs on the router's pool, so no start is recorded yet when navigation
        // returns, and the test polls for one.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent it returns, so a later navigate sees only its own
        // start.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theRouteShowsTheScriptThatFollowsTheWordsSaidAndNoProjectClosesTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val intent = navigate("p1")
        assertEquals(TeleprompterMatchActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("LAUNCH_FROM_STATIC_METHOD", false))
        // The interceptor closed the floating teleprompter first.
        assertEquals(NonAITeleprompterService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // setup() takes the activity through create, start and resume with the routed intent.
        val activity = Robolectric.buildActivity(TeleprompterMatchActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[StandaloneTeleprompterViewModel::class.java]
        // Loading is done once the matcher's text equals the stored script.
        idleUntil { viewModel.matchTextLiveData.value == script }

        // Start (the microphone is granted): the countdown, then the script follows what is said.
        clickText(activity, app.getString(com.rennovel.blink.android.R.string.start))
        idleUntil { viewModel.modeLiveData.value == PlaybackState.Matching }
        // The audio source hands these words to the microphone on its next read.
        said.add("hello world this")
        // The index is that of the last character heard. "This" starts at 13 in the script, so its
        // final letter is at 16.
        idleUntil { viewModel.matchIndexLiveData.value == script.indexOf("This") + 3 }
        viewModel.stopRecording()
        idleUntil { viewModel.modeLiveData.value == PlaybackState.Preview }
        // A second take counts down again.
        clickText(activity, app.getString(com.rennovel.blink.android.R.string.start))
        // Half a second of looper time does not end the countdown, so the second take is still in
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(PlaybackState.Countdown, viewModel.modeLiveData.value)
        idleUntil { viewModel.modeLiveData.value == PlaybackState.Matching }
        viewModel.stopRecording()
        idleUntil { viewModel.modeLiveData.value == PlaybackState.Preview }

        // An empty project id routes too, but the activity it starts is already finishing once set
        // up.
        val empty = navigate("")
        assertTrue(Robolectric.buildActivity(TeleprompterMatchActivity::class.java, empty).setup().get().isFinishing)
    }

    @Test
    fun aChangedStandaloneSettingIsStoredAndReadBackNextTime() {
        val intent = navigate("p1")
        val activity = Robolectric.buildActivity(TeleprompterMatchActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[StandaloneTeleprompterViewModel::class.java]
        idleUntil { viewModel.settingsLiveData.value != null }
        // The settings button, then the panel's font size slider and countdown picker.
        settingsButton(activity).single().config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        // The font size slider is the only node whose range is 12 to 60, and its progress action
        // sets 44 directly.
        nodes(activity).single { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == 12f..60f }
            .config[SemanticsActions.SetProgress].action!!(44f)
        clickText(activity, "7s")
        // finish only marks the activity as finishing, and the controller does not destroy it, so
        // its panel can still be clicked below.
        activity.finish()

        // A fresh view model, filled by TeleprompterDefaultsInit for the language, reads the
        // stored settings as the next session would.
        val next = StandaloneTeleprompterViewModel(app)
        TeleprompterDefaultsInit(next, RecognitionLanguage.EnglishUnitedStates.languageCode).run()
        val settings: TeleprompterSettings = next.settingsLiveData.value!!
        assertEquals(44, settings.fontSize)
        assertEquals(7, settings.countDownThreshold)
        // The panel's reset puts the defaults back.
        clickText(activity, "Reset")
        // After reset, the font size is 32 and the countdown is 3.
        assertEquals(listOf(32, 3), viewModel.settingsLiveData.value!!.let { listOf(it.fontSize, it.countDownThreshold) })
        // Its close button hides it, and the top bar's settings button (hidden under the panel in portrait) shows again.
        clickText(activity, app.getString(com.rennovel.blink.android.R.string.general_close))
        assertTrue(nodes(activity).none { "Reset" in texts(it) })
        // settingsButton filters rather than picks one, so its size counts how many buttons are
        // showing.
        assertEquals(1, settingsButton(activity).size)
    }

    @Test
    fun theAutoScrollGoesLineByLineAtTheSetSpeedAndStopPutsItBack() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Three lines split by line breaks, with three words each.
        val lines = "One two three\nfour five six\nseven eight nine"
        val item = ScriptItem().apply { pid = "p2"; title = "Lines"; content = lines }
        File(StorageFolders.internalFolder, "7/shots/p2").apply { mkdirs() }
            .resolve("script.json").writeText(JsonUtils.toJson(ScriptItem::class.java, item)!!)
        // Auto-scroll at 300 words a minute, as stored by the settings.
        val language = RecognitionLanguage.EnglishUnitedStates.languageCode
        // Stored before the screen opens, so the session starts in non-AI mode for this language
        // at 300 words a minute.
        MmkvStorage.putValue("com.rennovel.vlogger.teleprompterSettings", TeleprompterSettings().apply {
            fontSettings.updateLanguageTeleprompterMode(language, TeleprompterMode.MODE_NON_AI)
            fontSettings.updateTeleprompterSpeed(language, 300)
        }, TeleprompterSettings::class.java)
        val activity = Robolectric.buildActivity(TeleprompterMatchActivity::class.java, navigate("p2")).setup().get()
        val viewModel = ViewModelProvider(activity)[StandaloneTeleprompterViewModel::class.java]
        val scroll = viewModel.subtitleController
        // The script panel lays the script out and hands its lines to the scroll controller.
        idleUntil { scroll.lineEnds.lastOrNull() == lines.length - 1 }
        // Counts the words in the first line as laid out, so the timing check below holds however
        // the layout breaks. If the line ends at its break, index 13, the substring is "One two
        // three\n" and the count is 3.
        val firstLine = lines.substring(0, scroll.lineEnds[0] + 1).split(Regex("\\s+")).count { it.isNotEmpty() }

        clickText(activity, app.getString(com.rennovel.blink.android.R.string.start))
        idleUntil { viewModel.modeLiveData.value == PlaybackState.Matching }
        val started = SystemClock.uptimeMillis()
        // -1 means no line has been read yet.
        assertEquals(-1, scroll.position.value)
        // The first line is read once its words have gone by at 300 a minute.
        idleUntil { scroll.position.value == scroll.lineEnds[0] }
        // At 300 words a minute each word takes 200 ms, so three words take 600 ms, and up to 500
        // ms more is allowed.
        assertTrue((SystemClock.uptimeMillis() - started) in firstLine * 200L..firstLine * 200L + 500)

        viewModel.stopRecording()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(PlaybackState.Preview, viewModel.modeLiveData.value)
        // Stopping puts the scroll position back to -1.
        assertEquals(-1, scroll.position.value)
    }
}
