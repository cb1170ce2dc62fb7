package com.rennovel.vlogger.android.clip

import android.Manifest
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import unnamed.FullScreenDialogFragment
import unnamed.DefaultEditMode
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.vlogger.android.clip.bi.VideoEditSession
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import java.util.UUID
import unnamed.ActivityLambda
import unnamed.setUpTextEditPanel
import unnamed.AudioMixController
import unnamed.CompositionFilterRender
import unnamed.ContentRepository
import unnamed.ExportLauncher
import unnamed.LoadingDialog
import unnamed.VideoClipInitCoroutine
import unnamed.VideoPlayerImpl
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.giphy.sdk.core.models.Media
import com.rennovel.vlogger.android.clip.enhance.PickAudioActivity
import java.io.File
import unnamed.AudioDenoiseViewModel
import unnamed.DenoiseRendererFactory
import unnamed.CommonUtils
import unnamed.GifPickerSettings
import unnamed.GifSelectionListener
import unnamed.NoiseReductionDialog
import unnamed.NoiseReductionSuccess
import unnamed.PickAudioScreens
import unnamed.SaveMediaCoroutine
import unnamed.VideoNoiseReductionJob
import android.widget.FrameLayout
import android.media.MediaMetadataRetriever
import android.net.Uri
import unnamed.VideoMediaKt
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.currentComposer
import com.google.android.exoplayer2.Player
import unnamed.CaptionLanguage
import unnamed.VideoClipContentLambda
import unnamed.ClipScreenLambda
import unnamed.ExportViewModel
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import unnamed.EditMode
import unnamed.FlutterNavigator
import unnamed.PreviewGlView
import unnamed.Segment
import unnamed.VideoClipCallback
import unnamed.VideoClipCallbackAdapter
import unnamed.VideoClipListener
import unnamed.hide
import unnamed.show
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.card.MaterialCardView
import com.rennovel.base.activity.BaseActivity
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.view.ElementTransformControlView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import unnamed.ShotPathSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import unnamed.ActivityVideoClipBinding
import unnamed.AiHighlightRepository
import unnamed.ArtisticTextStyleRepository
import unnamed.CaptionEditViewModel
import unnamed.CaptionEditFragment
import unnamed.IntelligenceAnalytics
import com.rennovel.vlogger.android.bi.VideoEditorEditTextClick
import unnamed.CaptionSyncCoroutine
import unnamed.ShotConfigHolder
import unnamed.TemplateLoadLambda
import unnamed.TransformViewModel
import unnamed.CaptionTemplate
import unnamed.ClipEditorViewModel
import unnamed.ShotClipHost
import unnamed.ShotClipLoader
import unnamed.ShotJsonStore
import unnamed.ShotMigrator
import unnamed.ShotDataSource
import unnamed.StorageFolders
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import unnamed.ShotVideoViewModel
import unnamed.VideoClipEventHandler
import unnamed.VideoClipLayoutListener
import unnamed.ViewLayoutUtils
import unnamed.VirtualBackgroundViewModel
import unnamed.getDisplaySize
import unnamed.loadShotAssets

/**
 * The video editor: the clips of a shot over its video. Opened by its route with the shot's folder
 * (under the app's internal folder) in "shot_path", as the preview opens the export preview.
 */
@Route(path = "/app/video_editor")
class VideoClipActivity : BaseActivity(), ShotClipHost {

    companion object {
        @JvmField
        val TAG: Log.Tag = Log.Tag.Player

        @JvmField
        val LOG_TAG: Log.Tag = TAG

        @JvmField
        val logTag: Log.Tag = TAG

        /** The media the editor asks to read. */
        val MEDIA_PERMISSIONS = arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)

        /** The export of the editor's shot starts, once [onStarted] has run. */
        @JvmStatic
        fun startExport(activity: VideoClipActivity, onStarted: () -> Any) {
            onStarted()
            ExportLauncher.launch(activity, activity.editorViewModel().shotPath, Int.MAX_VALUE, null, false)
        }

        /** A PAG text's edit completes (VideoClipCallback kind 4; [clip] null: cancelled): the panel closes, the edited clip is saved and drawn again. */
        @JvmStatic
        fun applyPagStyledTextEdit(activity: VideoClipActivity, clip: PagStyledTextClip?) {
            activity.binding.textEditPanel.hide()
            if (clip == null) return
            clip.isEditing = false
            activity.editorViewModel().updateClip(clip)
            activity.editorViewModel().saveTracks()
            replacePagText(activity, clip)
        }

        /** The PAG text [clip] takes its replaced text: it is drawn again on the layer. */

        @JvmStatic
        fun replacePagText(activity: VideoClipActivity, clip: PagStyledTextClip?) {
            if (clip != null) activity.editorViewModel().renderPagStyledText(activity, clip)
        }
    }

    val pagePath = "/video_editor"
    val routePath = pagePath

    override fun getViewName(): String = pagePath

    /** The player's card and, over it, the element layer in the video's pixels. */
    lateinit var binding: ActivityVideoClipBinding
    var keyboardVisible = false

    /** The player's shorter side over 360 dp. */
    val uiScale = MutableStateFlow(1f)

    override fun editorViewModel(): ClipEditorViewModel = ViewModelProvider(this).get(ClipEditorViewModel::class.java)

    override fun projectViewModel(): ShotVideoViewModel = ViewModelProvider(this).get(ShotVideoViewModel::class.java)

    override fun backgroundViewModel(): VirtualBackgroundViewModel =
        ViewModelProvider(this).get(VirtualBackgroundViewModel::class.java)

    /** The shot's caption styles and its captions' view model, which edits them. */
    private val captionStyles by lazy { ArtisticTextStyleRepository() }

    fun getCaptionEditViewModel(): CaptionEditViewModel = ViewModelProvider(this, viewModelFactory {
        initializer { CaptionEditViewModel(createSavedStateHandle(), shotConfigHolder, captionStyles, AiHighlightRepository()) }
    }).get(CaptionEditViewModel::class.java)

    /** The shot's transforms, which its elements and captions are placed by. */
    fun transformViewModel(): TransformViewModel = ViewModelProvider(this, viewModelFactory {
        initializer { TransformViewModel(createSavedStateHandle()) }
    }).get(TransformViewModel::class.java)

    /** The clips' view model, under the names that the layer's handlers call it by. */
    fun elementsViewModel(): ClipEditorViewModel = editorViewModel()

    fun playerViewModel(): ClipEditorViewModel = editorViewModel()

    fun panelViewModel(): ClipEditorViewModel = editorViewModel()

    /** An element was deselected on the layer: the timeline drops its selection too. */
    fun onElementDeselected() = editorViewModel().clearSelection()

    /** The shot's settings (shotConfigs.json), which the caption view model saves when it is let go. */
    val shotConfigHolder = ShotConfigHolder()

    /** The player over the shot's video, once the shot is loaded. */
    var player: VideoPlayerImpl? = null

    /** The renderer of the preview's virtual background and blur (a stand-in). */
    val compositionFilterRender: CompositionFilterRender? = CompositionFilterRender()

    /** The audio clips mixed into the preview. */
    private val audioMix = AudioMixController()

    fun audioMixController(): AudioMixController = audioMix

    /** Where the editor was opened from, and the editing session that its export reports. */
    var entrance = ""
    private var session: VideoEditSession? = null
    var editSession: VideoEditSession
        get() = session ?: VideoEditSession(UUID.randomUUID().toString()).also { session = it }
        set(value) {
            session = value
        }

    /** The dialogs shown while the shot exports, loads or is processed. */
    var exportDialog: LoadingDialog? = null
    var loadingDialog: LoadingDialog? = null
    var processingDialog: LoadingDialog? = null

    /** What runs once the permissions asked for are granted. */
    var permissionAction: (() -> Unit)? = null
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        VideoClipCallbackAdapter(this, 1).onActivityResult(granted)
    }

    /** What the subscription page's answer runs; the caption text's save request; the vlog output flag. */
    var pendingAction: Any? = null
    val phraseSaveLive = MutableLiveData(false)
    var vlogOutput = false

    /** The shot's settings sheet while it shows. */
    var shotConfigDialog: FullScreenDialogFragment? = null

    /** The caption view model, under the names that the editor's callbacks call it by. */
    val viewModel: CaptionEditViewModel get() = getCaptionEditViewModel()

    fun editViewModel(): CaptionEditViewModel = getCaptionEditViewModel()

    fun clipViewModel(): CaptionEditViewModel = getCaptionEditViewModel()

    /** The caption panel closes: the captions are no longer edited. */
    fun hideCaptionPanel() {
        getCaptionEditViewModel().editMode = DefaultEditMode
    }

    /** The editor's AI and trim menu actions (EditAction). */
    val onEditAction = ActivityLambda(this, 15)

    /** The clips' view model, under the names that the editor's observers call it by. */
    fun clipsViewModel(): ClipEditorViewModel = editorViewModel()

    fun timelineViewModel(): ClipEditorViewModel = editorViewModel()

    fun virtualBackgroundViewModel(): VirtualBackgroundViewModel = backgroundViewModel()

    /** The AI titles of the shot. */
    fun aiTitleViewModel(): ContentRepository = ViewModelProvider(this).get(ContentRepository::class.java)

    fun setCaptionVisible(visible: Boolean) {
        binding.elementTransformControlView.captionView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** The player goes to [position] and the clips and captions show as they are there. */
    fun seekTo(position: Long) {
        player?.seekTo(position)
        editorViewModel().currentPosition = position
        editorViewModel().refresh()
        getCaptionEditViewModel().updateCaptionAt(position, true)
    }

    fun applyBackgroundBlur(strength: BackgroundBlurStrength) {
        compositionFilterRender?.apply {
            setVirtualBackgroundEnabled(strength != BackgroundBlurStrength.Off)
            blurStrength = strength
            requestRender()
        }
    }

    fun applyVirtualBackground(background: VirtualBackground, strength: BackgroundBlurStrength) {
        compositionFilterRender?.apply {
            setVirtualBackgroundEnabled(true)
            this.background = background
            blurStrength = strength
            requestRender()
        }
    }

    /** Before the export: playback stops and the shot's clips, transforms, captions, trims, zooms and settings are saved. */
    fun prepareExport() {
        player?.pause()
        editorViewModel().saveTracks()
        transformViewModel().saveTransforms()
        getCaptionEditViewModel().release()
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    /** The GIF picker's settings, and where a picked GIF goes: into the shot's folder, then a GIF clip at the current position. */
    val giphySettings = lazy { GifPickerSettings() }
    val gifSelectionListener = lazy {
        object : GifSelectionListener {
            override fun onGifSelected(media: Media, searchTerm: String?) {
                val position = editorViewModel().currentPosition.coerceAtLeast(0)
                val downloaded = MutableLiveData<Pair<String, String>?>()
                downloaded.observe(this@VideoClipActivity) { gif ->
                    if (gif == null) {
                        CommonUtils.showDefaultMessage(this@VideoClipActivity, "gif create fail reason is download fail")
                    } else {
                        editorViewModel().addGifClip(gif.first, position, transformViewModel().addTransform(null), gif.second, projectViewModel().metadata)
                    }
                }
                lifecycleScope.launch { SaveMediaCoroutine(media.url, editorViewModel(), "gif-${media.id}.gif", media, downloaded).save() }
            }
        }
    }

    /** The audio picker: the path of the sound picked, or null, handed to VideoClipCallbackAdapter (kind 0). */
    val soundPickerLauncher = registerForActivityResult(object : ActivityResultContract<Unit, Any?>() {
        override fun createIntent(context: Context, input: Unit) = Intent(context, PickAudioActivity::class.java)
        override fun parseResult(resultCode: Int, intent: Intent?) = intent?.getStringExtra(PickAudioScreens.EXTRA_AUDIO_PATH)
    }, VideoClipCallbackAdapter(this, 0))

    /** A picked sound comes into the shot as its audio clip at the playhead (VideoClipCallbackAdapter kind 0); nothing picked adds nothing. */
    fun onPickAudioResult(audioPath: String?) = VideoClipCallbackAdapter(this, 0).onActivityResult(audioPath)

    /** Noise reduction of the shot's audio, and its progress dialog while it runs. */
    fun noiseReductionViewModel(): AudioDenoiseViewModel = ViewModelProvider(this).get(AudioDenoiseViewModel::class.java)
    var noiseReductionDialog: NoiseReductionDialog? = null

    fun getAudioDenoiseViewModel(): AudioDenoiseViewModel = noiseReductionViewModel()

    /** The noise reduction takes the shot's folder and its video (ShotPathSaver, which does not suspend: it has run on return). */
    fun prepareForNoiseReduction() {
        lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) { ShotPathSaver(this@VideoClipActivity, editorViewModel().shotPath).run() }
    }

    /** A level picked: the shot's audio is denoised (VideoClipCallback kind 0: a running job keeps on; a denoised shot only takes the new level). */
    fun onNoiseReductionLevelChecked(level: VideoNoiseReductionLevel) {
        VideoClipCallback(this, 0)(level)
    }

    /** A denoised shot takes [level]: its preview and its export mix the denoised audio at the level's strength, saved with the shot's metadata. */
    fun applyNoiseReduction(level: VideoNoiseReductionLevel, showToast: Boolean) {
        projectViewModel().metadata.denoiseStrength = level.value
        noiseReductionViewModel().player?.decoderState?.strength = level.value
        noiseReductionViewModel().noiseReductionLevel.value = level
        ShotJsonStore.writeShotVideoMetadata(editorViewModel().shotPath, projectViewModel().metadata)
    }

    /** The names the first commit's editor handlers (VideoClipListener, VideoClipCallback, VideoClipCallbackAdapter) call the view models by. */
    fun elementViewModel(): ClipEditorViewModel = editorViewModel()

    fun clipEditViewModel(): ClipEditorViewModel = editorViewModel()

    fun shotViewModel(): CaptionEditViewModel = getCaptionEditViewModel()

    fun captionViewModel(): CaptionEditViewModel = getCaptionEditViewModel()

    fun layersViewModel(): TransformViewModel = transformViewModel()

    /** The shot's caption and text styles. */
    fun getStyleViewModel(): ArtisticTextStyleRepository = captionStyles

    val playback: VideoPlayerImpl? get() = player

    /** A video clip's player over the shot's (none in this editor), and the preview's GL view holding its renderer. */
    var secondPlayer: VideoPlayerImpl? = null
    val glSurfaceView: PreviewGlView? = PreviewGlView(compositionFilterRender)

    /** The player's position, as the editor last sought it, and whether the user has sought. */
    val currentPosition = MutableLiveData(0L)
    var hasUserSeeked = false

    fun pausePlayback() {
        player?.pause()
    }

    /** After a seek: the position's observers (the preview's zoom) and the captions follow it. */
    fun onSeekTo(position: Long) {
        currentPosition.value = position
        getCaptionEditViewModel().updateCaptionAt(position, true)
    }

    /** The video's speed picked in the speed panel (VideoClipListener mode 12): the player plays at it, the shot's settings keep it. */
    fun updateProgress(speed: Float) {
        player?.exoPlayer?.setPlaybackSpeed(speed)
        getCaptionEditViewModel().player.playbackSpeed.value = speed
        shotConfigHolder.config.value = shotConfigHolder.config.value?.copy(videoSpeed = speed)
    }

    /**
     * The states the editor's Compose content (VideoClipContentLambda) reads: the playhead, whether
     * the speed is being edited (the speed panel shows; phraseSaveLive asks for it), whether the
     * captions are being translated; and its view models of the preview's sound and the background.
     */
    val durationUsState = mutableLongStateOf(0L)
    val longVideoModeState = mutableStateOf(false)
    val translatingState = mutableStateOf(false)

    fun getPreviewViewModel(): AudioDenoiseViewModel = noiseReductionViewModel()

    fun getTrackViewModel(): VirtualBackgroundViewModel = backgroundViewModel()

    /**
     * What the speed label and the watermark badge over the player (ClipScreenLambda) read: the
     * caption view model (the player's speed, the caption shown), the transforms, the export's
     * limit; the label is highlighted while the speed is edited; the subscription page is told the
     * project's source.
     */
    fun getClipViewModel(): CaptionEditViewModel = getCaptionEditViewModel()

    fun captionEditor(): CaptionEditViewModel = getCaptionEditViewModel()

    fun transformEditor(): TransformViewModel = transformViewModel()

    fun getTrimViewModel(): ExportViewModel = ViewModelProvider(this).get(ExportViewModel::class.java)

    val speedLabelHighlighted get() = longVideoModeState
    val upgradeExtras: String? get() = intent.getStringExtra("projectCreateSource")

    /** The timeline block selected, which ActivityLambda kind 4 turns into the edited caption. */
    val selectedTimelineBlock = MutableLiveData<Segment?>()

    /** The media picker (images and videos) and what its pick goes to (VideoClipCallback kind 1: an image clip). */
    var mediaCallback: ((Any?) -> Any?)? = null
    val mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { mediaCallback?.invoke(it) }

    /** The text panels open: the caption view model's mode says what they edit, the selected text (if any) is the one edited. */
    fun openTextEditor(clip: StyledTextClip?) {
        clip?.isEditing = true
        editorViewModel().activeStyledText.value = clip
        binding.textEditPanel.show()
    }

    fun openStyledTextEditor(mode: EditMode) {
        getCaptionEditViewModel().editMode = mode
        val selected = editorViewModel().selectedEffect.value?.second?.clipId
        openTextEditor(editorViewModel().styledTextClips.value?.firstOrNull { it.uuid == selected })
    }

    fun openPagTextEditor(mode: EditMode) {
        getCaptionEditViewModel().editMode = mode
        val selected = editorViewModel().selectedEffect.value?.second?.clipId
        editorViewModel().activePagText.value = editorViewModel().pagStyledTextClips.value?.firstOrNull { it.uuid == selected }?.also { it.isEditing = true }
        binding.textEditPanel.show()
    }

    /** The project the shot belongs to, and where the editor was opened from, which the subscription page reports. */
    val projectId: String get() = getCaptionEditViewModel().projectId
    val routeCallback: String? get() = entrance

    /** A scheme link (such as the editor's help) opens as the app's links do, in the Flutter pages. */
    fun openScheme(title: String?, url: String) {
        FlutterNavigator.handleAppLink(this, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The export preview's state, the bottom panel's, and the menu over the player. */
    var inExportPreview = false
    var firstExportPreview = true
    val isPanelExpanded = mutableStateOf(true)
    val controllerMenu: View get() = binding.layoutToolbar

    /** The storage permissions' flag, for the dialog shown when they are refused (PermissionHelper.showRefusedDialog). */
    val storagePermissions = 2

    /** The loading dialog while a picked sound comes into the shot. */
    var progressDialog: LoadingDialog? = null

    fun showLoading() {
        progressDialog = LoadingDialog(this, R.style.Theme_VLogger_LoadingDialog).also { it.show() }
    }

    /** Quitting the editor: playback stops, the shot's edits are saved and the player is let go. */
    fun releaseEditor() {
        prepareExport()
        player?.release()
        player = null
    }


    /** A caption's edit control (/video_editor/edit_text) is reported, and the caption edit screen opens at the caption [index]. */
    fun onEditTextClick(index: Int) {
        val captions = getCaptionEditViewModel()
        IntelligenceAnalytics.postEvent(VideoEditorEditTextClick(captions.captionLanguage.langTag, captions.asrVoteInfo?.vendor ?: "", captions.shotPath), VideoEditorEditTextClick::class.java)
        showCaptionEditor(index)
    }

    /** Opens the caption edit screen over the editor at the caption [index]. */
    fun showCaptionEditor(index: Int) {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CaptionEditFragment().apply { arguments = Bundle().apply { putInt("index", index) } })
            .addToBackStack(null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shotPath = intent.getStringExtra("shot_path") ?: return finish()
        projectViewModel().projectName = shotPath
        editorViewModel().shotPath = shotPath
        backgroundViewModel().currentFolder = shotPath
        transformViewModel().shotPath = shotPath
        val root = layoutInflater.inflate(R.layout.activity_video_clip, null) as ConstraintLayout
        binding = ActivityVideoClipBinding(root, root.requireViewById<MaterialCardView>(R.id.card_view_player_view), root.requireViewById<ElementTransformControlView>(R.id.element_transform_control_view), root.requireViewById(R.id.caption_edit_view))
        setContentView(root)
        // Back, the button's (VideoClipListener mode 7) and the system's, quits the editor (mode 9).
        binding.buttonBack.setOnClickListener { VideoClipListener(this, 7)(it) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                VideoClipListener(this@VideoClipActivity, 9)(null)
            }
        })
        // The SRT export (VideoClipListener mode 0): the download dialog for a paying user, else the upgrade dialog.
        binding.buttonExportSrt.setOnClickListener { VideoClipListener(this, 0)(it) }
        // The video export (ActivityLambda's last kind, "/video_editor/export"): the shot is saved and the exporting screen opens.
        binding.buttonExportVideo.setOnClickListener { ActivityLambda(this, 29)(it) }
        noiseReductionViewModel().playbackState.observe(this, VideoClipListener(this, 8)::invoke)
        currentPosition.observe(this, VideoClipListener(this, 2)::invoke)
        currentPosition.observe(this) { durationUsState.longValue = it }
        phraseSaveLive.observe(this) { longVideoModeState.value = it }
        selectedTimelineBlock.observe(this, ActivityLambda(this, 4)::invoke)
        root.addOnLayoutChangeListener(VideoClipLayoutListener(this, 0))
        binding.cardViewPlayerView.addOnLayoutChangeListener(VideoClipLayoutListener(this, 1))
        // The layer's handlers by element kind, set before its views are made: each view keeps its kind's.
        binding.elementTransformControlView.apply {
            textListener = VideoClipEventHandler(this@VideoClipActivity, 0)
            imageListener = VideoClipEventHandler(this@VideoClipActivity, 1)
            videoListener = VideoClipEventHandler(this@VideoClipActivity, 2)
            pagListener = VideoClipEventHandler(this@VideoClipActivity, 3)
            captionListener = VideoClipEventHandler(this@VideoClipActivity, 4)
            gifListener = VideoClipEventHandler(this@VideoClipActivity, 5)
        }
        // The editor's observers, each an ActivityLambda kind.
        editorViewModel().imageClips.observe(this, ActivityLambda(this, 20)::invoke)
        editorViewModel().gifClips.observe(this, ActivityLambda(this, 21)::invoke)
        editorViewModel().audioClips.observe(this, ActivityLambda(this, 22)::invoke)
        editorViewModel().styledTextClips.observe(this, ActivityLambda(this, 23)::invoke)
        // The PAG texts' views show the texts and the title together (the view model's merger).
        editorViewModel().pagStyledTextMerger.observe(this, ActivityLambda(this, 27)::invoke)
        editorViewModel().activeStyledText.observe(this, ActivityLambda(this, 24)::invoke)
        setUpTextEditPanel()
        editorViewModel().activePagText.observe(this, ActivityLambda(this, 25)::invoke)
        editorViewModel().selectedEffectLiveData.observe(this, ActivityLambda(this, 26)::invoke)
        backgroundViewModel().blurStrengthLiveData.observe(this, ActivityLambda(this, 19)::invoke)
        backgroundViewModel().currentBackgroundLiveData.observe(this, ActivityLambda(this, 28)::invoke)
        getCaptionEditViewModel().isExportingData.observe(this, ActivityLambda(this, 8)::invoke)
        getCaptionEditViewModel().loadingData.observe(this, ActivityLambda(this, 9)::invoke)
        getCaptionEditViewModel().isProcessingData.observe(this, ActivityLambda(this, 10)::invoke)
        getCaptionEditViewModel().captionsData.observe(this, ActivityLambda(this, 16)::invoke)
        getCaptionEditViewModel().blocksData.observe(this, ActivityLambda(this, 17)::invoke)
        lifecycleScope.launch {
            val shotAssets = loadShotAssets(this@VideoClipActivity)
            editorViewModel().shotAssetManager = shotAssets
            backgroundViewModel().shotAssetManager = shotAssets
            projectViewModel().metadata = ShotJsonStore.readShotVideoMetadata(shotPath)
            // The shot's length is its video's, which the metadata file does not keep.
            if (projectViewModel().metadata.duration == 0L) {
                projectViewModel().metadata.duration = withContext(Dispatchers.IO) { VideoMediaKt.getDurationFromPath(MediaMetadataRetriever(), projectViewModel().resolveVideoPath()) } ?: 0L
            }
            // The preview's audio goes out through the noise reduction's mixer (made once), which mixes the denoised track in.
            val denoise = noiseReductionViewModel()
            if (denoise.denoisePlayer == null) denoise.denoisePlayer = AudioDenoiseViewModel.createPlayer(this@VideoClipActivity)
            denoise.player = denoise.denoisePlayer
            val renderers = DenoiseRendererFactory(this@VideoClipActivity, denoise.denoisePlayer!!)
            player = VideoPlayerImpl(this@VideoClipActivity, projectViewModel().resolveVideoPath(), renderers).also {
                it.exoPlayer.addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        getCaptionEditViewModel().player.playing.value = isPlaying
                    }
                })
            }
            // The elements lie in the video's pixels; the layout listener scales them to the player.
            val videoSize = projectViewModel().metadata.getDisplaySize()
            binding.elementTransformControlView.apply {
                canvasWidth = videoSize.width
                canvasHeight = videoSize.height
                ViewLayoutUtils.setSize(binding.layoutElement, videoSize)
                // While editing, the elements take touches.
                touchEnable = true
            }
            binding.cardViewPlayerView.requestLayout()
            // The shot's own styles: no artistic text styles are stored beside its PAG styles.
            val styles = async(Dispatchers.IO) {
                Triple(null, emptyList<CaptionTemplate>(), ShotJsonStore.readPagStyles(shotPath).orEmpty())
            }
            val transforms = async(Dispatchers.IO) { ShotJsonStore.readTransforms(shotPath)?.toList().orEmpty() }
            // A shot saved by an older version is migrated before its files are read, and saved at a new shot's version so it runs once.
            val shotConfigs = async(Dispatchers.IO) {
                val configs = checkNotNull(ShotJsonStore.readShotConfigs(shotPath))
                if (ShotMigrator(ShotDataSource(StorageFolders.internalFolder.resolve(shotPath).path)).migrate(configs)) {
                    configs.copy(versionCode = ShotConfigs.DEFAULT.versionCode).also { ShotJsonStore.writeShotConfigs(shotPath, it) }
                } else configs
            }
            // The clips and the view model share the transforms: a moved element is saved from there.
            transformViewModel().transformList = transforms.await().toMutableList()
            ShotClipLoader(this@VideoClipActivity, styles, transforms, shotConfigs).load()
            // The captions: the shot's template style, highlights and captions into their view model.
            val captions = getCaptionEditViewModel()
            captions.shotVideoMetadata = projectViewModel().metadata
            val style = Ref.ObjectRef<CaptionTemplate?>()
            val styleLoad = async(Dispatchers.IO) { captionStyles.load(shotPath) }
            val template = async(Dispatchers.IO) { styleLoad.await(); TemplateLoadLambda(shotPath, style, captionStyles)(this); Triple(style.element, null, null) }
            val configs = shotConfigs.await()
            shotConfigHolder.path = shotPath
            shotConfigHolder.config.value = configs
            captions.loadShotSuspend(shotPath, shotPath, configs.aiTranslateType, configs.resolveTranslateLanguage())
            // The shot's recognised words, its captions (laid out and saved when it has none yet) and their text aligner.
            withContext(Dispatchers.IO) { CaptionSyncCoroutine(styleLoad, this@VideoClipActivity, template).run() }
            VideoClipInitCoroutine(this@VideoClipActivity, null)()
            // The editor's Compose content, over the shot's caption template in its caption language.
            val content = VideoClipContentLambda(this@VideoClipActivity, style.element!!, CaptionLanguage(captions.captionLanguage, captions.aiTranslateType), 1)
            binding.composeEditor.setContent { content(currentComposer, 0) }
            binding.composeSpeedLabel.setContent { ClipScreenLambda(this@VideoClipActivity, 0).render() }
            binding.composeWatermark.show()
            binding.composeWatermark.setContent { ClipScreenLambda(this@VideoClipActivity, 1).render() }
            // A shot denoised before: the preview mixes its denoised audio in again, and the editor takes the level saved with it (VideoClipListener mode 8).
            prepareForNoiseReduction()
            val denoisePath = denoise.getDenoisePath()
            if (File(denoisePath).exists()) {
                withContext(Dispatchers.IO) { denoise.applyNoiseReduction(denoisePath) }
                val level = VideoNoiseReductionLevel.entries.firstOrNull { it.value == projectViewModel().metadata.denoiseStrength } ?: VideoNoiseReductionLevel.NONE
                denoise.playbackState.postValue(NoiseReductionSuccess(denoisePath, level, false))
            }
        }
    }
}
