/*
 * Drives the camera screen end to end under Robolectric. Each test opens the screen the way the
 * app does, through the router, with a project whose script it first writes to storage. It then
 * works the controls and checks what the screen, its fragments and the stored settings show. setUp
 * starts the libraries the screen reaches through globals (Koin, storage folders, MMKV, the router
 * and FlutterBoost) and registers a back and a front camera; tearDown stops the global ones again.
 * waitFor bridges the main looper, which tests drive by idling it, and the recording, matching and
 * download work that finishes on other threads.
 */
package com.rennovel.capture.activity

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaFormat
import android.provider.Settings
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.blink.android.R
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import unnamed.AudioExportTaskTest
import unnamed.CloudEnv
import org.robolectric.shadows.ShadowToast
import unnamed.AlertDialogFragment
import unnamed.AudioCaptureHolder
import unnamed.BlinkFlutterBoostDelegate
import unnamed.JsonUtils
import unnamed.MmkvStorage
import unnamed.PermissionHelper
import unnamed.RecordStatus
import unnamed.StorageFolders
import android.graphics.Rect
import android.hardware.camera2.CaptureRequest
import android.os.SystemClock
import android.util.Range
import android.view.MotionEvent
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.util.Constant
import com.rennovel.capture.record.CameraSettings
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.foundation.network.ServerConfiguration
import com.rennovel.foundation.network.ServerConfigurations
import unnamed.CameraFragment
import unnamed.CameraPreviewManager
import unnamed.CountdownTime
import unnamed.CustomBackgroundViewModel
import unnamed.FrameRate
import unnamed.NetworkConfig
import unnamed.VideoResolution
import java.io.File
import android.net.Uri
import android.webkit.MimeTypeMap
import com.rennovel.base.tedit.model.Background
import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings
import com.rennovel.render.RenderNativeBridge
import unnamed.RecordState
import unnamed.ResultHandler

/** The camera screen, opened on its route with a project the test makes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AudioExportTaskTest.SampleExtractor::class])
class CameraScreenTest {
    /**
     * The rule gives each test a fresh folder. It holds the MMKV files and the pictures and videos
     * the tests pick, so no stored choice carries over into another test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Koin keeps one global context and refuses a second start, so it is started empty here
        // and stopped again in tearDown.
        org.koin.core.context.startKoin { }
        // The microphone hears silence in real time.
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                    // Sleeps as long as the bytes would take at 44,100 Hz, 16-bit stereo, which is
                    // 176,400 bytes a second. For example, a 4,096-byte read waits 4,096,000 /
                    // 176,400 = 23 ms after integer division.
                    Thread.sleep(sizeInBytes * 1000L / (44100 * 2 * 2))
                    java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, 0)
                    return sizeInBytes
                }
            }
        }
        // Storage folders are set up before anything else, because openCamera writes the script
        // under internalFolder.
        StorageFolders.initFolders(app)
        unnamed.RecognitionLanguage.initialize(app)
        // The store lives in the per-test folder, so settings saved in one test are gone in the
        // next. Later checks read MmkvStorage back to see what the panels stored.
        MMKV.initialize(app, folder.newFolder("mmkv").path, MMKVLogLevel.LevelNone)
        // The router must be ready before openCamera navigates the camera route.
        ARouter.init(app)
        // FlutterBoost is set up so it tracks the top activity; the Flutter page tests read the
        // started intent from that activity.
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        val cameraManager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Registers camera "0" facing back and camera "1" facing front. Each has an exposure
        // compensation range of -8 to 8 and a 4000x3000 active array. The exposure drag test
        // depends on that range.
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
        org.koin.core.context.stopKoin()
        // The capture is reached through a static holder, so it outlives the activity. Clearing
        // its running flag and joining its thread for up to 2 s keeps it from reading on into the
        // next test.
        val capture = AudioCaptureHolder.audioCapture
        capture.running = false
        capture.captureThread?.join(2000)
    }

    /**
     * Polls until get returns non-null, for at most 500 rounds. Each round idles the main looper
     * so posted work runs, checks, then sleeps 10 ms, about 5 s in all before failing with the
     * label. Because repeat is inline, the return inside it leaves waitFor with the value at once.
     */
    private fun <T : Any> waitFor(what: String, get: () -> T?): T {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            get()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out: $what")
    }

    /** The project [pid] with its script, opened on the camera's route as the app opens it. */
    private fun openCamera(pid: String, grant: Boolean = true): ActivityController<CameraActivity> {
        // The script is stored as JSON at shots/<pid>/script.json under internalFolder. A project
        // with no such file closes the screen, as the route test shows.
        val script = ScriptItem().apply { this.pid = pid; content = SCRIPT }
        File(StorageFolders.internalFolder, "shots/$pid").apply { mkdirs() }
            .resolve("script.json").writeText(JsonUtils.moshi.adapter(ScriptItem::class.java).toJson(script))
        // Grants the permissions PermissionHelper lists for API level 23, unless the caller wants
        // the refusal path. The !! fails at once if there is no list for that level.
        if (grant) shadowOf(app).grantPermissions(*PermissionHelper.permissionsFor(23)!!.toTypedArray())
        // Navigating the route, rather than building the intent by hand, lets the route's
        // interceptor add the launch marker and the host type. Without them the screen finishes.
        ARouter.getInstance().build("/capture/camera").withString("project_id", pid).navigation(app)
        // The router starts the activity from the application, so the intent is taken from the
        // application's shadow. waitFor covers a start that happens after navigation returns.
        val intent = waitFor("the camera's intent") { shadowOf(app).nextStartedActivity }
        // setup takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup()
    }

    @Test
    fun theRouteOpensTheCameraOnTheProjectWithItsScriptAndTheScreenKeptOn() {
        val activity = openCamera("42").get()
        // Every camera test waits for a non-null record controller before it uses the camera.
        val fragment = waitFor("the camera") { activity.cameraFragment?.takeIf { it.recordController != null } }
        assertTrue(fragment.binding.recordControlView.binding.imageButtonStartRecord.isEnabled)
        val script = activity.scriptFragment!!
        // The script text is filled in after setup, so it is awaited before it is compared.
        waitFor("the script") { script.binding.textViewScriptText.text.toString().takeIf { it == SCRIPT } }
        assertEquals("42", activity.cameraViewModel.project.sourcePid)
        // Tests the keep-screen-on bit in the window's flags.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertFalse(activity.isFinishing)

        // Opened past the route, the screen closes.
        val direct = Robolectric.buildActivity(CameraActivity::class.java, Intent(app, CameraActivity::class.java)).setup().get()
        // A bare intent lacks the route's extras, so the screen is already finishing once setup
        // returns.
        assertTrue(direct.isFinishing)

        // A project with no script closes the screen.
        ARouter.getInstance().build("/capture/camera").withString("project_id", "41").navigation(app)
        // No script file was written for project "41", so this screen closes later than setup;
        // that is why the test waits for it.
        val noScript = Robolectric.buildActivity(CameraActivity::class.java, waitFor("the camera's intent") { shadowOf(app).nextStartedActivity }).setup().get()
        waitFor("the screen to close") { noScript.takeIf { it.isFinishing } }
    }

    @Test
    fun theScreenRebuiltFromItsSavedStateStaysOpen() {
        val controller = openCamera("45")
        waitFor("the camera") { controller.get().cameraFragment?.takeIf { it.recordController != null } }
        // recreate destroys the activity and builds a new one from the saved instance state. The
        // rebuilt screen must not finish.
        assertFalse(controller.recreate().get().isFinishing)
    }

    @Test
    fun aRefusedPermissionIsExplainedAndTheScreenOffersTheSettingsOrCloses() {
        val activity = openCamera("43", grant = false).get()
        // With nothing granted, the screen asks for its permissions on start. The request must
        // match the API 23 list exactly.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionHelper.permissionsFor(23), request.requestedPermissions.toList())
        // Answers that request with every permission denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        ShadowLooper.idleMainLooper()
        // No camera fragment is created without the permissions.
        assertEquals(null, activity.cameraFragment)
        // single() also asserts that exactly one dialog fragment is showing.
        var dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single()
        assertEquals(activity.getString(R.string.dialog_title_camera_permission_refuse), dialog.titleText)
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The positive button opens the app's details page in the system settings.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)

        // Shows the dialog again directly to reach its negative button. last() picks the newest
        // fragment, since the earlier one may still be listed.
        activity.showPermissionDeniedDialog()
        ShadowLooper.idleMainLooper()
        dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().last()
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Declining shows the deny toast and closes the screen.
        assertEquals(activity.getString(R.string.toast_message_camera_permission_deny), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTakeIsRecordedPausedRetakenAndTheShotFinishedFromTheRoute() {
        val activity = openCamera("44").get()
        val fragment = waitFor("the camera") { activity.cameraFragment?.takeIf { it.recordController != null } }
        val buttons = fragment.binding.recordControlView.binding
        val stream = fragment.recordController!!.streamController
        val project = fragment.projectViewModel.getProject()!!
        // Takes are written as numbered files in the shot's cacheVideos folder, with 0.mp4 as the
        // first.
        val takes = File(StorageFolders.internalFolder, "shots/${project.shotId}/cacheVideos")

        // The take starts after its countdown.
        buttons.imageButtonStartRecord.performClick()
        // The start button only begins the countdown; nothing records yet.
        assertEquals(RecordState.StartCountdown, fragment.viewModel.recordState.value)
        assertTrue(fragment.binding.countdownText.isShown)
        assertFalse(stream.isRecording)
        // countDown advances the main looper's clock by recordCountdown seconds. The countdown's
        // delayed steps therefore run at once, without real waiting.
        countDown(fragment)
        waitFor("recording") { stream.recordState.status.takeIf { it == RecordStatus.RECORDING } }
        assertEquals(RecordState.Recording, fragment.viewModel.recordState.value)
        assertEquals(SCRIPT, fragment.session!!.settings.scriptText)
        // Lets 300 ms of real time pass, so take 0 has content when the pause closes it.
        Thread.sleep(300)
        buttons.imageButtonPauseRecord.performClick()
        assertTrue(File(takes, "0.mp4").length() > 0)
        // A retake drops the takes so far.
        buttons.buttonRecapture.performClick()
        assertEquals(emptyList<String>(), takes.list()!!.toList())

        // The first take after a retake is again numbered 0.
        buttons.imageButtonStartRecord.performClick()
        countDown(fragment)
        waitFor("recording") { stream.recordState.status.takeIf { it == RecordStatus.RECORDING } }
        Thread.sleep(300)
        // The platform's extractor reads the take's tracks (Robolectric's reads only what it is given).
        val take = DataSource.toDataSource(File(takes, "0.mp4").path)
        // Registers an AAC track (44.1 kHz, mono) and an AVC track (64x48) for the new take's
        // path, so the stop step can read the take's tracks.
        ShadowMediaExtractor.addTrack(take, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(10))
        ShadowMediaExtractor.addTrack(take, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(30))
        // Stopping finishes the shot. original_video.mp4 appears in the shot folder, one level
        // above cacheVideos, and the screen closes.
        buttons.buttonStopRecord.performClick()
        waitFor("the screen to close") { activity.takeIf { it.isFinishing } }
        assertTrue(File(takes.parentFile, "original_video.mp4").exists())
    }

    @Test
    fun theScriptFollowsTheMatchedSpeech() {
        val activity = openCamera("45").get()
        val fragment = waitFor("the camera") { activity.cameraFragment?.takeIf { it.recordController != null } }
        val script = activity.scriptFragment!!
        waitFor("the script") { script.binding.textViewScriptText.text.toString().takeIf { it == SCRIPT } }
        script.isAutoScroll = false

        // The matcher the project set up hears the script up to "world" (index 10).
        val said = "hello world".toByteArray()
        // The bytes go straight to the local matcher, bypassing the microphone.
        fragment.scriptViewModel.matcher.localMatcher.feed(said, 0, said.size)
        val text = waitFor("the highlight") {
            (script.binding.textViewScriptText.text as Spannable).takeIf { it.getSpans(0, it.length, ForegroundColorSpan::class.java).isNotEmpty() }
        }
        // There is exactly one highlight span. "Hello world" covers indexes 0 to 10, and the span
        // end is exclusive, hence 11.
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(0, text.getSpanStart(span))
        assertEquals(11, text.getSpanEnd(span))
    }

    @Test
    fun theScriptModeHidesTheScriptOrOpensTheStandaloneTeleprompter() {
        val activity = openCamera("46").get()
        waitFor("the camera") { activity.cameraFragment?.takeIf { it.recordController != null } }
        val script = activity.scriptFragment!!
        waitFor("the script") { script.binding.textViewScriptText.text.toString().takeIf { it == SCRIPT } }

        // Each tap of the mode button opens a list dialog, and its items are picked by position.
        script.binding.imageButtonSwitchTeleprompterMode.performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Item 3 hides the script: the teleprompter view gives way to the hidden teleprompter
        // view.
        shadowOf(dialog).clickOnItem(3)
        assertEquals(View.GONE, script.binding.teleprompterView.visibility)
        assertEquals(View.VISIBLE, script.binding.hiddenTeleprompterView.visibility)

        script.binding.imageButtonSwitchTeleprompterMode.performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Item 1 leaves for the standalone teleprompter. The screen finishes, and the prompt
        // settings are found stored under their key.
        shadowOf(dialog).clickOnItem(1)
        assertTrue(activity.isFinishing)
        assertNotNull(MmkvStorage.getValue(ScriptPromptSettings::class.java, "scriptPromptSettingsSharePreferenceKey"))
    }

    @Test
    fun theEditButtonOpensTheProjectsScriptListInFlutter() {
        val activity = openCamera("47").get()
        waitFor("the camera") { activity.cameraFragment?.takeIf { it.recordController != null } }
        val script = activity.scriptFragment!!
        waitFor("the script") { script.binding.textViewScriptText.text.toString().takeIf { it == SCRIPT } }

        // The edit button opens a Flutter page and finishes the camera screen.
        script.binding.imageButtonEditScriptText.performClick()
        // FlutterBoost opens the page from the activity it last saw.
        val page = waitFor("the script list") { shadowOf(FlutterBoost.instance().topActivity).nextStartedActivity }
        assertEquals(RennovelFlutterActivity::class.java.name, page.component!!.className)
        assertEquals("/project/script/list", page.getStringExtra("route"))
        // The project id arrives as the number 47, not as the string "47" the route was given.
        assertEquals(mapOf("project_id" to 47), page.getSerializableExtra("url_param"))
        assertTrue(activity.isFinishing)
    }

    /** The countdown before a take runs out. */
    private fun countDown(fragment: CameraFragment) =
        ShadowLooper.idleMainLooper(fragment.recordCountdown.toLong(), java.util.concurrent.TimeUnit.SECONDS)

    /** The camera of the route's project [pid], once its preview runs. */
    private fun openPreview(pid: String): Pair<CameraActivity, CameraFragment> {
        val activity = openCamera(pid).get()
        return activity to waitFor("the camera") { activity.cameraFragment?.takeIf { it.recordController != null } }
    }

    /**
     * Marks the view pressed before clicking it, so a listener that checks isPressed treats the
     * click as made by hand.
     */
    private fun press(view: View) {
        view.isPressed = true
        view.performClick()
    }

    @Test
    fun recordingSettingsAreStoredAndReadBackAndTheRemoteHasATutorial() {
        // All three server configurations point at one local address, so the tutorial URL below
        // can be checked by its prefix.
        val academy = ServerConfiguration("http://127.0.0.1:8642/", "http://127.0.0.1:8642/bi/", academyServerUrl = "http://127.0.0.1:8642/academy/")
        NetworkConfig.applyServerConfigurations(ServerConfigurations(academy, academy, academy))
        val (_, fragment) = openPreview("50")
        // This radio button opens the recording settings panel in place of the record controls.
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
        // Runs the work the choices posted before the store is read.
        ShadowLooper.idleMainLooper()

        // The aspect ratio reaches both the store and the running session.
        assertEquals(AspectRatio.AspectRatio1to1, MmkvStorage.getValue(CameraSettings::class.java, Constant.Key.CAMERA_SETTINGS)!!.aspectRatio)
        assertEquals(AspectRatio.AspectRatio1to1, fragment.session!!.settings.aspectRatio)
        assertTrue(fragment.binding.gridLineBinding.root.isShown)
        // A new screen's view model reads every choice back.
        val reread = CustomBackgroundViewModel()
        ShadowLooper.idleMainLooper()
        // Every value below comes from the newly built view model, so it reflects what was stored
        // rather than what the panel shows.
        assertEquals(AspectRatio.AspectRatio1to1, reread.aspectRatio)
        assertEquals(VideoResolution.FHD, reread.recordVideoResolution.value)
        assertEquals(FrameRate.Low, reread.frameRateMode.value)
        assertEquals(CountdownTime.TenSeconds, reread.countdownTimeFlow.value)
        assertTrue(reread.isGridLineEnabled)
        assertEquals(true, reread.blueControlFlow.value)
        // With the remote on, its keys move the script; the next take is recorded at 1080p and at most 24 frames a second.
        assertTrue(fragment.keyControlEnabled)
        // The low frame rate at 1080p gives 24 frames a second.
        assertEquals(24, fragment.recordController!!.computeFps())
        // The camera follows the stored choices: the next countdown, also on the script settings panel.
        assertEquals(10, fragment.recordCountdown)
        // The 10 s countdown shows both on the fragment and on the script settings panel.
        assertEquals(CountdownTime.TenSeconds, ScriptSettingsView.countDownOf(fragment.binding.scriptFontControlView))
        assertEquals(VideoResolution.FHD, fragment.recordController!!.videoQuality)

        // The help button opens the remote's tutorial as a Flutter web page on the academy server.
        settings.buttonBluetoothControlHelp.performClick()
        val page = waitFor("the tutorial") { shadowOf(FlutterBoost.instance().topActivity).nextStartedActivity }
        assertEquals("/webview", page.getStringExtra("route"))
        val url = (page.getSerializableExtra("url_param") as Map<*, *>)["url"] as String
        // The URL is passed as the assert's message, so a failure shows what was built.
        assertTrue(url, url.startsWith("http://127.0.0.1:8642/academy/faq/bluetooth-remote?") && "type=bluetooth_control" in url)

        // The close button brings the record controls back.
        settings.viewCloseRecordVideoSettings.performClick()
        assertFalse(panel.isShown)
        assertTrue(fragment.binding.recordControlView.isShown)
    }

    @Test
    fun aTapOnThePreviewMetersThereAndADragOnTheExposureControlSetsTheExposure() {
        val (_, fragment) = openPreview("51")
        val camera = fragment.recordController!!.streamController.cameraController as CameraPreviewManager
        // The tap needs the capture session's request builder, so the test waits for the session
        // first.
        waitFor("the capture session") { camera.captureSession }

        val preview = fragment.binding.previewCamera
        val now = SystemClock.uptimeMillis()
        // A short tap at (100, 200) on the preview.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 200f, 0))
        // Idling the looper for 500 ms runs the tap's delayed handling.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        val exposureView = fragment.binding.exposureView
        assertTrue(exposureView.isShown)
        assertTrue(fragment.binding.tapIndicator.isShown)
        // One metering region is set for the tap point.
        assertEquals(1, camera.requestBuilder.get(CaptureRequest.CONTROL_AE_REGIONS)!!.size)

        // Dragging up raises the exposure: 625 px is half the range, from the middle to the top.
        exposureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 800f, 0))
        // Moving from y 800 to 175 is 800 - 175 = 625 px up. On the -8..8 range registered in
        // setUp, half the range is 8 steps, so the compensation reaches the top value, 8.
        exposureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 100f, 175f, 0))
        assertEquals(8, camera.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION))
        // Moving back to the starting y returns the compensation to 0. The value follows where the
        // finger is, not the total path of the drag.
        exposureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, 100f, 800f, 0))
        assertEquals(0, camera.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION))
    }

    @Test
    fun beautyChosenOnThePanelIsDrawnAndTheCompareButtonAndResetWork() {
        val (_, fragment) = openPreview("52")
        fragment.binding.recordControlView.binding.rbFaceBeauty.performClick()
        val panel = fragment.binding.beautyControlView
        assertTrue(panel.isShown)
        // Opens the makeup tab, then the lipstick row, then one lipstick box.
        panel.binding.beautyRadioFaceMakeup.performClick()
        panel.binding.buttonFaceMakeupLipstick.performClick()
        panel.requireViewById<View>(R.id.beauty_box_makeup_lipstick_fu_gu_hong).performClick()
        val effects = fragment.effectManager
        // The effect manager holds the lipstick type with intensity 0.3, and the face beauty
        // settings keep the same type.
        assertEquals(BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG to 0.3f, effects.lipMakeup)
        assertEquals(BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG, fragment.faceBeautySettings.lipstickType)

        // Held, the compare button shows the face without the beauty effect.
        val compare = panel.binding.ivCompare
        val now = SystemClock.uptimeMillis()
        // While the compare button is held down, both the beauty filter and the benchmark's beauty
        // flag are off. Releasing the button turns the filter back on.
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(effects.beautyFilterEnabled)
        assertFalse(fragment.recordController!!.benchmark.faceBeautyEnabled)
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(effects.beautyFilterEnabled)

        // The reset draws the defaults: no lipstick.
        panel.binding.ibSettingsReset.performClick()
        // Both the stored choice and the drawn effect follow the reset.
        assertEquals(BeautyParamType.TYPE_MAKEUP_LIP_NONE, fragment.faceBeautySettings.lipstickType)
        assertEquals(BeautyParamType.TYPE_MAKEUP_LIP_NONE, effects.lipMakeup!!.first)
        panel.binding.viewCloseBeautyControl.performClick()
        assertFalse(panel.isShown)
    }

    @Test
    fun aVoiceCommandTappedOnTheVoiceControlPanelIsExplained() {
        val (activity, fragment) = openPreview("53")
        val panel = fragment.binding.pauseOverlay
        // The pause overlay is made visible by hand, without recording, to reach its command list.
        panel.visibility = View.VISIBLE
        panel.binding.textViewAudioControlRetake.performClick()
        ShadowLooper.idleMainLooper()
        // The explanation is a dialog fragment, and its title and message arguments carry the
        // command's phrase.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single()
        assertEquals("说得重拍", dialog.titleText)
        assertTrue(dialog.arguments!!.getString("messageText")!!.contains("\"重拍\""))

        panel.binding.closeButton.performClick()
        assertFalse(panel.isShown)
    }

    @Test
    fun aTakeWhoseFileCannotBeWrittenIsReportedAndTheCameraReturnsToPreview() {
        val (activity, fragment) = openPreview("56")
        // The shot's takes folder cannot be made: a file stands in its place.
        File(StorageFolders.internalFolder, "shots/${fragment.projectViewModel.getProject()!!.shotId}").apply { mkdirs() }
            .resolve("cacheVideos").writeText("")
        // Starting a take runs into that file once the countdown ends.
        fragment.binding.recordControlView.binding.imageButtonStartRecord.performClick()
        countDown(fragment)
        // The test waits for the failure toast. After it, the state is back to Preview and nothing
        // records.
        waitFor("the failure") { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.toast_record_fail) } }
        assertEquals(RecordState.Preview, fragment.viewModel.recordState.value)
        assertFalse(fragment.recordController!!.streamController.isRecording)
    }

    @Test
    fun aPauseCommandHeardWhileRecordingPausesTheTake() {
        val (_, fragment) = openPreview("54")
        val stream = fragment.recordController!!.streamController
        val takes = File(StorageFolders.internalFolder, "shots/${fragment.projectViewModel.getProject()!!.shotId}/cacheVideos")
        fragment.binding.recordControlView.binding.imageButtonStartRecord.performClick()
        countDown(fragment)
        waitFor("recording") { stream.recordState.status.takeIf { it == RecordStatus.RECORDING } }
        Thread.sleep(300)

        // With voice control on (the camera's view model starts with it off), the matcher the
        // project set up hears the pause command (its stored default phrase).
        fragment.scriptViewModel.setVoiceControlEnabled(true)
        val said = "说得暂停".toByteArray()
        fragment.scriptViewModel.matcher.localMatcher.feed(said, 0, said.size)
        // The pause is applied on the main looper, so the test waits on the record state.
        waitFor("the pause") { fragment.viewModel.recordState.value.takeIf { it == RecordState.Pause } }
        assertFalse(stream.isRecording)
        assertTrue(File(takes, "0.mp4").length() > 0)
        assertTrue(fragment.binding.pauseOverlay.isShown)
        // The session counts the one pause.
        assertEquals(1, fragment.session!!.settings.pauseCount)
    }

    @Test
    fun aBackgroundPickedFromTheDeviceIsStoredAndDrawnAndAnUnknownFileIsRefused() {
        // The server's one preset: a vertical picture of the category Nature.
        CloudEnv.start()
        // The preset's file name becomes its asset id, "beach", which the checks below expect.
        File(CloudEnv.server.root(), "virtual_backgrounds/Vertical/Nature").apply { mkdirs() }.resolve("beach.png").writeBytes(PNG)
        val (activity, fragment) = openPreview("55")
        // The app's start sets the shared picture loader.
        runCatching { com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(app).build()) }
        // These mappings let the screen recognise the picked .png as an image and the .txt as
        // neither a picture nor a video.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        fragment.binding.recordControlView.binding.rbVirtualBackground.performClick()
        val panel = fragment.binding.virtualBgControlView
        assertTrue(panel.isShown)
        ShadowLooper.idleMainLooper()

        // The grid's add button opens the device's picker; a picture picked becomes the background.
        val picture = folder.newFile("wall.png").apply { writeBytes(PNG) }
        // Position 1 of the grid holds the add button's cell.
        panel.grid.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.card_view_virtual_bg).performClick()
        // The picker request is answered with the file, as if the user had chosen it.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        ShadowLooper.idleMainLooper()
        // The picked picture is stored as the selected background under its own path. AI mode is
        // stored too, and both the session and the render engine take the background up.
        val stored = MmkvStorage.getValue(Background::class.java, Constant.Key.SELECTED_VIRTUAL_BACKGROUND)!!
        assertEquals(picture.path, stored.localPath)
        assertEquals(VirtualBackgroundMode.AI, MmkvStorage.getValue(VirtualBackgroundSettings::class.java, Constant.Key.VIRTUAL_BACKGROUND_SETTINGS)!!.mode)
        assertEquals(stored.assetId, fragment.session!!.settings.background)
        assertTrue(RenderNativeBridge.nativeIsVirtualBackgroundEnabled(fragment.compositionFilterRender.engine))
        // The blur switch shows the blur's strengths; the one chosen is stored with the background settings.
        press(panel.blurSwitch)
        // Turning on the blur switch shows the group of blur strengths.
        assertTrue(panel.binding.buttonGroupVirtualBackgroundBlur.isShown)
        press(panel.requireViewById(R.id.button_blur_medium))
        assertEquals(VirtualBackgroundSettings.BlurEffectStrength.MEDIUM, MmkvStorage.getValue(VirtualBackgroundSettings::class.java, Constant.Key.VIRTUAL_BACKGROUND_SETTINGS)!!.blurStrength)

        // A background of the grid is removed once its removal is confirmed.
        val listed = panel.assetList.size
        // Manage mode shows the remove buttons on the grid's cells.
        press(panel.binding.buttonManage)
        // Idling 100 ms lets the grid redraw in manage mode.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        panel.grid.findViewHolderForAdapterPosition(2)!!.itemView.requireViewById<View>(R.id.image_view_virtual_bg_remove).performClick()
        ShadowLooper.idleMainLooper()
        // Removal waits for confirmation, so the count holds until the positive button is pressed.
        assertEquals(listed, panel.assetList.size)
        val confirm = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().last()
        (confirm.dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listed - 1, panel.assetList.size)

        // A file that is no picture or video is refused.
        val text = folder.newFile("notes.txt").apply { writeText("notes") }
        // ResultHandler is handed the text file's URI as if the picker had returned it.
        ResultHandler(fragment, 3).accept(Uri.fromFile(text))
        assertEquals(activity.getString(R.string.toast_virtual_background_unsupported), ShadowToast.getTextOfLatestToast())

        // With the green screen chosen, a tap picks its colour; before the engine drew a frame there is none.
        press(panel.binding.switchBackgroundMatting)
        // Choosing the green screen locks the exposure control's auto exposure.
        assertTrue(fragment.binding.exposureView.aeLocked)
        // The similarity slider set by hand is stored with the chroma key's settings.
        val slider = panel.binding.similaritySlider.apply { layout(0, 0, 1000, 100) }
        val at = SystemClock.uptimeMillis()
        // The slider is laid out 1000 px wide, so a touch at x 1000 is its right end, the maximum
        // value of 100.
        slider.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 1000f, 50f, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 1000f, 50f, 0))
        assertEquals("100", panel.similarityValueText.text.toString())
        assertEquals(100, MmkvStorage.getValue(VirtualBackgroundSettings::class.java, Constant.Key.VIRTUAL_BACKGROUND_SETTINGS)!!.chromaKeySettings.similarity)
        val now = SystemClock.uptimeMillis()
        val preview = fragment.binding.previewCamera
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 200f, 0))
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(activity.getString(R.string.camera_activity_pick_green_chroma_key_fail), ShadowToast.getTextOfLatestToast())

        // The app's presets, listed by the server once the panel opened, fill the picture tab's pages (the
        // favourites first, then a page per category): a preset picked there is downloaded and becomes the
        // background, and one marked favourite is kept.
        val model = fragment.viewModel
        // The server's listing arrives asynchronously, so all three lists must be loaded before
        // the pages are read.
        waitFor("the presets") { listOf(model.verticalImagesLive, model.horizontalImagesLive, model.horizontalVideosLive).takeIf { lists -> lists.all { it.value != null } } }
        // single() asserts that the server offers exactly one preset.
        val preset = model.presetAssets.value!!.single()
        // Switches the panel to its picture tab.
        press(panel.requireViewById(R.id.virtual_bg_image))
        val pager = panel.binding.viewPagerVerticalVirtualBg
        // Page 0 holds the favourites, so page 1 is the Nature category.
        pager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        // The pager's first child is its RecyclerView of pages, and the holder at position 1 is
        // the Nature page.
        val page = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(1) as unnamed.VirtualBgViewHolder
        val cell = page.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        cell.requireViewById<View>(R.id.card_view_virtual_bg).performClick()
        val chosen = MmkvStorage.getValue(Background::class.java, Constant.Key.SELECTED_VIRTUAL_BACKGROUND)!!
        assertEquals("beach", chosen.assetId)
        assertEquals("beach", fragment.session!!.settings.background)
        // The download finishes in the background. Once the file exists, its bytes must equal the
        // served picture.
        waitFor("the download") { File(chosen.localPath!!).takeIf { it.exists() } }
        assertTrue(PNG.contentEquals(File(model.selectedBackground!!.localPath!!).readBytes()))
        cell.requireViewById<View>(R.id.image_view_virtual_bg_favorite).performClick()
        // Favourites are stored as a JSON array of asset ids.
        assertEquals("[\"beach\"]", MmkvStorage.getStored(Constant.Key.FAVORITE_VIRTUAL_BACKGROUND, ""))
        // The pager's favourites page now lists the preset.
        assertEquals(listOf(preset), (pager.adapter as unnamed.VirtualBackgroundPagerAdapter).virtualBgMap[com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView.FAVORITES])
    }

    @Test
    fun aVideoBackgroundOfTheUsersShowsItsLengthInTheGrid() {
        val (activity, fragment) = openPreview("57")
        fragment.binding.recordControlView.binding.rbVirtualBackground.performClick()
        val panel = fragment.binding.virtualBgControlView
        ShadowLooper.idleMainLooper()

        // A 65 s video picked from the device, once transcoded, joins the grid as its last background.
        val video = folder.newFile("walk.mp4").apply { writeBytes(ByteArray(16)) }
        // A duration of 65,000 ms is 65 s, which is 1 min 5 s and is shown as 01:05.
        val info = unnamed.VideoInfo().apply { outputFile = video.path; width = 1920; height = 1080; duration = 65_000 }
        // Hands the finished transcode state straight to the callback, without running a
        // transcode.
        unnamed.TranscodeResultCallback(0, unnamed.LoadingDialog(activity, R.style.Theme_VLogger_LoadingDialog), fragment)
            .onChanged(unnamed.StateUpdated(com.rennovel.transcoder.service.VideoTaskState.Finished, info))
        ShadowLooper.idleMainLooper()
        val grid = panel.adapter!!
        // The leading cells come before the assets, so the last asset sits at getLeadingCount() +
        // assets.size - 1.
        val cell = panel.grid.findViewHolderForAdapterPosition(grid.getLeadingCount() + grid.assets.size - 1) as unnamed.VirtualBackgroundViewHolder
        assertEquals("01:05", cell.durationText.text.toString())
    }

    @Test
    fun aVideoPickedFromTheDeviceWhoseFrameRateIsStoredAsAFloatBecomesTheBackground() {
        val (_, fragment) = openPreview("58")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        val video = folder.newFile("walk.mp4").apply { writeBytes(ByteArray(16)) }
        // The metadata retriever reports the file's MIME type as video/mp4.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4")
        // The frame rate is set with setFloat, as 23.976, so the screen meets a rate stored as a
        // float rather than an integer.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720).apply { setFloat(MediaFormat.KEY_FRAME_RATE, 23.976f) }, ByteArray(16))

        // The picked video is accepted and its path becomes the selected background.
        ResultHandler(fragment, 3).accept(Uri.fromFile(video))
        assertEquals(video.path, MmkvStorage.getValue(Background::class.java, Constant.Key.SELECTED_VIRTUAL_BACKGROUND)!!.localPath)
    }

    private companion object {
        /**
         * The script's first words, "Hello world", are what the matching test feeds in.
         */
        const val SCRIPT = "Hello world. This is the script."

        /** A 1x1 picture. */
        val PNG = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0)
    }
}
