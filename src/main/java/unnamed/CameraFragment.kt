package unnamed

import android.app.Dialog
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import android.graphics.BitmapFactory
import android.media.SoundPool
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import androidx.compose.ui.geometry.Offset
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import android.widget.TextView
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask
import android.graphics.PointF
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.pedro.rtplibrary.view.OpenGlView
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.tedit.model.Background
import com.rennovel.base.tedit.model.Project
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R
import com.rennovel.capture.view.AEControlView
import com.rennovel.capture.view.PauseVoiceControl
import com.rennovel.capture.beauty.FaceBeautyController
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.capture.beauty.FaceBeautySettings
import com.rennovel.capture.view.beauty.BeautyControlView
import com.rennovel.capture.view.record.RecordControlView
import com.rennovel.capture.view.record.RecordVideoSettingsControlView
import com.rennovel.capture.record.RecordVideoInfo
import com.rennovel.foundation.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.roundToInt

/**
 * The camera screen's recording fragment, which CameraActivity adds for host and upload projects.
 * Once the activity's project model holds the project, the record presenter previews the camera
 * into the fragment's GL view. Start records a take into the shot's cacheVideos folder, named by
 * the takes before it; pause ends the take; stop ends it and joins the takes into the shot's
 * original video, then closes the screen.
 */
class CameraFragment : Fragment(), RecordControlListener, VirtualBackgroundControlView.Callback, CaptureBackgroundCallback, ModeHandlerCallback {

    companion object {
        @JvmField
        val LOG_TAG = Log.Tag.Camera

        @JvmField
        val logTag = LOG_TAG

        @JvmField
        val TAG = LOG_TAG

        /** Sets the camera's exposure compensation at [fraction] of its range: 0 the lowest, 1 the highest. */
        @JvmStatic
        fun applyExposure(fragment: CameraFragment, fraction: Float) {
            val camera = fragment.recordController?.streamController?.cameraController ?: return
            val min = camera.minExposureCompensation
            camera.exposureCompensation = min + ((camera.maxExposureCompensation - min) * fraction).roundToInt()
        }

        /** The exposure set by hand at [fraction] of its range (the background panel's exposure slider), the lock kept. */
        @JvmStatic
        fun applyUnlockedExposure(fragment: CameraFragment, fraction: Float) = applyExposure(fragment, fraction)

        /** The record controls shown again follow the recording's state. */
        @JvmStatic
        fun syncRecordUi(fragment: CameraFragment) {
            fragment.viewModel.recordState.value?.let { fragment.showRecordState(it) }
        }

        /** Whether a tips dialog (the virtual background's) was shown on this screen already. */
        @JvmField
        var debugEnabled = false

        /** The next take's resolution: the preview restarts at its size. */
        @JvmStatic
        fun switchRecordResolution(fragment: CameraFragment, resolution: VideoResolution) {
            val presenter = fragment.recordController ?: return
            presenter.videoQuality = resolution
            fragment.previewSize = Size(resolution.width, resolution.height)
            presenter.streamController.startPreview(resolution.width, resolution.height)
            presenter.settings.resolutionChanged = true
        }

        /** The next take's frame rate, as the recording settings chose it: the most the take's encoder runs at. */
        @JvmStatic
        fun applyRecordFrameRate(fragment: CameraFragment, frameRate: FrameRate) {
            fragment.recordController?.targetFpsCap = frameRate.fps
            fragment.session?.settings?.frameRateChanged = true
        }

        /** The camera's rotation in degrees (0 to 270) for the device's rotation (0, -90, 90 or 180). */
        @JvmStatic
        fun toCameraRotation(rotation: Int): Int = (rotation + 360) % 360
    }

    lateinit var binding: FragmentCameraBinding

    val projectViewModel: VideoMergeController
        get() = ViewModelProvider(requireActivity()).get(VideoMergeController::class.java)

    var recordController: LiveRecordPresenter? = null

    var prepareVideoDialog: Dialog? = null

    /** The recording session: the record presenter, whose settings are the session's record settings. */
    val session: LiveRecordPresenter?
        get() = recordController

    /** The device's rotation the controls are turned to: 0, -90, 90 or 180. */
    var orientation = 0

    /** The camera screen's view model: project type, record state and the recording settings. */
    val viewModel: CustomBackgroundViewModel
        get() = ViewModelProvider(requireActivity()).get(CustomBackgroundViewModel::class.java)

    fun viewModel() = viewModel

    fun binding() = binding

    /** The camera screen's view model, whose record state the script settings check. */
    fun recordViewModel() = viewModel

    /** Where the script's prompt settings are kept. */
    fun promptSettingsHolder() = cameraViewModel()

    /** The script settings panel closed with its settings kept: the speed preview it ran ends. */
    fun afterSettingsCommitted() {
        if (cameraViewModel().aiController != null) cameraViewModel().finishSpeedPreview()
    }

    /** The script's view model: the teleprompter's settings, matcher and speech states. */
    fun cameraViewModel(): CameraTeleprompterViewModel = ViewModelProvider(requireActivity()).get(CameraTeleprompterViewModel::class.java)

    /** Runs a script position update from the matcher on the main thread. */
    fun onTextPosition(task: Runnable) {
        view?.post(task)
    }

    /** The fragment's listener for its panels: beauty, recording settings and script settings. */
    val settingsHandler = TeleprompterSettingsHandler(this)

    /** The view the camera previews into; a task posted to it runs on the main thread. */
    fun cameraController(): OpenGlView = binding.previewCamera

    /** Turns the control icons to the device's rotation, animated or at once. */
    fun applyOrientation(rotation: Int, animate: Boolean) {
        val buttons = binding.recordControlView.binding
        for (icon in listOf(buttons.rbFaceBeauty, buttons.rbVirtualBackground, buttons.rbPicRatio, buttons.rbSwitchCamera)) {
            if (animate) icon.animate().rotation(rotation.toFloat()) else icon.rotation = rotation.toFloat()
        }
    }

    /** Milliseconds recorded in the takes before the current one. */
    private var recordedMs = 0

    /** When the current take started, or -1 while no take runs. */
    private var takeStartMs = -1L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_camera, container, false) as FrameLayout
        binding = FragmentCameraBinding(
            root,
            root.requireViewById<OpenGlView>(R.id.preview_camera),
            root.requireViewById<RecordControlView>(R.id.record_control_view),
            root.requireViewById<BeautyControlView>(R.id.beauty_control_view),
            root.requireViewById<ImageView>(R.id.orientation_icon),
            root.requireViewById<RecordVideoSettingsControlView>(R.id.record_video_settings_control_view),
            ViewBinding { root.requireViewById<FrameLayout>(R.id.grid_line_view) },
            root.requireViewById<AEControlView>(R.id.exposure_view),
            root.requireViewById<PauseVoiceControl>(R.id.pause_voice_control),
            root.requireViewById<ImageView>(R.id.tap_indicator),
            root.requireViewById<ScriptSettingsView>(R.id.script_font_control_view),
            root.requireViewById<VirtualBackgroundControlView>(R.id.virtual_bg_control_view),
            root.requireViewById<View>(R.id.virtual_bg_overlay),
            root.requireViewById<View>(R.id.fte_overlay),
            root.requireViewById<View>(R.id.button_add_script),
            root.requireViewById<TextView>(R.id.text_view_countdown),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recordControlView.setRecordControlListener(this)
        binding.recordVideoSettingsControlView.listener = settingsHandler
        binding.exposureView.listener = settingsHandler
        binding.pauseOverlay.listener = settingsHandler
        binding.scriptFontControlView.scriptFontControlListener = settingsHandler
        binding.scriptFontControlView.modeSwitchChecker = settingsHandler
        binding.virtualBgControlView.listener = VirtualBackgroundListener(this, binding.virtualBgControlView)
        binding.virtualBgControlView.blurListener = binding.virtualBgControlView.listener
        binding.virtualBgControlView.callback = this
        // A tap on the preview meters there, a fling switches the virtual background.
        val gestures = GestureDetector(requireContext(), ControlGestureListener(this, 0))
        binding.previewCamera.setOnTouchListener { _, event ->
            gestures.onTouchEvent(event)
            true
        }
        binding.beautyControlView.setFaceBeautyDataFactory(FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), faceBeautySettings, effectManager))
        binding.beautyControlView.setBeautyControlListener(settingsHandler)
        binding.gridLineBinding.root.isInvisible = !viewModel.isGridLineEnabled
        recordCountdown = viewModel.countdownTimeFlow.value?.value ?: recordCountdown
        // The project loaded: the camera previews, and the project is set up (RecordFragmentLambda 21).
        projectViewModel.projectFlow.observe(viewLifecycleOwner, Observer { result ->
            val project = (result as? WebApiSuccess<*>)?.data as? Project
            if (project != null && recordController == null) startPreview(project)
            RecordFragmentLambda(this, 21)(result)
        })
        viewModel.recordState.observe(viewLifecycleOwner, Observer { showRecordState(it) })
    }

    /** The camera's observers of the recording settings, the panels and the script, once its presenter runs. */
    private fun observeCameraState() {
        val owner = viewLifecycleOwner
        viewModel.recordVideoResolution.observe(owner, Observer { it?.let { RecordFragmentLambda(this, 9)(it) } })
        viewModel.frameRateMode.observe(owner, Observer { it?.let { RecordFragmentLambda(this, 11)(it) } })
        viewModel.countdownTimeFlow.observe(owner, Observer { it?.let { RecordFragmentLambda(this, 12)(it) } })
        viewModel.blueControlFlow.observe(owner, Observer { it?.let { RecordFragmentLambda(this, 13)(it) } })
        viewModel.backgroundAssets.observe(owner, Observer { RecordFragmentLambda(this, 17)(it) })
        viewModel.presetAssets.observe(owner, Observer { presets ->
            // The presets stored as favourites are marked (their flag), and make the pages' first category.
            val favorites = VirtualBackgroundModeHandler.favoriteNames()
            presets.forEach { it.failed = it.name in favorites }
            RecordFragmentLambda(this, 16)(presets.filter { it.failed })
            RecordFragmentLambda(this, 14)(presets)
        })
        viewModel.selectedIndex.observe(owner, Observer { RecordFragmentLambda(this, 19)(it) })
        // A preset's file downloaded: the chosen background is drawn.
        viewModel.refresh.observe(owner, Observer { if (viewModel.hasVirtualBackground()) applyCurrentBackground() })
        viewModel.aspectRatioData.observe(owner, Observer { RecordFragmentLambda(this, 20)(it) })
        viewModel.errorRemarkFlow.observe(owner, Observer { RecordFragmentLambda(this, 8)(it) })
        cameraViewModel().speedState.observe(owner, Observer { (it as? FontSettingsProvider)?.let { event -> RecordFragmentLambda(this, 22)(event) } })
    }

    /** Whether a Bluetooth remote's keys move the script: the recording settings' Bluetooth control. */
    val keyControlEnabled: Boolean
        get() = viewModel.blueControlFlow.value == true

    /** Scrolls the camera screen's script by [dy] pixels, as the remote's keys ask. */
    fun scrollBy(dy: Float) {
        requireActivity().findViewById<ScrollView>(R.id.scrollView_script_text)?.smoothScrollBy(0, dy.toInt())
    }

    /**
     * Opens the camera of the project's presenter at its video quality with the render engine;
     * the script gets its matcher.
     */
    private fun startPreview(project: Project) {
        val scripts = cameraViewModel()
        if (scripts.aiController == null) scripts.matcher = MatchController(0, settingsHandler, project.type)
        val presenter = LiveRecordPresenter(binding.previewCamera, project.type, NanoClock())
        recordController = presenter
        val stream = presenter.streamController
        stream.cameraController.updateCameraId(presenter.cameraPosition)
        stream.startPreview(presenter.videoQuality.width, presenter.videoQuality.height)
        previewSize = Size(presenter.videoQuality.width, presenter.videoQuality.height)
        compositionFilterRender.startEngine()
        binding.recordControlView.setControlsEnabled(true)
        binding.recordControlView.binding.rbVirtualBackground.isEnabled = true
        binding.virtualBgControlView.showMode(viewModel.virtualBackgroundSettings.mode)
        binding.virtualBgControlView.applyBlurStrength(viewModel.virtualBackgroundSettings.blurStrength)
        binding.virtualBgControlView.setChromaKeyValue(viewModel.virtualBackgroundSettings.chromaKeySettings.similarity)
        mainHandler.postDelayed(previewTimeoutRunnable, 1000)
        observeCameraState()
    }

    /** The buttons follow the recording's state: recording, paused or previewing. */
    fun showRecordState(state: RecordState) {
        val recording = state == RecordState.Recording
        if (recording && takeStartMs < 0) takeStartMs = System.currentTimeMillis()
        binding.recordControlView.setAdvancedControlEnabled(!recording)
        if (state != RecordState.StartCountdown && state != RecordState.ResumeCountdown) showRecording(recording)
    }

    /** Starts the countdown before a take: [seconds] counted down, then RecordCountdownTimer starts the take. */
    fun startRecordCountdown(seconds: Int) {
        countdownRemaining = seconds
        binding.countdownText.visibility = View.VISIBLE
        countdownHandler?.sendEmptyMessage(0)
        countdownTimer = RecordCountdownTimer(seconds * 1000L, this).also { it.start() }
    }

    /** Ends the running take; its pts is the recorded length up to its end. */
    private fun endTake() {
        countdownTimer?.cancel()
        countdownTimer = null
        binding.countdownText.visibility = View.INVISIBLE
        if (takeStartMs < 0) return
        recordTimerTask?.cancel()
        recordController!!.streamController.stop()
        recordedMs += (System.currentTimeMillis() - takeStartMs).toInt()
        takeStartMs = -1
        projectViewModel.lastVideoPts = recordedMs
        projectViewModel.recordInfo.segmentedVideos.last().videoPts = recordedMs
    }

    private fun showRecording(recording: Boolean) {
        val buttons = binding.recordControlView.binding
        buttons.imageButtonStartRecord.isInvisible = recording
        buttons.imageButtonPauseRecord.isVisible = recording
        buttons.textViewRecordTip.isInvisible = recording || recordedMs > 0
        buttons.textViewRecordTime.isInvisible = !recording && recordedMs == 0
        buttons.buttonStopRecord.isInvisible = !recording && recordedMs == 0
        buttons.buttonRecapture.isInvisible = recording || recordedMs == 0
    }

    /**
     * Ends recording and joins the takes into the shot; StopRecordHandler closes the screen once
     * the video is prepared, or, when the activity stopped meanwhile, reports the failed recording.
     */
    private fun finishRecording(activityStopped: Boolean) {
        endTake()
        viewModel.setRecordState(RecordState.Stop)
        val dialog = LoadingDialog(requireContext(), R.style.Theme_VLogger_LoadingDialog).apply {
            backgroundColor = R.color.loading_dialog_content_background_color
            indicator = "BallClipRotateIndicator"
            indicatorColor = R.color.loading_dialog_content_icon_color
            messageColor = R.color.loading_dialog_content_icon_color
            cancelable = false
            margin = -1
        }
        prepareVideoDialog = dialog
        dialog.show()
        val prepared = MutableLiveData<Unit>()
        val handler = StopRecordHandler(this, activityStopped)
        prepared.observe(this, Observer { handler.invoke(it) })
        val task = PrepareOriginalVideo(projectViewModel, prepared)
        lifecycleScope.launch(Dispatchers.IO) { task.run() }
    }

    /** Resumes recording with a new take, after the countdown. */
    fun continueRecording(timestamp: Long, fromVoice: Boolean) = onStartRecordClick()

    /** Opens the preview of the recorded shot. */
    fun navigateToVideoPreview() {
        val project = projectViewModel.getProject() ?: return
        ARouter.getInstance().build("/app/video_preview")
            .withString("shot_id", project.shotId)
            .withString("shot_path", (UserSessionManager.currentUser?.uid ?: "") + "/shots/" + project.shotId)
            .navigation(requireActivity())
    }

    /** Stops the stream and lets the camera and the render engine go. */
    fun releaseResources() {
        val presenter = recordController ?: return
        recordController = null
        presenter.streamController.stopStreaming()
        presenter.streamController.cameraController.releaseCamera()
        compositionFilterRender.releaseEngine()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        isPaused = true
        super.onPause()
    }

    override fun onStop() {
        if (takeStartMs >= 0) finishRecording(true)
        super.onStop()
    }

    override fun onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null)
        countdownTimer?.cancel()
        countdownTimer = null
        timer.cancel()
        soundPool?.release()
        handlerThread?.quitSafely()
        super.onDestroyView()
    }

    /** A take starts after the countdown; after a pause it resumes the recording. */
    override fun onStartRecordClick() {
        if (countdownTimer != null) return
        if (viewModel.recordState.value == RecordState.Pause) {
            hasResumed = true
            viewModel.setRecordState(RecordState.ResumeCountdown)
        } else {
            viewModel.setRecordState(RecordState.StartCountdown)
        }
        startRecordCountdown(recordCountdown)
    }

    override fun onPauseRecordClick() = onPauseRecordClick(-1L)

    /** Pauses the recording, heard at [timestamp] when a voice command paused it. */
    fun onPauseRecordClick(timestamp: Long) {
        endTake()
        recordController?.let { it.recordSettings.pauseCount++ }
        viewModel.pauseRecording(false, null)
    }

    override fun onStopRecordClick() = onStopRecordClick(-1L)

    /** Stops the recording and finishes the shot, heard at [timestamp] when a voice command stopped it. */
    fun onStopRecordClick(timestamp: Long) = finishRecording(false)

    /** The recording's time limit reached. */
    fun stopRecording(timestamp: Long) = onStopRecordClick(timestamp)

    /** Drops the takes recorded so far. */
    override fun onRecaptureClick() {
        endTake()
        val segments = projectViewModel.recordInfo.segmentedVideos as MutableList<RecordVideoInfo.SegmentedVideoInfo>
        segments.forEach { File(it.videoPath).delete() }
        segments.clear()
        recordedMs = 0
        recordedSeconds = 0
        projectViewModel.lastVideoPts = 0
        viewModel.stopRecording(false, null)
        showRecording(false)
    }

    override fun onSwitchCameraClick() {
        RecordFragmentLambda(this, 5)(binding.recordControlView)
    }

    override fun onBackClick() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onFaceBeautyClick() {
        binding.beautyControlView.isVisible = !binding.beautyControlView.isVisible
    }

    /** Opens the virtual background panel; the app's presets are listed then, until some are. */
    override fun onVirtualBackgroundClick() {
        if (viewModel.presetAssets.value.isNullOrEmpty()) viewModel.loadPresets()
        RecordFragmentLambda(this, 4)(binding.recordControlView)
    }

    /** Opens the recording settings on the stored choices. */
    override fun onAspectRatioClick() {
        val settingsView = binding.recordVideoSettingsControlView
        settingsView.selectAspectRatio(viewModel.aspectRatio)
        settingsView.selectResolution(viewModel.recordVideoResolution.value ?: recordController?.videoQuality ?: VideoResolution.HD)
        settingsView.selectFrameRateMode(viewModel.frameRateMode.value ?: FrameRate.Normal, false)
        settingsView.setGridLineChecked(viewModel.isGridLineEnabled)
        settingsView.setBluetoothControlChecked(viewModel.blueControlFlow.value == true)
        binding.recordControlView.isVisible = false
        settingsView.isVisible = true
    }

    /**
     * A tap on the preview at screen point ([x], [y]): the exposure control shows there at the
     * camera's current exposure, and the camera meters at that point.
     */
    fun handleFocusTouch(x: Float, y: Float): Boolean {
        // While the chroma key is chosen on the background panel, a tap picks the key's colour there.
        if (viewModel.virtualBackgroundSettings.mode == VirtualBackgroundMode.ChromaKey && binding.virtualBgControlView.isVisible) {
            RecordFragmentLambda(this, 2)(Offset(x, y))
            return true
        }
        val camera = recordController?.streamController?.cameraController ?: return false
        val min = camera.minExposureCompensation
        val range = camera.maxExposureCompensation - min
        val exposureView = binding.exposureView
        exposureView.isVisible = true
        exposureView.positionThumb(x, y, if (range > 0) (camera.exposureCompensation - min).toFloat() / range else null)
        focusAt(x, y)
        return true
    }

    /**
     * A horizontal fling on the preview: the next virtual background (a fling to the left) or the
     * previous one (to the right) among the listed ones, while a virtual background is on.
     */
    fun handleFling(velocityX: Float) {
        val assets = viewModel.backgroundAssets.value ?: return
        val current = assets.indexOfFirst { it.name == viewModel.selectedAsset.value?.name }
        if (assets.isEmpty() || current < 0 || !viewModel.isVirtualBackgroundEnabled) return
        val next = (current + if (velocityX < 0) 1 else assets.size - 1) % assets.size
        viewModel.applyBackgroundAsset(assets[next])
    }

    /** Meters the camera at screen point ([x], [y]), taken as fractions of the preview. */
    fun focusAt(x: Float, y: Float) {
        val camera = recordController?.streamController?.cameraController ?: return
        val preview = binding.previewCamera
        val origin = IntArray(2).also { preview.getLocationOnScreen(it) }
        val fx = ((x - origin[0]) / preview.width.coerceAtLeast(1)).coerceIn(0f, 1f)
        val fy = ((y - origin[1]) / preview.height.coerceAtLeast(1)).coerceIn(0f, 1f)
        camera.focusAt(PointF(fx, fy))
    }

    /** The beauty panel's settings, and the effects they are drawn with. */
    val faceBeautySettings = FaceBeautySettings()
    val effectManager = EffectManager(this)

    /** The beauty panel's reset: every beauty setting back to its default, drawn at once. */
    fun resetFaceBeauty() {
        val defaults = FaceBeautySettings()
        faceBeautySettings.apply {
            faceBeautyParams = defaults.faceBeautyParams
            faceSkinEnable = defaults.faceSkinEnable
            faceShapeEnable = defaults.faceShapeEnable
            lipstickType = defaults.lipstickType
            lipstickIntensity = defaults.lipstickIntensity
            eyebrowType = defaults.eyebrowType
            eyebrowIntensity = defaults.eyebrowIntensity
            filterType = defaults.filterType
            filterIntensity = defaults.filterIntensity
            filterIntensityMap = defaults.filterIntensityMap
            presetType = defaults.presetType
            styledMakeupType = defaults.styledMakeupType
            styledMakeupIntensityMap = defaults.styledMakeupIntensityMap
            styledMakeupOverride = defaults.styledMakeupOverride
        }
        val beautyView = binding.beautyControlView
        beautyView.setFaceBeautyDataFactory(FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), faceBeautySettings, effectManager))
        beautyView.mFaceBeautyDataFactory.run {
            setLipType(BeautyParamType.TYPE_MAKEUP_LIP_NONE)
            setEyebrowType(BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE)
            setFilterType(BeautyParamType.TYPE_FILTER_NONE)
            setStyledMakeupType(BeautyParamType.TYPE_STYLED_MAKEUP_NONE)
            applySettings()
        }
        beautyView.refreshAllBoxes()
    }

    /** Closes the open panels and shows the record controls again. */
    fun updateRecordControlView(recordControlView: RecordControlView) {
        binding.recordVideoSettingsControlView.isVisible = false
        binding.beautyControlView.isVisible = false
        binding.scriptFontControlView.isVisible = false
        binding.virtualBgControlView.isVisible = false
        recordControlView.isVisible = true
    }

    /**
     * Applies and stores a choice of the recording settings: the resolution and frame rate of the
     * next take, the countdown before it, and the video's aspect ratio.
     */
    fun applyRecordSetting(setting: Any) {
        when (setting) {
            is VideoResolution -> {
                viewModel.recordVideoResolution.value = setting
                MmkvStorage.putStored(Constant.Key.RECORD_VIDEO_RESOLUTION_RATIO, setting.name)
                recordController?.videoQuality = setting
                session?.settings?.resolutionChanged = true
            }
            is FrameRate -> {
                viewModel.frameRateMode.value = setting
                MmkvStorage.putStored(Constant.Key.RECORD_FRAME_RATE, setting.name)
                session?.settings?.frameRateChanged = true
            }
            is CountdownTime -> viewModel.setCountdownTime(setting)
            is AspectRatio -> {
                viewModel.setAspectRatio(setting)
                session?.settings?.aspectRatio = setting
                if (viewModel.isGridLineEnabled) applyGridRatio(ratioOf(setting))
            }
        }
    }

    /** The width over the height of a frame of the ratio. */
    fun ratioOf(aspectRatio: AspectRatio): Float = aspectRatio.value

    /** Sizes the grid lines to the frame of the ratio: the preview's width, and its height by the ratio. */
    fun applyGridRatio(ratio: Float) {
        val grid = binding.gridLineBinding.root
        val width = binding.root.width
        grid.layoutParams = grid.layoutParams.apply { height = if (width > 0) (width / ratio).toInt() else ViewGroup.LayoutParams.MATCH_PARENT }
    }

    override fun onRecordTipClick() {}

    /** The script's view model, as the project's set-up and the countdown name it. */
    val scriptViewModel: CameraTeleprompterViewModel get() = cameraViewModel()
    val promptViewModel: CameraTeleprompterViewModel get() = cameraViewModel()

    /** The preview's renderer of the virtual background, blur and chroma key (its render engine). */
    val compositionFilterRender = CompositionFilterRender()
    val renderTarget: CompositionFilterRender get() = compositionFilterRender

    val mainHandler = Handler(Looper.getMainLooper())

    /** Where the countdown's work for the take runs: the main thread. */
    val taskRunner: Handler get() = mainHandler

    /** Checks, once the preview runs, whether the render engine has drawn frames yet; a countdown no longer needs it. */
    val previewTimeoutRunnable = CameraActionRunnable(this, 0)

    /** Whether the render engine has drawn frames of the preview. */
    var isPreviewStarted = false

    var loadingDialog: Dialog? = null

    /** Whether the screen is paused (voice commands are ignored then). */
    var isPaused = false

    /** The countdown before a take, in seconds, and what is left of the running one. */
    var recordCountdown = CountdownTime.ThreeSeconds.value
    var countdownRemaining = 0
    var countdownTimer: RecordCountdownTimer? = null

    var bluetoothControlEnabled = false

    /** The countdown's beep and the voice command's sound (their SoundPool ids), played on their own thread. */
    var soundPool: SoundPool? = null
    var beepSoundId = -1
    var xiuSoundId = -1
    var handlerThread: HandlerThread? = null
    var countdownHandler: Handler? = null

    /** The preview's video size. */
    var previewSize: Size? = null

    /** Whether the next take resumes a paused recording. */
    var hasResumed = false

    /** The recording's timer, a second a tick, and the seconds recorded. */
    var recordTimerTask: TimerTask? = null
    val timer = Timer()
    var recordedSeconds = 0

    /** The device's rotation the take is recorded at. */
    val displayRotation: Int get() = orientation

    /** The preview frame's size and its top margin on the screen. */
    val frameWidth: Int get() = binding.previewCamera.width
    val frameHeight: Int get() = binding.previewCamera.height
    val frameMarginTop: Int get() = (binding.previewCamera.layoutParams as ViewGroup.MarginLayoutParams).topMargin

    /** The width over the height of the recorded frame. */
    val previewAspectRatio: Float get() = viewModel.aspectRatio.value

    fun isWithinPreviewBounds(y: Float): Boolean = y >= frameMarginTop && y <= frameMarginTop + frameHeight

    /** The camera's exposure back to automatic (the middle of its range), unlocked. */
    fun resetExposure() {
        val camera = recordController?.streamController?.cameraController ?: return
        camera.setAeLock(false)
        camera.exposureCompensation = 0
        binding.exposureView.aeLocked = false
        session?.settings?.exposureLocked = false
    }

    /** Locks the camera's exposure where it is (a chroma key needs an even screen). */
    fun lockExposure() {
        val camera = recordController?.streamController?.cameraController ?: return
        camera.setAeLock(true)
        binding.exposureView.aeLocked = true
        session?.settings?.exposureLocked = true
    }

    /** Shows a bottom panel in place of the record controls. */
    fun showBottomControl(panel: View) {
        updateRecordControlView(binding.recordControlView)
        binding.recordControlView.isVisible = false
        panel.isVisible = true
    }

    /** Hides the exposure control over the preview. */
    fun dismissPanel() {
        binding.exposureView.isVisible = false
        binding.tapIndicator.isVisible = false
    }

    /** The ratio the preview shows: turned a quarter (its inverse) in landscape. */
    fun adjustRatioForOrientation(ratio: AspectRatio): AspectRatio {
        if (orientation != 90 && orientation != -90) return ratio
        return AspectRatio.values().firstOrNull { Math.abs(it.value * ratio.value - 1f) < 0.01f } ?: ratio
    }

    /** The preview as wide as the screen and as high as the ratio gives. */
    fun updatePreviewSize(ratio: AspectRatio) {
        val width = binding.root.width
        if (width <= 0) return
        val preview = binding.previewCamera
        preview.layoutParams = preview.layoutParams.apply { height = (width / ratio.value).toInt() }
    }

    /** A frame shorter than the screen sits below the top bar; a full one at the top. */
    fun updatePreviewTopMargin(ratio: AspectRatio) {
        val preview = binding.previewCamera
        val params = preview.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = if (ratio.value > AspectRatio.AspectRatio9to16.value) resources.getDimensionPixelSize(R.dimen.camera_activity_frame_margin_top_small) else 0
        preview.layoutParams = params
    }

    /** The grid lines follow the frame's ratio. */
    fun updatePreviewRatioLayout(ratio: AspectRatio) = applyGridRatio(ratio.value)

    /** Where in the script the next take starts. */
    fun getCurrentScriptIndex(): Int = (viewModel.pauseIndex.value ?: 0).coerceAtLeast(0)

    /** The voice control panel spans the frame. */
    fun onPauseOverlayShown() {
        val panel = binding.pauseOverlay
        panel.layoutParams = panel.layoutParams.apply { width = frameWidth }
    }

    /**
     * The script's settings as the screen loaded them go to the script settings panel; a change of
     * them is kept with the recording session's settings.
     */
    fun onCameraEvent(event: FontSettingsProvider) {
        if (event is FontSettingsWrapper) binding.scriptFontControlView.updateSettings(event.fontSettings)
        val settings = session?.settings ?: return
        val change = (event as? FontSizeModification)?.modification
        when (change) {
            is ModeChangeEvent -> settings.teleprompterMode = change.mode
            is FontSizeChange -> settings.fontSize = change.fontSize
            is SpeedChange -> settings.scrollSpeed = change.speed
        }
    }

    /** The camera turned to [facing] (a CameraFacing's ordinal; -1 keeps it) as a take starts. */
    fun switchCamera(facing: Int, recording: Boolean) {
        val presenter = recordController ?: return
        if (facing >= 0 && facing != presenter.cameraPosition.ordinal) presenter.switchCamera()
    }

    /** The session's background, as the recording reports it. */
    fun prepareVirtualBackground() {
        val background = viewModel.selectedBackground
        recordController?.setBackgroundAssetId(if (viewModel.isVirtualBackgroundEnabled) background?.assetId ?: "" else "")
    }

    /** AI mode: the engine finds the person by its model and lays the chosen background behind. */
    fun applyImportedAssetMode() {
        val render = compositionFilterRender
        render.enqueue(RenderAction(28, render, MaskSegmentationType.HumanSegment))
        render.setMaskEnabled(true)
        render.setBackgroundSource(BackgroundSource.ImportedAsset)
    }

    /** Hands the chosen background's picture to the render engine. */
    fun applyCurrentBackground() {
        val path = viewModel.selectedBackground?.localPath ?: return
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val pixels = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(pixels)
        compositionFilterRender.setBackgroundImage(pixels.array(), bitmap.width, bitmap.height)
    }

    /** The virtual background off: the engine shows the camera's frame as it is. */
    fun refreshBackgroundVideo() {
        compositionFilterRender.setMaskEnabled(viewModel.isVirtualBackgroundEnabled)
        if (!viewModel.isVirtualBackgroundEnabled) compositionFilterRender.setBackgroundSource(BackgroundSource.None)
    }

    /** A background chosen on the panel is stored with the project and drawn; none turns the virtual background off. */
    /** The presenter whose preset lists the panel's favourites are kept from. */
    override val presenter: CustomBackgroundViewModel get() = viewModel

    override fun onBackgroundSelected(asset: VirtualBackgroundAsset?) {
        if (asset == null) {
            binding.virtualBgControlView.applyMode(VirtualBackgroundMode.None)
            return
        }
        viewModel.applyBackgroundAsset(asset)
        recordController?.setBackgroundAssetId(asset.name)
        if (!viewModel.isVirtualBackgroundEnabled) binding.virtualBgControlView.applyMode(VirtualBackgroundMode.AI) else applyCurrentBackground()
    }

    /** The device's picture and video picker for a background of the user's; ResultHandler kind 3 takes what was picked. */
    val backgroundPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { ResultHandler(this, 3).accept(it) }

    override fun onAddBackgroundClick() =
        backgroundPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))

    override val host: CameraFragment get() = this

    override fun onModeSelected(mode: VirtualBackgroundMode) {
        Logger.info(logTag, "virtual background mode selected: $mode")
    }

    /** Closes the open panels and shows the record controls again, as the background panel names it. */
    fun showRecordControl(recordControlView: RecordControlView) = updateRecordControlView(recordControlView)

    /** The chosen background drawn again with the blur strength now stored. */
    fun applyBackground(background: Background) {
        applyCurrentBackground()
        applyBlurEffect()
    }

    /** The blur of the frame behind the person at the stored strength. */
    fun applyBlurEffect() = compositionFilterRender.setFrameBlurStrength(viewModel.virtualBackgroundSettings.blurStrength.strength)
}
