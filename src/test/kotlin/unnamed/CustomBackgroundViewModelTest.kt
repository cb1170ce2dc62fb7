/*
 * Tests CustomBackgroundViewModel on two paths. The first is how pausing and stopping a recording
 * over the script text set the pause index and the index that recording resumes from. The second
 * is how prepareAssetFiles resolves page backgrounds: it posts a DownloadState for each asset and
 * one refresh at the end. setUp readies the storage folders and MMKV in a temporary folder before
 * any view model is built.
 */
package unnamed

import android.app.Application
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.tedit.model.Background
import com.rennovel.base.tedit.model.Project
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomBackgroundViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        StorageFolders.initFolders(app)
        MMKV.initialize(app, folder.newFolder("mmkv").path, MMKVLogLevel.LevelNone)
    }

    @Test
    fun aPauseOnASpaceTakesInTheNextWordAPauseOnAMarkResumesAtTheLetterBeforeAndAStopKeepsNoPlace() {
        val viewModel = CustomBackgroundViewModel()
        viewModel.project = Project(ScriptItem().apply { content = "Hello, big world" })
        // In "Hello, big world", index 6 is the space after the comma. A pause there moves on to
        // 9, the "g" that ends "big", and recording resumes at 9.
        viewModel.pauseRecording(true, 6)
        assertEquals(RecordState.Pause, viewModel.recordState.value)
        assertEquals(9, viewModel.pauseIndex.value)
        assertEquals(9, viewModel.getResumeRecordIndex())

        // Index 5 is the comma. The pause stays at 5, but recording resumes at 4, the "o" before
        // it.
        viewModel.pauseRecording(true, 5)
        assertEquals(5, viewModel.pauseIndex.value)
        assertEquals(4, viewModel.getResumeRecordIndex())

        // A stop, here given index 3, puts the state back to Preview and clears the pause index to
        // -1.
        viewModel.stopRecording(false, 3)
        assertEquals(RecordState.Preview, viewModel.recordState.value)
        assertEquals(-1, viewModel.pauseIndex.value)
    }

    @Test
    fun aPageBackgroundOnDiskIsReadyAndOneThatCantBeFetchedFailsThenTheScreenRefreshes() {
        val viewModel = CustomBackgroundViewModel()
        viewModel.project = Project(ScriptItem())
        File(viewModel.project.defaultsDirectory, "kept.png").writeBytes(ByteArray(4))
        val kept = Background().apply { assetId = "kept"; remoteUrl = "http://127.0.0.1:1/kept.png" }
        val missing = Background().apply { assetId = "missing"; remoteUrl = "http://127.0.0.1:1/missing.png" }
        val states = mutableListOf<Pair<String, DownloadState>>()
        viewModel.downloadState.observeForever { states += it }
        var refreshed = 0
        viewModel.refresh.observeForever { refreshed++ }

        viewModel.prepareAssetFiles(listOf(kept, missing))
        // The results are posted back to the main looper. The loop idles that looper every 20 ms
        // until the refresh comes or five seconds pass.
        val deadline = System.currentTimeMillis() + 5000
        while (refreshed == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The asset found on disk gets that file's absolute path as its localPath. The last state
        // posted belongs to "missing" and is FAILED.
        assertEquals(File(viewModel.project.defaultsDirectory, "kept.png").absolutePath, kept.localPath)
        assertEquals(1, refreshed)
        assertEquals("missing" to DownloadState.FAILED, states.last())
    }
}
