/*
 * Exercises ShotFileUtils' free-space checks. When a recording needs more space than the disk has,
 * ensureFreeSpace asks the Dart side, over ProjectFlutter message channels that the test answers,
 * for expired shots and for shots exported before a cut-off. It deletes those folders except the
 * shot being recorded, then runs the continuation. A failed query ends the cleanup with nothing
 * deleted and the continuation not run. A further test reads the texts of the low-storage dialog
 * fragment's Compose content through its semantics, and the last checks that a small demand goes
 * straight on.
 */
package unnamed

import android.app.Application
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.rennovel.blink.android.R
import org.robolectric.Robolectric
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.io.File
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Too little space for a recording: the expired shots the Dart side lists are deleted before the
 * recording goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShotCleanupTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy: the engine is built on first use in setUp, with the test's application.
     */
    private val engine by lazy { FlutterEngine(app) }
    /**
     * Each Dart query that arrives is logged as "method days second-argument", in order.
     */
    private val asked = mutableListOf<String>()

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        // the low-storage popup's event is queued in the key-value store
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        // the project API reaches the Dart side as BlinkInitializer registers it
        engine.plugins.add(ExportPlugin())
    }

    @After
    fun tearDown() {
        // The static host API is cleared so that the registration made in this test does not carry
        // into the next.
        ProjectCreateSourceApi.hostApi = null
    }

    /** The Dart side answers [method] with [reply] and keeps the arguments it was sent. */
    private fun dart(method: String, reply: Any) {
        BasicMessageChannel<Any?>(engine.dartExecutor.dartSide, "dev.flutter.pigeon.flutter_module.ProjectFlutter.$method", StandardMessageCodec.INSTANCE)
            .setMessageHandler { message, answer ->
                // the cut-off goes as a timestamp; kept as days before now
                val days = (System.currentTimeMillis() - ((message as List<*>)[0] as Long) + 3_600_000) / 86_400_000
                // The expected entries end in a space, so the second argument prints as empty.
                asked.add("$method $days ${message[1]}")
                // A successful reply is a one-element list holding the paths; an error reply is
                // code, message and details.
                answer.reply(reply)
            }
    }

    /**
     * Creates the shot folder with an 8-byte original_video.mp4 inside it.
     */
    private fun shot(path: String) = File(StorageFolders.internalFolder, path).apply { mkdirs(); File(this, "original_video.mp4").writeBytes(ByteArray(8)) }

    /** Needs more than the disk holds: a day of recording at 1 Gbit/s. */
    private fun record(shotPath: String): Boolean {
        var recorded = false
        ShotFileUtils.ensureFreeSpace(86_400, 1_000_000_000, shotPath) { recorded = true }
        // Polls up to 200 times, 10 ms apart, idling the main looper each time so that a
        // continuation posted there can run.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (recorded) return true
            Thread.sleep(10)
        }
        return false
    }

    @Test
    fun expiredShotsAreDeletedExceptTheOneOpenThenTheRecordingGoesOn() {
        val old = shot("1/shots/a")
        val unexported = shot("1/shots/b")
        val open = shot("1/shots/c")
        // The expired list includes c, the shot being recorded.
        dart("getExpiredShotPathsByTimestamp", listOf(listOf("1/shots/a", "1/shots/c")))
        // Path a comes back from both queries.
        dart("getShotPathsExportedBefore", listOf(listOf("1/shots/b", "1/shots/a")))

        // c is passed as the shot being recorded, so it is kept.
        assertTrue(record("1/shots/c"))

        // The two queries are sent in this order, with cut-offs of 7 and 3 days.
        assertEquals(listOf("getExpiredShotPathsByTimestamp 7 ", "getShotPathsExportedBefore 3 "), asked)
        assertFalse(old.exists())
        assertFalse(unexported.exists())
        assertTrue(open.exists())
    }

    @Test
    fun aFailedDartQueryDeletesNothingAndTheRecordingWaits() {
        val old = shot("1/shots/a")
        // An error reply with three elements: code, message and null details.
        dart("getExpiredShotPathsByTimestamp", listOf("db-error", "database is locked", null))
        dart("getShotPathsExportedBefore", listOf(listOf("1/shots/a")))

        assertFalse(record("1/shots/c"))

        // Only the first query is sent; after its error the second is never asked.
        assertEquals(listOf("getExpiredShotPathsByTimestamp 7 "), asked)
        assertTrue(old.exists())
    }

    @Test
    fun tooLittleSpaceForAnExportShowsTheLowStorageDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Returns false when the space falls short, and queues the dialog that the idle below
        // shows.
        assertFalse(ShotFileUtils.showLowStorageDialog(activity, activity.supportFragmentManager, 86_400, 1_000_000_000))
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.single() as FullScreenDialogFragment
        // the texts the dialog's Compose content shows, read from its semantics
        val root = dialog.requireView().findViewById<ViewGroup>(R.id.composeView)!!.getChildAt(0) as RootForTest
        val texts = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            node.children.forEach { collect(it) }
        }
        // The unmerged tree yields each text node on its own, in order.
        collect(root.semanticsOwner.unmergedRootSemanticsNode)
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals(listOf("Not enough storage", "This needs about 20605150 MB free. Free up space and try again.", "Manage storage"), texts)
        // with room enough, no dialog
        assertTrue(ShotFileUtils.showLowStorageDialog(activity, activity.supportFragmentManager, 1, 1))
    }

    @Test
    fun withEnoughSpaceTheRecordingGoesOnWithoutAskingDart() {
        var recorded = false
        // The demand fits, so the continuation runs right away without any looper idling.
        ShotFileUtils.ensureFreeSpace(1, 1, "1/shots/c") { recorded = true }
        assertTrue(recorded)
        // No Dart query is sent.
        assertTrue(asked.isEmpty())
    }
}
