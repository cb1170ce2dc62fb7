package com.rennovel.vlogger.android.clip

import android.Manifest
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import unnamed.ComposeDialogFragment2
import unnamed.DefaultEditMode
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.vlogger.android.clip.bi.VideoEditSession
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import java.util.UUID
import unnamed.ActivityLambda
import unnamed.AudioMixController
import unnamed.CompositionFilterRender
import unnamed.ContentRepository
import unnamed.ExportLauncher
import unnamed.LoadingDialog
import unnamed.VideoClipInitCoroutine
import unnamed.VideoPlayerImpl
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.card.MaterialCardView
import com.rennovel.base.activity.BaseActivity
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.view.ElementTransformControlView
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
import unnamed.CaptionPhraseAligner
import unnamed.ShotConfigHolder
import unnamed.TemplateLoadLambda
import unnamed.TransformViewModel
import unnamed.CaptionStyle2
import unnamed.ClipEditorViewModel
import unnamed.ShotClipLoader
import unnamed.ShotJsonStore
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
class VideoClipActivity : BaseActivity() {

    companion object {
        @JvmField
        val TAG: Log.Tag = Log.Tag.Player

        @JvmField
        val LOG_TAG: Log.Tag = TAG

        /** The media the editor asks to read. */
        val MEDIA_PERMISSIONS = arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)

        /** The export of the editor's shot starts, once [onStarted] has run. */
        @JvmStatic
        fun startExport(activity: VideoClipActivity, onStarted: () -> Any) {
            onStarted()
            ExportLauncher.launch(activity, activity.editorViewModel().shotPath, Int.MAX_VALUE, null, false)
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

    fun editorViewModel(): ClipEditorViewModel = ViewModelProvider(this).get(ClipEditorViewModel::class.java)

    fun projectViewModel(): ShotVideoViewModel = ViewModelProvider(this).get(ShotVideoViewModel::class.java)

    fun backgroundViewModel(): VirtualBackgroundViewModel =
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
        if (granted.values.all { it }) permissionAction?.invoke()
    }

    /** What the subscription page's answer runs; the caption text's save request; the vlog output flag. */
    var pendingAction: Any? = null
    val phraseSaveLive = MutableLiveData(false)
    var vlogOutput = false

    /** The shot's settings sheet while it shows. */
    var shotConfigDialog: ComposeDialogFragment2? = null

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shotPath = intent.getStringExtra("shot_path") ?: return finish()
        projectViewModel().projectName = shotPath
        editorViewModel().shotPath = shotPath
        backgroundViewModel().currentFolder = shotPath
        transformViewModel().shotPath = shotPath
        val root = layoutInflater.inflate(R.layout.activity_video_clip, null) as FrameLayout
        binding = ActivityVideoClipBinding(root, root.requireViewById<MaterialCardView>(R.id.card_view_player_view), root.requireViewById<ElementTransformControlView>(R.id.element_transform_control_view), root.requireViewById(R.id.caption_edit_view))
        setContentView(root)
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
        editorViewModel().pagStyledTextClips.observe(this, ActivityLambda(this, 27)::invoke)
        editorViewModel().activeStyledText.observe(this, ActivityLambda(this, 24)::invoke)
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
            player = VideoPlayerImpl(this@VideoClipActivity, projectViewModel().resolveVideoPath())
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
                Triple(null, emptyList<CaptionStyle2>(), ShotJsonStore.readPagStyles(shotPath).orEmpty())
            }
            val transforms = async(Dispatchers.IO) { ShotJsonStore.readTransforms(shotPath)?.toList().orEmpty() }
            val shotConfigs = async(Dispatchers.IO) { checkNotNull(ShotJsonStore.readShotConfigs(shotPath)) }
            // The clips and the view model share the transforms: a moved element is saved from there.
            transformViewModel().transformList = transforms.await().toMutableList()
            ShotClipLoader(this@VideoClipActivity, styles, transforms, shotConfigs).load()
            // The captions: the shot's template style, highlights and captions into their view model.
            val captions = getCaptionEditViewModel()
            captions.shotVideoMetadata = projectViewModel().metadata
            val style = Ref.ObjectRef<CaptionStyle2?>()
            withContext(Dispatchers.IO) { captionStyles.load(shotPath); TemplateLoadLambda(shotPath, style, captionStyles)(this) }
            val configs = shotConfigs.await()
            captions.loadShotSuspend(shotPath, shotPath, configs.aiTranslateType, configs.resolveTranslateLanguage())
            // The captions' text editor aligns edited text with the shot's recognised words.
            captions.captionTextEditManager = CaptionPhraseAligner(captions.captionLanguage, null, captions.shotVideoMetadata, style.element!!, withContext(Dispatchers.IO) { ArrayList(ShotJsonStore.readAsr(shotPath, false).orEmpty().flatMap { it.phrases }) })
            // The shot's recognised sentences, cuts and (through the view model's set-up) zooms, which the editor's trim and AI zoom menus work on.
            captions.sentences = withContext(Dispatchers.IO) { ShotJsonStore.readAsr(shotPath, false) ?: emptyArray() }
            withContext(Dispatchers.IO) { captions.timelineCutManager.loadTrimData(shotPath, ShotJsonStore.readCaptions(shotPath)?.toList().orEmpty()) }
            VideoClipInitCoroutine(this@VideoClipActivity, null)()
            shotConfigHolder.path = shotPath
            shotConfigHolder.config.value = configs
            captions.postCaptions(ShotJsonStore.readCaptions(shotPath)?.toList().orEmpty(), true)
        }
    }
}
