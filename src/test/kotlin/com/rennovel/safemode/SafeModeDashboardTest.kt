/*
 * Runs the whole program under StartRunner, with the application loaded lazily. Each test first
 * writes shared-preference files as an earlier launch would, then points the safe-mode host at a
 * local AppServer serving files from a temporary folder. The tests then open the dashboard through
 * the launcher and check the Compose UI by walking its semantics tree. Background work is awaited
 * by repeatedly advancing the main looper and sleeping.
 */
package com.rennovel.safemode

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import com.rennovel.blink.SplashScreenActivity
import com.rennovel.blink.StartRunner
import com.rennovel.blink.withExitRefused
import server.AppServer
import unnamed.CrashOnLaunchManager
import unnamed.ModuleSingleton
import unnamed.SafeModeChecker

/**
 * Safe mode from the program's own start: what earlier launches left on disk, then BlinkApp's start
 * (BlinkInitializer), the launcher, and the dashboard it opens, which fetches this version's crash
 * guide from the API stand-in.
 */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SafeModeDashboardTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port. Its files come from the test's temporary
        // folder.
        server = AppServer(0, folder.root)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Writes a shared-preferences file as an earlier launch left it, then starts the program. */
    private fun start(preferences: String, entry: String): Application {
        // Because the application loads lazily, these files must exist before getApplication()
        // below creates it. That way the start sees them.
        val dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.rennovel.blink.android-dataDir").resolve("shared_prefs")
        File(dir.toFile().apply { mkdirs() }, "$preferences.xml").writeText("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>$entry</map>")
        val app = RuntimeEnvironment.getApplication()
        // The trailing slash is removed, so request paths can be appended directly.
        Settings.Global.putString(app.contentResolver, "com.rennovel.vlogger.safe_mode_host", server.url().removeSuffix("/"))
        return app
    }

    /** The launcher opens the dashboard, which is then started. */
    private fun openDashboard(app: Application): Activity {
        // The launcher is started as the system would start it. In safe mode, it starts the
        // dashboard instead of its normal flow.
        Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SafeModeDashboardActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(SafeModeDashboardActivity::class.java, opened).setup().get()
    }

    @Test
    fun theFourthCountedLaunchOpensTheDashboardWithTheFetchedGuide() {
        // The stored count of 3 makes this start the fourth counted launch.
        val app = start("com.rennovel.safemode", """<int name="com.rennovel.safemode.CrashOnLaunchManager.count" value="3" />""")
        File(folder.root, "apk_info/prod/${app.packageName}/3.2.3/crash_guide_info.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"title":"Update needed","content":"This version crashes on start.","actionLink":"https://help.example/update",""" +
                """"buttonTitle":"Get the update","imageRelativePath":null,"isValid":true}"""
        )
        // Koin was started during the program's start and holds the module singleton.
        assertNotNull(GlobalContext.get().getOrNull<ModuleSingleton>())

        val activity = openDashboard(app)
        val texts = waitForText(activity, "Update needed")
        assertTrue(texts.containsAll(listOf("This version crashes on start.", "Get the update")))
        // The fetched guide replaces the default one, so the default support address is absent.
        assertFalse(texts.contains("support@help.example"))
        // The installation check stays in force (its stand-in refuses): the reinstall notice shows.
        val notice = ShadowDialog.getLatestDialog()
        assertTrue(notice.isShowing)
        assertTrue(texts(notice.window!!.decorView).any { it.startsWith("There is an integrity issue") })

        // The guide's button opens its actionLink with ACTION_VIEW.
        click(activity, "Get the update")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://help.example/update", opened.dataString)
    }

    @Test
    fun aFailingPreferencesSetUpShowsTheDefaultGuideWhenNoneIsFetchedAndRetryResetsTheCount() {
        // An old preference that the migration to MMKV can't carry (a string set) fails the set-up.
        val app = start("com.rennovel.sharedpref", """<set name="recent_tags"><string>travel</string></set>""")
        val activity = openDashboard(app)
        // No guide is stored for this version: the server answers 404, and the default guide stays.
        repeat(50) { idle() }
        val texts = texts(activity)
        assertTrue(texts.containsAll(listOf("Oops!", "support@help.example", "Retry")))

        // withExitRefused turns the process exit into an exception whose message carries the exit
        // code.
        val exit = runCatching { withExitRefused { click(activity, "Retry") } }.exceptionOrNull()
        assertEquals("exit(0)", exit?.message)
        // The default of -1 tells a missing key apart from a count reset to 0.
        assertEquals(0, CrashOnLaunchManager.preferences.getInt("com.rennovel.safemode.CrashOnLaunchManager.count", -1))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, restart.component!!.className)
        // The restart clears the task, so the dashboard does not remain behind the launcher.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun attestationSendsTheIntegrityTokenAndReadsTheServersAnswer() {
        val app = start("com.rennovel.safemode", "")
        // This calls the checker directly, without the dashboard. The answer is parsed from the
        // test server's response.
        val answer = runBlocking { SafeModeChecker(app).requestAttestation() }.getOrThrow()
        assertEquals(app.packageName, answer.requestPackageName)
        assertEquals("SAFE_MODE", answer.deviceId)
        assertEquals("UNEVALUATED", answer.deviceIntegrity)
        assertNotNull(answer.requestHash)
    }

    private fun idle() {
        // Advancing the looper's clock runs posted UI work. The real sleep lets background
        // threads, such as network calls, make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }

    private fun waitForText(activity: Activity, text: String): List<String> {
        // There are up to 500 rounds, about 5 s of real sleep, before failing with every text that
        // is shown.
        repeat(500) {
            idle()
            texts(activity).let { if (text in it) return it }
        }
        throw AssertionError("\"$text\" not shown; shown: ${texts(activity)}")
    }

    private fun nodes(activity: Activity): List<SemanticsNode> = nodes(activity.window.decorView)

    private fun nodes(root: View): List<SemanticsNode> {
        // A depth-first search of the view tree returns the first Compose host.
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        // The unmerged tree keeps a button's text in its own child node, and click relies on that.
        walk(find(root)!!.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    private fun texts(root: View): List<String> =
        nodes(root).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the clickable node that holds the text. */
    private fun click(activity: Activity, text: String) {
        // This picks the first clickable node with a direct child whose text equals the given text
        // exactly.
        val node = nodes(activity).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                nodes(activity).any { it.parent?.id == node.id && it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        }
        // The click action is invoked directly rather than through touch events.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
