/*
 * Exercises LiveRecordPresenter under Robolectric with two shadow cameras, MMKV in a temporary
 * folder and the shared audio capture. setUp prepares the storage folders, MMKV and the camera
 * list before any presenter is built, and tearDown stops the capture thread that building a
 * presenter starts. The tests cover a host take recorded through the stream controller, the frame
 * rate chosen from the last stored rate, and which qualities the camera sizes allow.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import com.pedro.rtplibrary.view.OpenGlView
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.script.ScriptDialog
import com.rennovel.base.tedit.model.Project
import com.rennovel.base.tedit.model.ProjectSource
import com.rennovel.base.util.Constant
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveRecordPresenterTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        // MMKV writes under the rule's per-test folder, so a stored last frame rate starts out
        // absent.
        MMKV.initialize(app, folder.newFolder("mmkv").path, MMKVLogLevel.LevelNone)
        val cameraManager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Camera "0" is registered as back-facing and "1" as front-facing, which gives a switch a
        // second lens to turn to.
        listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT).forEach { (id, facing) ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(cameraManager).addCamera(id, characteristics)
        }
    }

    @After
    fun tearDown() {
        // The capture lives in a shared holder that outlives the presenter. Clearing running and
        // joining for up to 2 s keeps its thread from carrying into the next test.
        val capture = AudioCaptureHolder.audioCapture
        capture.running = false
        capture.captureThread?.join(2000)
    }

    @Test
    fun aHostTakeIsRecordedThroughThePresenter() {
        val presenter = LiveRecordPresenter(OpenGlView(app), ProjectModelResponse.Type.Host, NanoClock())
        // The shared microphone capture is prepared with the encoder's format and runs.
        val capture = AudioCaptureHolder.audioCapture
        assertTrue(capture.isStarted)
        assertEquals(4, capture.frameBuffers.size)
        // Each buffer holds 160 ms at 44100 Hz: 160 * 44100 / 1000 = 7056 frames.
        assertEquals(160 * 44100 / 1000, capture.frameSize)

        val script = ScriptItem().apply {
            content = "Hello world"
            dialogs = listOf(ScriptDialog().apply { startIndex = 0; endIndex = 4 })
        }
        presenter.startSession(Project(script).apply { title = "Greeting"; type = ProjectModelResponse.Type.Host })
        assertEquals(ProjectSource.ModifiedOfficialTemplate, presenter.recordSettings.projectSource)
        // "Hello world" has 11 characters, and the dialog covers indices 0 through 4, which is 5
        // characters, so the ratio is 5/11.
        assertEquals(5.0 / 11, presenter.recordSettings.hostCharacterRatio, 1e-9)
        assertEquals(presenter.sessionId, presenter.cameraSession.sessionId)

        val stream = presenter.streamController
        // The camera id is taken from the presenter's position before the preview opens.
        stream.cameraController.updateCameraId(presenter.cameraPosition)
        stream.startPreview(1280, 720)
        presenter.startRecording(1280, 720)
        assertTrue(stream.isEncoderPrepared)
        val take = folder.root.resolve("0.mp4")
        stream.start(take.path, 90, null)
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s until the asynchronous encoder reports RECORDING. The extra 200 ms
        // lets samples reach the file, so its length is above zero.
        while (stream.recordState.status != RecordStatus.RECORDING && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)
        stream.stop()
        assertTrue(take.length() > 0)

        // Switching turns the surface-mode camera to the other lens.
        presenter.switchCamera()
        // After one switch from the starting lens, both the presenter and the camera controller
        // report BACK.
        assertEquals(CameraFacing.BACK, presenter.cameraPosition)
        assertEquals(CameraFacing.BACK, stream.cameraController.facing)
    }

    @Test
    fun theFrameRateFollowsTheLastRecordingWithinItsBounds() {
        val presenter = LiveRecordPresenter(OpenGlView(app), ProjectModelResponse.Type.Unscripted, NanoClock())
        // With nothing stored the rate is 30. A stored 20 yields 28, and a stored 5 is raised to
        // 10.
        assertEquals(30, presenter.computeFps())
        MMKV.defaultMMKV().encode(Constant.Key.RECORD_LAST_FPS.toString(), 20)
        assertEquals(28, presenter.computeFps())
        MMKV.defaultMMKV().encode(Constant.Key.RECORD_LAST_FPS.toString(), 5)
        assertEquals(10, presenter.computeFps())
    }

    @Test
    fun aQualityIsOfferedOnlyWithACameraSizeOfItsOwn() {
        // A quality is kept only when the camera lists a size for it. 1280x720 alone offers HD;
        // adding 1920x1080 also offers FHD, and the result is listed HD first even though the
        // input order is reversed.
        assertEquals(listOf(VideoResolution.HD), LiveRecordPresenter.filterUsableQualities(listOf(Size(1280, 720))))
        assertEquals(
            listOf(VideoResolution.HD, VideoResolution.FHD),
            LiveRecordPresenter.filterUsableQualities(listOf(Size(1920, 1080), Size(1280, 720))),
        )
    }
}
