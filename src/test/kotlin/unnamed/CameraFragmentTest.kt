package unnamed

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.graphics.Rect
import android.hardware.camera2.CaptureRequest
import android.media.MediaFormat
import android.os.SystemClock
import android.util.Range
import android.view.MotionEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.util.Constant
import com.rennovel.foundation.network.ServerConfiguration
import com.rennovel.foundation.network.ServerConfigurations
import com.rennovel.capture.record.CameraSettings
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AudioExportTaskTest.SampleExtractor::class])
class CameraFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        MMKV.initialize(app, folder.newFolder("mmkv").path, MMKVLogLevel.LevelNone)
        val cameraManager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT).forEach { (id, facing) ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, Range(-8, 8))
            shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
            shadowOf(cameraManager).addCamera(id, characteristics)
        }
    }

    @After
    fun tearDown() {
        val capture = AudioCaptureHolder.audioCapture
        capture.running = false
        capture.captureThread?.join(2000)
    }

    private fun recordFor(fragment: CameraFragment, ms: Long) {
        val stream = fragment.recordController!!.streamController
        val deadline = System.currentTimeMillis() + 5000
        while (stream.recordState.status != RecordStatus.RECORDING && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(ms)
    }

    @Test
    fun startPauseResumeAndStopJoinTheTakesIntoTheShotAndCloseTheScreen() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_VLogger_Screen)
        val activity = controller.setup().get()
        val project = Project(ScriptItem().apply { content = "Hello world" }).apply {
            pid = "shot1"
            type = ProjectModelResponse.Type.Host
        }
        ViewModelProvider(activity)[VideoMergeController::class.java].projectFlow.value = WebApiSuccess(project)
        val fragment = CameraFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val buttons = fragment.binding.recordControlView.binding
        assertTrue(buttons.imageButtonStartRecord.isEnabled)

        buttons.imageButtonStartRecord.performClick()
        recordFor(fragment, 600)
        buttons.imageButtonPauseRecord.performClick()
        val shot = File(StorageFolders.internalFolder, "shots/shot1")
        assertTrue(File(shot, "cacheVideos/0.mp4").length() > 0)

        buttons.imageButtonStartRecord.performClick()
        recordFor(fragment, 600)
        // The platform's extractor reads each take's tracks (Robolectric's reads only what it is given).
        listOf("0.mp4", "1.mp4").forEachIndexed { i, name ->
            val source = DataSource.toDataSource(File(shot, "cacheVideos/$name").path)
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(10) { i.toByte() })
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(30) { i.toByte() })
        }
        buttons.buttonStopRecord.performClick()
        val video = File(shot, "original_video.mp4")
        val deadline = System.currentTimeMillis() + 10000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(activity.isFinishing)
        assertArrayEquals(ByteArray(10) { 0 } + ByteArray(10) { 1 } + ByteArray(30) { 0 } + ByteArray(30) { 1 }, video.readBytes())
        // The joined takes are gone once the shot's video holds them.
        assertEquals(emptyList<String>(), File(shot, "cacheVideos").list()!!.toList())
    }

    @Test
    fun aRecordingEndedByTheScreenStoppingIsSavedAndReportedAsFailedOnReturn() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_VLogger_Screen)
        val activity = controller.setup().get()
        val project = Project(ScriptItem().apply { content = "Hello world" }).apply { pid = "shot2"; type = ProjectModelResponse.Type.Host }
        ViewModelProvider(activity)[VideoMergeController::class.java].projectFlow.value = WebApiSuccess(project)
        val fragment = CameraFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.binding.recordControlView.binding.imageButtonStartRecord.performClick()
        recordFor(fragment, 300)
        val shot = File(StorageFolders.internalFolder, "shots/shot2")
        val take = DataSource.toDataSource(File(shot, "cacheVideos/0.mp4").path)
        ShadowMediaExtractor.addTrack(take, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(10))
        ShadowMediaExtractor.addTrack(take, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(30))

        controller.pause().stop()
        // The take is deleted once it is joined into the shot's video.
        val deadline = System.currentTimeMillis() + 10000
        while (File(shot, "cacheVideos/0.mp4").exists() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(File(shot, "original_video.mp4").length() > 0)
        // The failure is told once the screen shows again, and the screen stays open.
        controller.start().resume()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single()
        assertEquals(activity.getString(R.string.dialog_title_record_fail), dialog.titleText)
        assertFalse(activity.isFinishing)
    }

    private fun openCamera(shot: String): Pair<FragmentActivity, CameraFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.Theme_VLogger_Screen) }.setup().get()
        val project = Project(ScriptItem().apply { content = "Hello world" }).apply { pid = shot; type = ProjectModelResponse.Type.Host }
        ViewModelProvider(activity)[VideoMergeController::class.java].projectFlow.value = WebApiSuccess(project)
        val fragment = CameraFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun press(view: View) {
        view.isPressed = true
        view.performClick()
    }

    @Test
    fun recordingSettingsAreStoredAndReadBackAndTheRemoteHasATutorial() {
        ARouter.init(app)
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        val academy = ServerConfiguration("http://127.0.0.1:8642/", "http://127.0.0.1:8642/bi/", academyServerUrl = "http://127.0.0.1:8642/academy/")
        NetworkConfig.applyServerConfigurations(ServerConfigurations(academy, academy, academy))
        val (activity, fragment) = openCamera("shot3")
        fragment.binding.recordControlView.binding.rbPicRatio.performClick()
        val panel = fragment.binding.recordVideoSettingsControlView
        assertTrue(panel.isShown)
        val settings = panel.binding
        settings.radioButtonVideoAspect11.performClick()
        settings.radioButtonVideoResolution1080.performClick()
        settings.radioButtonVideoFrameRateLow.performClick()
        settings.radioButtonCountdownTime10.performClick()
        press(settings.switchGridLineEnable)
        press(settings.switchBluetoothControlEnable)
        ShadowLooper.idleMainLooper()

        assertEquals(AspectRatio.AspectRatio1to1, MmkvStorage.getValue(CameraSettings::class.java, Constant.Key.CAMERA_SETTINGS)!!.aspectRatio)
        assertEquals(AspectRatio.AspectRatio1to1, fragment.session!!.settings.aspectRatio)
        assertTrue(fragment.binding.gridLineBinding.root.isShown)
        // A new screen's view model reads every choice back.
        val reread = CustomBackgroundViewModel()
        ShadowLooper.idleMainLooper()
        assertEquals(AspectRatio.AspectRatio1to1, reread.aspectRatio)
        assertEquals(VideoResolution.FHD, reread.recordVideoResolution.value)
        assertEquals(FrameRate.Low, reread.frameRateMode.value)
        assertEquals(CountdownTime.TenSeconds, reread.countdownTimeFlow.value)
        assertTrue(reread.isGridLineEnabled)
        assertEquals(true, reread.blueControlFlow.value)
        // With the remote on, its keys move the script.
        assertTrue(fragment.keyControlEnabled)
        // The next take is recorded at the chosen resolution.
        assertEquals(VideoResolution.FHD, fragment.recordController!!.videoQuality)

        settings.buttonBluetoothControlHelp.performClick()
        var page: android.content.Intent? = null
        repeat(200) { if (page == null) { ShadowLooper.idleMainLooper(); page = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity; Thread.sleep(10) } }
        assertEquals(RennovelFlutterActivity::class.java.name, page!!.component!!.className)
        assertEquals("/webview", page!!.getStringExtra("route"))
        val options = page!!.getSerializableExtra("url_param") as Map<*, *>
        val url = options["url"] as String
        assertTrue(url, url.startsWith("http://127.0.0.1:8642/academy/faq/bluetooth-remote?") && "type=bluetooth_control" in url)

        // The close button brings the record controls back.
        settings.viewCloseRecordVideoSettings.performClick()
        assertFalse(panel.isShown)
        assertTrue(fragment.binding.recordControlView.isShown)
    }

    @Test
    fun theExposureControlMetersWhereTappedAndADragSetsTheExposure() {
        val (_, fragment) = openCamera("shot4")
        val camera = fragment.recordController!!.streamController.cameraController as CameraPreviewManager
        val deadline = System.currentTimeMillis() + 5000
        while (camera.captureSession == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }

        assertTrue(fragment.handleFocusTouch(100f, 200f))
        val exposureView = fragment.binding.exposureView
        assertTrue(exposureView.isShown)
        assertEquals(1, camera.requestBuilder.get(CaptureRequest.CONTROL_AE_REGIONS)!!.size)

        // Dragging up raises the exposure: 625 px is half the range, from the middle to the top.
        val now = SystemClock.uptimeMillis()
        exposureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 800f, 0))
        exposureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 100f, 175f, 0))
        assertEquals(8, camera.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION))
        exposureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, 100f, 800f, 0))
        assertEquals(0, camera.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION))
    }

    @Test
    fun aVoiceCommandTappedOnTheVoiceControlPanelIsExplained() {
        val (activity, fragment) = openCamera("shot5")
        val panel = fragment.binding.pauseOverlay
        panel.visibility = View.VISIBLE
        panel.binding.textViewAudioControlRetake.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single()
        assertEquals("说得重拍", dialog.titleText)
        assertTrue(dialog.arguments!!.getString("messageText")!!.contains("\"重拍\""))

        panel.binding.closeButton.performClick()
        assertFalse(panel.isShown)
    }
}
