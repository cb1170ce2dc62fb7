/*
 * Holds the state of a recording screen that puts a virtual background behind the person and
 * records against a script. The state lives in LiveData pairs: a private MutableLiveData written
 * here and a public LiveData view for observers. The init block restores switches, countdown,
 * camera settings, the chosen background and virtual background settings from MmkvStorage.
 * Backgrounds flow from applyBackgroundAsset into prepareAssetFiles, which fills in local paths or
 * starts downloads and reports progress through downloadStatusMap and downloadState. Record-state
 * changes go through setRecordState, which also drives recordingIdle and the record button; most
 * methods read project, so it must be assigned first.
 */
package unnamed

import android.content.Context
import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennovel.base.bi.ButtonClick
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.tedit.model.Background
import com.rennovel.base.tedit.model.Project
import com.rennovel.base.util.Constant
import com.rennovel.capture.record.CameraSettings
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class CustomBackgroundViewModel : ViewModel() {

    var isCountdownRunning = false
    /**
     * Must be assigned before any method that reads it (prepareAssetFiles, applyBackgroundAsset,
     * getResumeRecordIndex, the pause and stop paths); only selectedBackground checks
     * isInitialized first.
     */
    lateinit var project: Project
    /**
     * Stays null until refreshProjectState copies it from project. While it is null,
     * isUnscriptedProject is false and updateRecordButtonEnabled posts false.
     */
    var projectType: ProjectModelResponse.Type? = null
    var isRecordingEnabled = false
    var isLoading = false

    /** The presets' repository, as their loaders name it. */
    val lazyDispatcher = lazy { DirectoryProvider.fallback() as AiContentRepository }

    private val backgroundAssetsLive = MutableLiveData<List<VirtualBackgroundAsset>>()
    /** The presets of an orientation and type, as their loaders post them. */
    val verticalImagesLive = MutableLiveData<List<VirtualBackgroundAsset>>()
    val horizontalImagesLive = MutableLiveData<List<VirtualBackgroundAsset>>()
    val horizontalVideosLive = MutableLiveData<List<VirtualBackgroundAsset>>()
    /** The app's preset backgrounds (pictures and videos of each orientation, by category): the loaders' lists together. */
    val presetAssetsLive = MediatorLiveData<List<VirtualBackgroundAsset>>().apply {
        // The mediator recomputes its value from all three lists whenever any one of them changes,
        // in the fixed order vertical images, horizontal images, horizontal videos. A list not yet
        // posted adds nothing: 2 vertical images, no horizontal images and 3 videos give 5 assets.
        val lists = listOf(verticalImagesLive, horizontalImagesLive, horizontalVideosLive)
        lists.forEach { list -> addSource(list) { value = lists.flatMap { it.value.orEmpty() } } }
    }
    val presetAssets: LiveData<List<VirtualBackgroundAsset>> = presetAssetsLive
    val backgroundAssets: LiveData<List<VirtualBackgroundAsset>> = backgroundAssetsLive
    private val downloadProgressLive = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = downloadProgressLive
    private val errorLive = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorLive
    val localBackgroundPathsLive = MutableLiveData<List<String>>()
    val localBackgroundPaths: LiveData<List<String>> = localBackgroundPathsLive
    /**
     * Grows with every successful addCustomAsset and is never cleared here; its contents number
     * the names of later assets that share a file name.
     */
    val customAssets: ArrayList<VirtualBackgroundAsset> = ArrayList()
    private val selectedAssetLive = MutableLiveData<VirtualBackgroundAsset>()
    val selectedAsset: LiveData<VirtualBackgroundAsset> = selectedAssetLive
    val processingLive = MutableLiveData<Boolean>()
    var resolutionOptions: List<VideoResolution> = emptyList()
    private val recordedDurationLive = MutableLiveData<Long>()
    val recordedDuration: LiveData<Long> = recordedDurationLive
    private val recordedFileLive = MutableLiveData<File>()
    val recordedFile: LiveData<File> = recordedFileLive
    private val recordStateLive: MutableLiveData<RecordState> = MutableLiveData<RecordState>(
        RecordState.Preview
    )
    val recordState: LiveData<RecordState> = recordStateLive
    private val pauseIndexLive: MutableLiveData<Int> = MutableLiveData<Int>()
    val pauseIndex: LiveData<Int> = pauseIndexLive
    private val aspectRatioLive: MutableLiveData<AspectRatio> = MutableLiveData<AspectRatio>()
    val aspectRatioData: LiveData<AspectRatio> = aspectRatioLive
    private val settingsLive: MutableLiveData<CameraSettings> = MutableLiveData<CameraSettings>()
    val settingsFlow: LiveData<CameraSettings> = settingsLive
    private val virtualBackgroundLive: MutableLiveData<VirtualBackgroundMode> =
        MutableLiveData<VirtualBackgroundMode>()
    val virtualBackgroundFlow: LiveData<VirtualBackgroundMode> = virtualBackgroundLive
    private val countdownTimeLive: MutableLiveData<CountdownTime> = MutableLiveData<CountdownTime>()
    val countdownTimeFlow: LiveData<CountdownTime> = countdownTimeLive
    private val blueControlLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val blueControlFlow: LiveData<Boolean> = blueControlLive
    private val selectedIndexLive: MutableLiveData<Int> = MutableLiveData<Int>()
    val selectedIndex: LiveData<Int> = selectedIndexLive
    val refreshLive: MutableLiveData<Unit> = MutableLiveData<Unit>()
    val refresh: LiveData<Unit> = refreshLive
    val downloadStateLive = MutableLiveData<Pair<String, DownloadState>>()
    val downloadState: LiveData<Pair<String, DownloadState>> = downloadStateLive
    /**
     * Keyed by file name, while downloadState pairs carry the asset id. It is cleared at the start
     * of each prepareAssetFiles, and that call adds only DOWNLOADING entries, so an empty map
     * after the loop means nothing was queued.
     */
    val downloadStatusMap = LinkedHashMap<String, DownloadState>()
    private val previewReadyLive = MutableLiveData<Boolean>()
    val previewReady: LiveData<Boolean> = previewReadyLive
    var errorRemarkEnabled = true
    val recordButtonEnabledLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val recordingIdleLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>(true)
    val recordingIdle: LiveData<Boolean> = recordingIdleLive
    val resumeIndexLive = MutableLiveData<Boolean>()
    val resumeIndex: LiveData<Boolean> = resumeIndexLive
    private val pausedLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val paused: LiveData<Boolean> = pausedLive
    private val errorRemarkLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val errorRemarkFlow: LiveData<Boolean> = errorRemarkLive
    /**
     * The resolutions selectSupportedResolution accepts; while it is empty, any requested
     * resolution is returned unchanged.
     */
    var recordVideoResolutions: List<VideoResolution> = emptyList()
    /**
     * Replaced in init when a stored copy exists. setAspectRatio changes it in place and writes
     * the whole object back to storage.
     */
    var cameraSettings: CameraSettings = CameraSettings()
        private set

    /**
     * Assigned once in init, before updateRecordButtonEnabled first reads it.
     */
    val isErrorRemarkSupported: Boolean
    private var currentBackground: Background? = null
    lateinit var virtualBackgroundSettings: VirtualBackgroundSettings
        private set
    var isGridLineEnabled: Boolean

    /**
     * aspectRatioLive gets its first value from a postValue in init, which arrives later on the
     * main thread, so right after construction this getter returns 9:16.
     */
    val aspectRatio: AspectRatio
        get() = aspectRatioLive.value ?: AspectRatio.AspectRatio9to16

    fun currentAspectRatio(): AspectRatio = aspectRatio

    /** The Bluetooth remote's switch in the recording settings. */
    val bluetoothControlEnable: MutableLiveData<Boolean>
        get() = blueControlLive

    /** The recording resolution and frame rate chosen in the recording settings, null until one is stored. */
    val recordVideoResolution = MutableLiveData(
        VideoResolution.values().firstOrNull { it.name == MmkvStorage.getStored(Constant.Key.RECORD_VIDEO_RESOLUTION_RATIO, "") }
    )
    val frameRateMode = MutableLiveData(
        FrameRate.values().firstOrNull { it.name == MmkvStorage.getStored(Constant.Key.RECORD_FRAME_RATE, "") }
    )

    /** The recording's aspect ratio, kept in the stored camera settings. */
    fun setAspectRatio(ratio: AspectRatio) {
        // setValue, so this must run on the main thread. The whole cameraSettings object is then
        // persisted, not just the ratio.
        aspectRatioLive.value = ratio
        cameraSettings.aspectRatio = ratio
        MmkvStorage.putValue(Constant.Key.CAMERA_SETTINGS, cameraSettings, CameraSettings::class.java)
    }

    /** The countdown before a take, stored by name. */
    fun setCountdownTime(countdownTime: CountdownTime) {
        countdownTimeLive.value = countdownTime
        // Stored as the enum name because init restores it with valueOf.
        MmkvStorage.putStored(Constant.Key.RECORD_COUNTDOWN_TIME, countdownTime.name)
    }

    /** Whether error remarks can be sent (true only with a network and an error remark config). */
    val internetLive = MutableLiveData<Boolean>()

    /** The remote config of error remarks; none is served. */
    var errorRemarkConfig: Any? = null

    /** Whether the script is shown while recording, and the camera side a take starts on. */
    val teleprompterEnabled = MutableLiveData(true)
    val cameraFacing = MutableLiveData<Int>()

    /** The loaded project's type decides what the screen offers. */
    fun refreshProjectState() {
        // Reads project, so project must be assigned first; until this runs, projectType stays
        // null.
        projectType = project.type
    }

    /** The script's position: the record button follows what is left of the script. */
    fun updateScriptIndex(index: Int) = updateRecordButtonEnabled(index)

    /** Takes are not mirrored. */
    fun isMirrored(): Boolean = false

    /** The recording setting stored with the first take: its aspect ratio. */
    fun currentRecordSetting(): Any = aspectRatio

    val isFeatureEnabled: Boolean
        get() = errorRemarkEnabled && isRecordingEnabled

    val selectedBackground: Background?
        get() {
            // Null while project is unassigned. Unscripted projects take currentBackground, which
            // init restores from storage; other projects take the first page.
            var background: Background? = null
            if (::project.isInitialized) {
                background = if (isUnscriptedProject()) {
                    currentBackground
                } else {
                    project.pages.firstOrNull()
                }
            }
            return background
        }

    /**
     * virtualBackgroundSettings is always assigned in init, so this can be read any time after
     * construction.
     */
    val isVirtualBackgroundEnabled: Boolean
        get() = virtualBackgroundSettings.mode != VirtualBackgroundMode.None

    /** The virtual background settings, as the background panel's listeners name them. */
    fun virtualBackgroundSettings() = virtualBackgroundSettings

    /** Whether a virtual background is drawn behind the person: on, and one chosen. */
    fun hasVirtualBackground() = isVirtualBackgroundEnabled && selectedBackground != null

    fun currentBackground(): Background? = selectedBackground

    fun isBackgroundApplied() = hasVirtualBackground()

    /** The listed backgrounds, as the background panel's remove handler reads and replaces them. */
    var virtualBackgrounds: List<VirtualBackgroundAsset>
        get() = backgroundAssets.value ?: emptyList()
        set(value) {
            backgroundAssetsLive.value = value
        }

    fun findAndSelectAsset(assets: List<VirtualBackgroundAsset>, assetId: String?): VirtualBackgroundAsset? {
        // The match is by name against assetId. The match is marked selected in place on the
        // caller's object, and other assets keep their flags. Null is returned when nothing
        // matches.
        val selectedAsset: VirtualBackgroundAsset? = assets.firstOrNull { it ->
            it.name == assetId
        }
        selectedAsset?.apply {
            selected = true
        }
        return selectedAsset
    }

    fun isRecordingActive(): Boolean {
        // Pause and ResumeCountdown count as active along with Recording; Preview and Stop do not.
        return recordState.value == RecordState.Recording || recordState.value == RecordState.Pause || recordState.value == RecordState.ResumeCountdown
    }

    fun loadBackgrounds() {
        // LoadBackgroundsTask is itself the coroutine's suspend block, bound to this ViewModel.
        viewModelScope.launch(block = LoadBackgroundsTask(this))
    }

    /** Lists the app's presets from the server: its vertical and horizontal pictures and horizontal videos. */
    fun loadPresets() {
        // The three loaders run as separate coroutines and may finish in any order;
        // presetAssetsLive rebuilds the combined list after each one posts.
        viewModelScope.launch { VerticalImageLoader(this@CustomBackgroundViewModel).run(this) }
        viewModelScope.launch { LoadImagesAction(this@CustomBackgroundViewModel).load() }
        viewModelScope.launch { HorizontalVideoLoader(this@CustomBackgroundViewModel).load() }
    }

    fun updateBackgroundAssets() {
        // Unscripted projects pass only the currently selected background, or an empty list if
        // there is none; others pass all project pages.
        if (isUnscriptedProject()) {
            val backgrounds = ArrayList<Background>()
            selectedBackground?.let {
                backgrounds.add(it)
            }
            prepareAssetFiles(backgrounds)
        } else {
            prepareAssetFiles(project.pages)
        }
    }

    fun prepareAssetFiles(backgrounds: List<Background>) {
        // Resets tracking, so the map reflects only this call's backgrounds.
        downloadStatusMap.clear()
        backgrounds.forEach { background ->
            background.remoteUrl?.let { remoteUrl ->
                val assetFileName = URLUtil.guessFileName(remoteUrl, null, null)
                Logger.debug(LOG_TAG, "background asset file name $assetFileName")
                val file = File(project.defaultsDirectory, assetFileName)
                // A file already on disk is reported COMPLETED and its localPath is filled in now.
                // A missing file is recorded as DOWNLOADING and fetched on the IO dispatcher.
                if (!file.exists()) {
                    downloadStatusMap[assetFileName] = DownloadState.DOWNLOADING
                    background.assetId?.let {
                        // Backgrounds without an assetId are still downloaded but produce no
                        // downloadState post. Because postValue merges values posted before the
                        // main thread runs, several backgrounds in one call may surface only the
                        // last pair.
                        downloadStateLive.postValue(
                            Pair(
                                it,
                                DownloadState.DOWNLOADING
                            )
                        )
                    }
                    viewModelScope.launch(
                        Dispatchers.IO,
                        block = DownloadBackgroundTask(
                            remoteUrl,
                            this,
                            assetFileName,
                            background
                        )
                    )
                } else {
                    background.assetId?.let {
                        downloadStateLive.postValue(
                            Pair(
                                it,
                                DownloadState.COMPLETED
                            )
                        )
                    }
                    background.localPath = file.absolutePath
                }
            }
        }
        // A refresh is posted here only when every background was already on disk or had no
        // remoteUrl. When a download was started, this call posts no refresh.
        if (downloadStatusMap.isEmpty()) {
            refreshLive.postValue(Unit)
        }
    }

    fun addCustomAsset(
        filePath: String,
        type: VirtualBackgroundAsset.Type,
        width: Int?,
        height: Int?,
        duration: Long?,
        selected: Boolean
    ): VirtualBackgroundAsset? {
        val file = File(filePath)
        var asset: VirtualBackgroundAsset? = null
        // A missing file yields null and adds nothing to customAssets.
        if (file.exists()) {
            val customAsset = VirtualBackgroundAsset()
            customAsset.rootDir = "file://"
            customAsset.folder = file.parent ?: ""
            customAsset.fileName = file.name
            customAsset.description = "custom"
            // The suffix counts earlier custom assets with the same file name. Adding "beach.jpg"
            // twice names them "beach.jpg_0" and "beach.jpg_1".
            customAsset.name = String.format(
                "%s_%d",
                customAsset.fileName,
                customAssets.filter { it.fileName == customAsset.fileName }.size
            )
            // Videos point to a PNG preview with the same base name ("clip.mp4" gives "clip.png");
            // images serve as their own preview.
            if (type === VirtualBackgroundAsset.Type.VIDEO) {
                customAsset.previewFileName = file.nameWithoutExtension + ".png"
            } else {
                customAsset.previewFileName = customAsset.fileName
            }
            customAsset.type = type
            customAsset.width = width
            customAsset.height = height
            // duration is given in milliseconds and stored in seconds
            customAsset.duration = (duration ?: 0L).toFloat() / 1000
            customAsset.selected = selected
            customAssets.add(customAsset)
            asset = customAsset
        }
        return asset
    }

    fun createDefaultAsset(
        file: String,
        type: VirtualBackgroundAsset.Type = VirtualBackgroundAsset.Type.IMAGE,
        width: Int? = null,
        height: Int? = null,
        duration: Long? = null
    ): VirtualBackgroundAsset? {
        // The same as addCustomAsset, except the asset is never marked selected; the defaults
        // describe an image with unknown size and duration.
        return addCustomAsset(file, type, width, height, duration, false)
    }

    fun getResumeRecordIndex(): Int {
        val text = project.script.content
        // -1 stands for no recorded pause position.
        val pauseIdx = pauseIndexLive.value ?: -1
        val resumeIdx = lastDigitIndexBefore(pauseIdx, text)
        Logger.debug(LOG_TAG, "resume record at index : $resumeIdx")
        return resumeIdx
    }

    fun selectSupportedResolution(recordVideoResolution: VideoResolution):
            VideoResolution {
        var resolution = recordVideoResolution
        // Example: with supported [A, B], a request for C returns A; with an empty supported list,
        // C comes back as is.
        if (!recordVideoResolutions.contains(resolution)) {
            Logger.debug(LOG_TAG, "selected recordVideoResolution unsupported")
            resolution = recordVideoResolutions
                .firstOrNull() ?: resolution
        }
        return resolution
    }

    fun checkInternetConnection(context: Context) {
        Logger.debug(LOG_TAG, "check internet connection")
        // The check runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO, block = CheckInternetTask(this, context))
    }

    fun isPaused(): Boolean = recordState.value == RecordState.Pause

    fun isFinished(): Boolean = recordState.value == RecordState.Stop

    fun isPreviewState(): Boolean {
        return recordState.value == RecordState.Preview
    }

    fun isRecording(): Boolean = isRecordingState()

    fun isRecordingState(): Boolean {
        return recordState.value == RecordState.Recording
    }

    fun isUnscriptedProject(): Boolean {
        // The && short-circuits, so project.title is read, and project must be assigned, only when
        // the type is Host or Unscripted. A titled project of those types is not treated as
        // unscripted.
        return (projectType == ProjectModelResponse.Type.Host || projectType == ProjectModelResponse.Type.Unscripted) && project.title.isNullOrEmpty()
    }

    fun pauseRecording(pause: Boolean, index: Int?) {
        // The event is sent only when entering Pause from another state, so repeated pause calls
        // log it once.
        if (recordStateLive.value != RecordState.Pause) IntelligenceAnalytics.postEvent(ButtonClick("/camera/pause_record"), ButtonClick::class.java)
        setRecordState(RecordState.Pause)

        // With pause set, the index comes from advanceToWordBoundary (-1 when index is null).
        // Otherwise any earlier pause index is kept, or set to -1 if there is none.
        if (pause) {
            pauseIndexLive.value = advanceToWordBoundary(index ?: -1)
        } else {
            pauseIndexLive.value = pauseIndexLive.value ?: -1
        }
        Logger.debug(LOG_TAG, "pause record at index : " + pauseIndexLive.value)
    }

    fun setRecordState(newState: RecordState) {
        // Setting the current state again is a no-op: nothing is logged and nothing is posted.
        if (recordStateLive.value == newState) {
            return
        }
        Logger.debugFormat(LOG_TAG, "setRecordState %s", newState)
        recordStateLive.value = newState
        // Only Preview counts as idle; every other state, Stop included, posts false to
        // recordingIdle.
        val isStart: Boolean = newState == RecordState.Preview
        if (isStart) {
            recordingIdleLive.postValue(true)
        } else {
            recordingIdleLive.postValue(false)
        }
        // The record button follows the state only when error remarks are supported; otherwise
        // this leaves it untouched.
        if (isErrorRemarkSupported) {
            if (isStart) {
                recordButtonEnabledLive.postValue(true)
            } else {
                recordButtonEnabledLive.postValue(false)
            }
        }
    }

    fun setSelectedIndex(index: Int) {
        // The first call always posts, since the value starts null.
        if (selectedIndexLive.value != null && index == selectedIndexLive.value) {
            return
        }
        selectedIndexLive.postValue(index)
    }

    fun applyBackgroundAsset(backgroundAsset: VirtualBackgroundAsset) {
        val backgrounds = ArrayList<Background>()
        val background = Background("")
        background.assetId = backgroundAsset.name
        background.assetName = backgroundAsset.description
        // For remote assets, localPath points where prepareAssetFiles stores the download, so the
        // path is correct once the file exists. Local assets use the asset's own relative path.
        if (backgroundAsset.isRemote()) {
            background.remoteUrl = backgroundAsset.url
            val fileName = URLUtil.guessFileName(background.remoteUrl, null, null)
            background.localPath = File(project.defaultsDirectory, fileName).absolutePath
        } else {
            background.localPath = backgroundAsset.getRelativePath()
        }
        // The background spans the whole script: 120 characters give positions 0 to 119.
        background.teditStartPosition = 0
        background.teditEndPosition = project.script.content.length - 1
        background.mimeType = backgroundAsset.type ?: VirtualBackgroundAsset.Type.IMAGE
        background.width = backgroundAsset.width ?: 0
        background.height = backgroundAsset.height ?: 0
        backgrounds.add(background)
        currentBackground = backgrounds.firstOrNull()
        // Unscripted projects persist the choice to storage, since selectedBackground then reads
        // currentBackground. Other projects have their pages replaced by this single background.
        if (isUnscriptedProject()) {
            MmkvStorage.putValue(Constant.Key.SELECTED_VIRTUAL_BACKGROUND, selectedBackground, Background::class.java)
        } else {
            project.pages = backgrounds
        }
        // Fills in or downloads the file for the new background and reports its state.
        prepareAssetFiles(backgrounds)
    }

    fun setVirtualBackgroundMode(mode: VirtualBackgroundMode) {
        // Every mode change persists the whole settings object, which init reads back on the next
        // construction.
        virtualBackgroundSettings.mode = mode
        MmkvStorage.putValue(
            Constant.Key.VIRTUAL_BACKGROUND_SETTINGS,
            virtualBackgroundSettings,
            VirtualBackgroundSettings::class.java
        )
    }

    // Moves the index past the characters that follow a separator, up to the next separator.
    private fun advanceToWordBoundary(anchorIndex: Int): Int {
        val text = project.script.content
        var adjustedIndex = anchorIndex
        var skipCount = 0
        // Example: if text[5] is a separator and the next separator is at 9, positions 6 to 8 are
        // counted, so 5 becomes 8. A negative index, or one not on a separator, is returned
        // unchanged.
        if (adjustedIndex >= 0 && CharClassifier.isSeparator(text[adjustedIndex])) {
            val textLength = text.length
            var scanPos = adjustedIndex + 1
            while (scanPos < textLength && !CharClassifier.isSeparator(text[scanPos])) {
                skipCount++
                scanPos++
            }
        }
        adjustedIndex += skipCount
        return adjustedIndex
    }

    fun stopRecording(pause: Boolean, index: Int?) {
        // With pause set, the take ends in Stop and keeps an adjusted position. Otherwise the
        // screen returns to Preview and the position is cleared to -1.
        if (pause) {
            setRecordState(RecordState.Stop)
            pauseIndexLive.value = advanceToWordBoundary(index ?: -1)
        } else {
            setRecordState(RecordState.Preview)
            pauseIndexLive.value = -1
        }
    }

    fun updateRecordButtonEnabled(currentPositionIndex: Int?) {
        // Error remarks off, or no project type yet, disables the button before any state is
        // checked.
        if (!isErrorRemarkSupported || projectType == null) {
            recordButtonEnabledLive.postValue(false)
            return
        }

        if (isPreviewState()) {
            recordButtonEnabledLive.postValue(true)
        } else if (isRecordingState()) {
            // A null position counts as 0. Example: a 300-character script at position 260 leaves
            // 40 characters.
            val current = currentPositionIndex ?: 0
            val scriptLength = project.script.content.length
            val accumulated = scriptLength - current

            if (isRecordingState() && accumulated < 50) {
                recordButtonEnabledLive.postValue(false)
            } else {
                recordButtonEnabledLive.postValue(false)
            }
        } else {
            recordButtonEnabledLive.postValue(false)
        }
    }

    init {
        // Reads the switch with true as default and writes it straight back, so the key exists
        // afterwards.
        errorRemarkEnabled = MmkvStorage.getStored("errorRemarkSwitch", true) as Boolean
        MmkvStorage.putStored("errorRemarkSwitch", errorRemarkEnabled)
        // Voice control is switched off and error remarks stay unsupported.
        MmkvStorage.getStored(Constant.Key.RECORD_VOICE_CONTROL, false)
        isErrorRemarkSupported = false
        MmkvStorage.putStored(Constant.Key.RECORD_VOICE_CONTROL, false)
        // projectType is still null during construction, so this posts false.
        errorRemarkLive.postValue(isErrorRemarkSupported && projectType != null)
        // For the same reason, this posts false to recordButtonEnabledLive.
        updateRecordButtonEnabled(0)

        val storedBackground: Background? =
            MmkvStorage.getValue(Background::class.java, Constant.Key.SELECTED_VIRTUAL_BACKGROUND)
        currentBackground = storedBackground

        val storedSettings: VirtualBackgroundSettings? = MmkvStorage.getValue(
            VirtualBackgroundSettings::class.java,
            Constant.Key.VIRTUAL_BACKGROUND_SETTINGS
        )
        virtualBackgroundSettings = storedSettings ?: VirtualBackgroundSettings()
        // A stored background with no stored settings turns on AI mode; otherwise the stored or
        // default settings decide the mode.
        if (storedBackground != null && storedSettings == null) {
            virtualBackgroundSettings.mode = VirtualBackgroundMode.AI
        }
        isGridLineEnabled = MmkvStorage.getStored(Constant.Key.GRID_LINE_ENABLE, false) as Boolean
        val countdownTime: String = MmkvStorage.getStored(Constant.Key.RECORD_COUNTDOWN_TIME, "") as String
        // No stored countdown means three seconds. valueOf throws IllegalArgumentException for a
        // stored name that matches no CountdownTime.
        if (countdownTime.isEmpty()) countdownTimeLive.postValue(CountdownTime.ThreeSeconds)
        else countdownTimeLive.postValue(CountdownTime.valueOf(countdownTime))
        blueControlLive.postValue(
            MmkvStorage.getStored(Constant.Key.RECORD_BLUE_CONTROL_ENABLE, false) as Boolean
        )
        val storedCameraSettings: CameraSettings? =
            MmkvStorage.getValue(CameraSettings::class.java, Constant.Key.CAMERA_SETTINGS)
        if (storedCameraSettings != null) {
            cameraSettings = storedCameraSettings
        }
        // Posted, so the value arrives on the main thread after construction completes.
        aspectRatioLive.postValue(cameraSettings.aspectRatio)
    }

    companion object {
        @JvmField
        val SEMVER_MIN: ChannelVersion = ChannelVersion(2, 0)

        @JvmField
        val LOG_TAG: Log.Tag = Log.Tag.App

        @JvmField
        val VIDEO_MIME_TYPES: Array<String> = arrayOf("video/mp4")

        @JvmField
        val IMAGE_MIME_TYPES: Array<String> = arrayOf("image/png", "image/jpeg")

        /**
         * 20 × 1024 × 1024 = 20,971,520 bytes.
         */
        @JvmField
        val MAX_FILE_SIZE_BYTES = 20 * 1024 * 1024 // 20 MB

        @JvmField
        val MAX_RESOLUTION_HEIGHT = 1080

        @JvmField
        val MAX_FRAME_RATE = 25

        @JvmField
        val MAX_BITRATE = 12 * 1000 * 1000

        @JvmStatic
        fun filterAssetsByBackground(
            assets: List<VirtualBackgroundAsset>,
            background: Background,
            filterFailed: Boolean
        ): ArrayList<VirtualBackgroundAsset>? {
            // The anchor asset is the one whose name equals the background's assetId; with no
            // match the result is null.
            val selectedAsset: VirtualBackgroundAsset? = assets.firstOrNull { it ->
                it.name == background.assetId
            }
            selectedAsset?.let {
                // When filterFailed is set and the anchor failed, the result is every failed
                // asset. Otherwise it is every asset sharing the anchor's thumbnailUrl, the anchor
                // included.
                if (filterFailed && it.failed) {
                    return assets.filterTo(ArrayList()) { asset ->
                        asset.failed
                    }
                }
                return assets.filterTo(ArrayList()) { asset ->
                    asset.thumbnailUrl == selectedAsset.thumbnailUrl
                }
            }
            return null
        }

        @JvmStatic
        fun collectLocalBackgroundPaths(dir: File, outPaths: ArrayList<String>) {
            // A missing directory or a null listing (not a directory, or unreadable) adds nothing.
            if (!dir.exists()) {
                return
            }

            val files = dir.listFiles()
            if (files == null) {
                return
            }

            // Depth-first: subdirectories are entered as they come, and only files are added, in
            // listFiles order, which is not sorted.
            for (file in files) {
                if (file.isDirectory) {
                    collectLocalBackgroundPaths(file, outPaths)
                } else {
                    Logger.debug(LOG_TAG, "local background path " + file.path)
                    outPaths.add(file.path)
                }
            }
        }
    }
}
