/*
 * Drives CameraFragment inside a Robolectric FragmentActivity through whole takes: starting after
 * the countdown, pausing, resuming and stopping, plus the screen being stopped or destroyed
 * part-way. setUp prepares the storage folders, the recognition language, MMKV in a temporary
 * folder and two fake cameras, a back one with id 0 and a front one with id 1. Each take lands as
 * cacheVideos/<n>.mp4 in the shot's folder. The tests register audio and video tracks for those
 * files with ShadowMediaExtractor, so the join into original_video.mp4 has known bytes to copy.
 * tearDown stops the shared audio capture so its thread does not outlive the test.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaFormat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.tedit.model.Project
import com.rennovel.blink.android.R
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AudioExportTaskTest.SampleExtractor::class])
class CameraFragmentTest {
    /**
     * Holds the MMKV folder; JUnit deletes it after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Read on each access, so every test gets the application Robolectric created for it.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        RecognitionLanguage.initialize(app)
        MMKV.initialize(app, folder.newFolder("mmkv").path, MMKVLogLevel.LevelNone)
        val cameraManager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT).forEach { (id, facing) ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(cameraManager).addCamera(id, characteristics)
        }
    }

    @After
    fun tearDown() {
        val capture = AudioCaptureHolder.audioCapture
        capture.running = false
        // Clearing running lets the capture loop end, and join waits at most 2 s so a stuck thread
        // cannot hang the suite.
        capture.captureThread?.join(2000)
    }

    private fun recordFor(fragment: CameraFragment, ms: Long) {
        // The take starts after its countdown.
        ShadowLooper.idleMainLooper(fragment.recordCountdown.toLong(), java.util.concurrent.TimeUnit.SECONDS)
        val stream = fragment.recordController!!.streamController
        // Waits up to 5 s of real time for the stream to report RECORDING, and goes on without
        // failing if it never does. It then sleeps ms of real time so the take has that much
        // capture.
        val deadline = System.currentTimeMillis() + 5000
        while (stream.recordState.status != RecordStatus.RECORDING && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(ms)
    }

    /** The camera fragment on a host activity, for a host project whose shot is [shotId]. */
    private fun openCamera(shotId: String): Pair<ActivityController<FragmentActivity>, CameraFragment> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup() creates the activity, so views inflated in it use that
        // theme.
        controller.get().setTheme(R.style.Theme_VLogger_Screen)
        val activity = controller.setup().get()
        val project = Project(ScriptItem().apply { content = "Hello world" }).apply {
            this.shotId = shotId
            type = ProjectModelResponse.Type.Host
        }
        // Both view models are scoped to the activity, so the fragment added below reads this
        // project and these settings from the same instances.
        ViewModelProvider(activity)[VideoMergeController::class.java].projectFlow.value = WebApiSuccess(project)
        // The camera screen sets the script's settings as it opens.
        ViewModelProvider(activity)[CameraTeleprompterViewModel::class.java].scriptPromptSettings = com.rennovel.teleprompter.entity.ScriptPromptSettings()
        val fragment = CameraFragment()
        // commitNow creates the fragment at once, so its binding exists when openCamera returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return controller to fragment
    }

    @Test
    fun startPauseResumeAndStopJoinTheTakesIntoTheShotAndCloseTheScreen() {
        val (controller, fragment) = openCamera("shot1")
        val activity = controller.get()
        val buttons = fragment.binding.recordControlView.binding
        assertTrue(buttons.imageButtonStartRecord.isEnabled)

        buttons.imageButtonStartRecord.performClick()
        recordFor(fragment, 600)
        buttons.imageButtonPauseRecord.performClick()
        val shot = File(StorageFolders.internalFolder, "shots/shot1")
        // Pausing ends the first take, which is already written as take 0.
        assertTrue(File(shot, "cacheVideos/0.mp4").length() > 0)

        buttons.imageButtonStartRecord.performClick()
        recordFor(fragment, 600)
        // The platform's extractor reads each take's tracks (Robolectric's reads only what it is given).
        listOf("0.mp4", "1.mp4").forEachIndexed { i, name ->
            val source = DataSource.toDataSource(File(shot, "cacheVideos/$name").path)
            // Each take's tracks are filled with its own index, 0 or 1, so the joined file shows
            // which take each sample came from.
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(10) { i.toByte() })
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(30) { i.toByte() })
        }
        buttons.buttonStopRecord.performClick()
        val video = File(shot, "original_video.mp4")
        val deadline = System.currentTimeMillis() + 10000
        // Real time passes for the background join while the main looper is drained for its
        // results, until the activity finishes or 10 s pass.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(activity.isFinishing)
        // The expected layout is the audio of take 0 (10 zero bytes), then the audio of take 1 (10
        // ones), then the video of take 0 (30 zeros) and of take 1 (30 ones).
        assertArrayEquals(ByteArray(10) { 0 } + ByteArray(10) { 1 } + ByteArray(30) { 0 } + ByteArray(30) { 1 }, video.readBytes())
        // The joined takes are gone once the shot's video holds them.
        assertEquals(emptyList<String>(), File(shot, "cacheVideos").list()!!.toList())
    }

    @Test
    fun aCountdownLeftByClosingTheScreenStartsNoTake() {
        val (controller, fragment) = openCamera("shot3")
        fragment.binding.recordControlView.binding.imageButtonStartRecord.performClick()
        // Clicking start only begins the countdown; no take is recording yet.
        assertEquals(RecordState.StartCountdown, fragment.viewModel.recordState.value)

        // The screen is torn down before the countdown runs out.
        controller.pause().stop().destroy()
        // Running the countdown's time on the main looper after destroy must not start a take.
        ShadowLooper.idleMainLooper(fragment.recordCountdown.toLong(), java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(File(StorageFolders.internalFolder, "shots/shot3/cacheVideos/0.mp4").exists())
    }

    @Test
    fun aRecordingEndedByTheScreenStoppingIsSavedAndReportedAsFailedOnReturn() {
        val (controller, fragment) = openCamera("shot2")
        val activity = controller.get()
        fragment.binding.recordControlView.binding.imageButtonStartRecord.performClick()
        recordFor(fragment, 300)
        val shot = File(StorageFolders.internalFolder, "shots/shot2")
        val take = DataSource.toDataSource(File(shot, "cacheVideos/0.mp4").path)
        // Tracks are registered before the screen stops, so the join that stopping sets off can
        // read them.
        ShadowMediaExtractor.addTrack(take, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(10))
        ShadowMediaExtractor.addTrack(take, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(30))

        // The screen is only paused and stopped, not destroyed: the fragment stays and is resumed
        // below.
        controller.pause().stop()
        // The take is deleted once it is joined into the shot's video.
        val deadline = System.currentTimeMillis() + 10000
        while (File(shot, "cacheVideos/0.mp4").exists() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // After the take is gone, a further wait and a drained main looper come before the joined
        // file's size is read.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(File(shot, "original_video.mp4").length() > 0)
        // The failure is told once the screen shows again, and the screen stays open.
        controller.start().resume()
        ShadowLooper.idleMainLooper()
        // Exactly one AlertDialogFragment must be showing.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single()
        assertEquals(activity.getString(R.string.dialog_title_record_fail), dialog.titleText)
        assertFalse(activity.isFinishing)
    }
}
