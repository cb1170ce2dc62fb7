/*
 * Drives StandaloneTeleprompterViewModel without a screen. loadProject reads user 7's stored
 * project p1 and makes its script the matcher's text, and bytes fed to the local matcher then move
 * the match index. A missing project loads as an error instead. The second test builds the view
 * model through a ViewModelStore of its own. Clearing that store ends the view model as closing
 * the screen would, and the test checks that the microphone the session opened has stopped.
 */
package unnamed

import android.media.AudioRecord
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.tedit.model.Project
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File

/** The standalone teleprompter's view model: a project's script loaded for the matcher (the native stand-in hears fed bytes as speech). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StandaloneTeleprompterViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts the load and idles the main looper until scriptTextLiveData has a value, up to 500
     * rounds 5 ms apart. It returns that value, which is a WebApiSuccess or a WebApiError, and
     * fails the test if none arrives.
     */
    private fun loaded(viewModel: StandaloneTeleprompterViewModel, pid: String): Any {
        viewModel.loadProject(pid)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.scriptTextLiveData.value?.let { return it }
            Thread.sleep(5)
        }
        error("$pid never loaded")
    }

    /** User 7's project p1, stored with its script. */
    private fun storedScript(): ScriptItem {
        StorageFolders.initFolders(app)
        UserSessionManager.currentUser = UserInfo().apply { uid = "7" }
        val script = ScriptItem().apply { pid = "p1"; title = "Intro"; content = "Hello world. This is my vlog." }
        File(StorageFolders.internalFolder, "7/shots/p1").apply { mkdirs() }
            .resolve("script.json").writeText(JsonUtils.toJson(ScriptItem::class.java, script)!!)
        return script
    }

    @Test
    fun aProjectsScriptIsFollowedAsItIsSpokenAndAMissingProjectIsAnError() {
        val script = storedScript()
        val viewModel = StandaloneTeleprompterViewModel(app)

        assertEquals("p1", ((loaded(viewModel, "p1") as WebApiSuccess<*>).data as Project).sourcePid)
        assertEquals(script.content, viewModel.matchTextLiveData.value)
        try {
            // A session follows the script alone (the native matcher keeps the last work mode set).
            viewModel.localMatcher.matcherWorkMode = MatcherWorkMode.ScriptMode
            "hello world".toByteArray().let { viewModel.localMatcher.feed(it, 0, it.size) }
            shadowOf(Looper.getMainLooper()).idle()
            // The index is that of the last character matched: "world" ends at 10 in the script.
            assertEquals(10, viewModel.matchIndexLiveData.value)
        } finally {
            // Released in finally, so the matcher is let go even when an assertion fails.
            viewModel.localMatcher.release()
        }

        // No project "gone" was stored for user 7.
        val missing = loaded(StandaloneTeleprompterViewModel(app), "gone") as WebApiError
        assertEquals(ClientErrorCode.MissingProject, (missing.error as ClientError).code)
    }

    @Test
    fun closingTheScreenDuringAnAiSessionStopsTheMicrophone() {
        storedScript()
        // Each read waits 20 ms and reports a full buffer.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                return sizeInBytes
            }
        })
        // A store of its own, so clear() ends this view model as leaving the screen would.
        val screen = ViewModelStore()
        val viewModel = ViewModelProvider(screen, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[StandaloneTeleprompterViewModel::class.java]
        loaded(viewModel, "p1")
        try {
            viewModel.startScrolling()
            // startScrolling has put an AudioRecorder in the holder, and its AudioRecord is
            // already recording.
            val microphone = (viewModel.audioRecordHolder.value as AudioRecorder).audioRecord!!
            assertEquals(AudioRecord.RECORDSTATE_RECORDING, microphone.recordingState)

            screen.clear()
            // The main looper is idled up to 200 times, 10 ms apart, before the stopped state is
            // checked.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (microphone.recordingState == AudioRecord.RECORDSTATE_STOPPED) return@repeat
                Thread.sleep(10)
            }
            assertEquals(AudioRecord.RECORDSTATE_STOPPED, microphone.recordingState)
        } finally {
            viewModel.localMatcher.release()
            ShadowAudioRecord.clearSource()
        }
    }
}
