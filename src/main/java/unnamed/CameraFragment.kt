package unnamed

import android.app.Dialog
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
class CameraFragment : Fragment(), RecordControlListener {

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
    fun cameraViewModel(): TeleprompterViewModel2 = ViewModelProvider(requireActivity()).get(TeleprompterViewModel2::class.java)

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
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recordControlView.setRecordControlListener(this)
        binding.recordVideoSettingsControlView.listener = settingsHandler
        binding.exposureView.listener = settingsHandler
        binding.pauseOverlay.listener = settingsHandler
        // A tap on the preview meters there, a fling switches the virtual background.
        val gestures = GestureDetector(requireContext(), ControlGestureListener(this, 0))
        binding.previewCamera.setOnTouchListener { _, event ->
            gestures.onTouchEvent(event)
            true
        }
        binding.beautyControlView.setFaceBeautyDataFactory(FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), faceBeautySettings, effectManager))
        binding.beautyControlView.setBeautyControlListener(settingsHandler)
        binding.gridLineBinding.root.isInvisible = !viewModel.isGridLineEnabled
        projectViewModel.projectFlow.observe(viewLifecycleOwner, Observer { result ->
            val project = (result as? WebApiSuccess<*>)?.data as? Project ?: return@Observer
            if (recordController == null) startPreview(project)
        })
    }

    /** Whether a Bluetooth remote's keys move the script: the recording settings' Bluetooth control. */
    val keyControlEnabled: Boolean
        get() = viewModel.blueControlFlow.value == true

    /** Scrolls the camera screen's script by [dy] pixels, as the remote's keys ask. */
    fun scrollBy(dy: Float) {
        requireActivity().findViewById<ScrollView>(R.id.scrollView_script_text)?.smoothScrollBy(0, dy.toInt())
    }

    /** Opens the camera of the project's presenter at its video quality; the script gets its matcher. */
    private fun startPreview(project: Project) {
        val scripts = cameraViewModel()
        if (scripts.aiController == null) scripts.matcher = MatchController(0, settingsHandler, project.type)
        val presenter = LiveRecordPresenter(binding.previewCamera, project.type, NanoClock())
        presenter.startSession(project)
        recordController = presenter
        val stream = presenter.streamController
        stream.cameraController.updateCameraId(presenter.cameraPosition)
        stream.startPreview(presenter.videoQuality.width, presenter.videoQuality.height)
        binding.recordControlView.setControlsEnabled(true)
    }

    /** The shot's folder: internal storage, then the user's id, shots and the shot's id. */
    private fun shotDir(project: Project): File =
        File(File(StorageFolders.internalFolder, (UserSessionManager.currentUser?.uid ?: "") + "/shots"), project.shotId)

    private fun startTake() {
        val presenter = recordController ?: return
        val project = projectViewModel.getProject() ?: return
        val segments = projectViewModel.recordInfo.segmentedVideos as MutableList<RecordVideoInfo.SegmentedVideoInfo>
        val takesDir = File(shotDir(project), "cacheVideos")
        takesDir.mkdirs()
        val take = File(takesDir, segments.size.toString() + ".mp4")
        val quality = presenter.videoQuality
        presenter.outputPath = take.path
        presenter.startRecording(quality.width, quality.height)
        presenter.streamController.start(take.path, 0, null)
        segments.add(RecordVideoInfo.SegmentedVideoInfo(take.path, recordedMs))
        takeStartMs = System.currentTimeMillis()
        Logger2.debug(LOG_TAG, "start record file path = " + take.path)
        showRecording(true)
    }

    /** Ends the running take; its pts is the recorded length up to its end. */
    private fun endTake() {
        if (takeStartMs < 0) return
        recordController!!.streamController.stop()
        recordedMs += (System.currentTimeMillis() - takeStartMs).toInt()
        takeStartMs = -1
        projectViewModel.recordInfo.segmentedVideos.last().videoPts = recordedMs
        showRecording(false)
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

    /** Resumes recording with a new take. */
    fun continueRecording(timestamp: Long, fromVoice: Boolean) = startTake()

    /** Opens the preview of the recorded shot. */
    fun navigateToVideoPreview() {
        val project = projectViewModel.getProject() ?: return
        ARouter.getInstance().build("/app/video_preview")
            .withString("shot_id", project.shotId)
            .withString("shot_path", (UserSessionManager.currentUser?.uid ?: "") + "/shots/" + project.shotId)
            .navigation(requireActivity())
    }

    /** Stops the stream and lets the camera go. */
    fun releaseResources() {
        val presenter = recordController ?: return
        recordController = null
        presenter.streamController.stopStreaming()
        presenter.streamController.cameraController.releaseCamera()
    }

    override fun onStop() {
        if (takeStartMs >= 0) finishRecording(true)
        super.onStop()
    }

    override fun onStartRecordClick() = startTake()

    override fun onPauseRecordClick() {
        endTake()
        recordController?.let { it.recordSettings.pauseCount++ }
    }

    override fun onStopRecordClick() = finishRecording(false)

    /** Drops the takes recorded so far. */
    override fun onRecaptureClick() {
        endTake()
        val segments = projectViewModel.recordInfo.segmentedVideos as MutableList<RecordVideoInfo.SegmentedVideoInfo>
        segments.forEach { File(it.videoPath).delete() }
        segments.clear()
        recordedMs = 0
        showRecording(false)
    }

    override fun onSwitchCameraClick() {
        recordController?.switchCamera()
    }

    override fun onBackClick() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onFaceBeautyClick() {
        binding.beautyControlView.isVisible = !binding.beautyControlView.isVisible
    }

    // The virtual background and tip panels are not in this fragment's layout.
    override fun onVirtualBackgroundClick() {}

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
}
