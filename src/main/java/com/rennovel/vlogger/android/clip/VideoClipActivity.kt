package com.rennovel.vlogger.android.clip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.MutableLiveData
import com.giphy.sdk.core.models.Media
import com.rennovel.vlogger.android.clip.enhance.PickAudioActivity
import java.io.File
import unnamed.AudioDenoiseViewModel
import unnamed.CommonUtils
import unnamed.GifPickerSettings
import unnamed.GifSelectionListener
import unnamed.IoDispatcher2
import unnamed.Logger2
import unnamed.NoiseReductionDialog
import unnamed.NoiseReductionSuccess
import unnamed.PickAudioScreens
import unnamed.ProgressState2
import unnamed.SaveMediaCoroutine
import unnamed.VideoNoiseReductionJob
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.card.MaterialCardView
import com.rennovel.base.activity.BaseActivity
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.view.ElementTransformControlView
import kotlinx.coroutines.CoroutineScope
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
        initializer { CaptionEditViewModel(createSavedStateHandle(), ShotConfigHolder(), captionStyles, AiHighlightRepository()) }
    }).get(CaptionEditViewModel::class.java)

    /** The shot's transforms, which its elements and captions are placed by. */
    fun transformViewModel(): TransformViewModel = ViewModelProvider(this, viewModelFactory {
        initializer { TransformViewModel(createSavedStateHandle()) }
    }).get(TransformViewModel::class.java)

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

    /** The audio picker: the path of the sound picked, or null. */
    val soundPickerLauncher = registerForActivityResult(object : ActivityResultContract<Unit, String?>() {
        override fun createIntent(context: Context, input: Unit) = Intent(context, PickAudioActivity::class.java)
        override fun parseResult(resultCode: Int, intent: Intent?) = intent?.getStringExtra(PickAudioScreens.EXTRA_AUDIO_PATH)
    }) { onPickAudioResult(it) }

    /** A picked sound is copied into the shot's folder and becomes its audio clip at the current position; nothing picked adds nothing. */
    fun onPickAudioResult(audioPath: String?) {
        Logger2.debug(TAG, "pick audio : $audioPath")
        audioPath ?: return
        val editor = editorViewModel()
        val position = editor.currentPosition.coerceAtLeast(0)
        val assetId = audioPath.substring(audioPath.lastIndexOf('/') + 1, audioPath.lastIndexOf('.'))
        val fileName = "audio-" + audioPath.substring(audioPath.lastIndexOf('/') + 1)
        lifecycleScope.launch {
            withContext(IoDispatcher2.io) { File(audioPath).copyTo(File(editor.getShotDirectory(), fileName), true) }
            editor.shotAssetManager.addAsset(assetId, fileName)
            editor.addAudioClip(position, projectViewModel().metadata.duration, fileName, assetId)
        }
    }

    /** Noise reduction of the shot's audio, and its progress dialog while it runs. */
    fun noiseReductionViewModel(): AudioDenoiseViewModel = ViewModelProvider(this).get(AudioDenoiseViewModel::class.java)
    var noiseReductionDialog: NoiseReductionDialog? = null

    fun prepareForNoiseReduction() {
        noiseReductionViewModel().folderName = editorViewModel().shotPath
    }

    /** A level picked: the shot's audio is denoised (a running job keeps on; a denoised shot only takes the new level). */
    fun onNoiseReductionLevelChecked(level: VideoNoiseReductionLevel) {
        prepareForNoiseReduction()
        val viewModel = noiseReductionViewModel()
        val state = viewModel.playbackState
        if (state.value is ProgressState2) return
        if (state.value is NoiseReductionSuccess) {
            state.postValue(NoiseReductionSuccess("", level, true))
        } else {
            Logger2.log(viewModel.logTag, "start video noise reduction with level : $level")
            @Suppress("UNCHECKED_CAST")
            viewModel.viewModelScope.launch(IoDispatcher2.io, block = VideoNoiseReductionJob(viewModel, level, null) as suspend CoroutineScope.() -> Unit)
            noiseReductionDialog = NoiseReductionDialog().also { it.show(supportFragmentManager, null) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shotPath = intent.getStringExtra("shot_path") ?: return finish()
        projectViewModel().projectName = shotPath
        editorViewModel().shotPath = shotPath
        backgroundViewModel().currentFolder = shotPath
        transformViewModel().shotPath = shotPath
        val root = layoutInflater.inflate(R.layout.activity_video_clip, null) as FrameLayout
        binding = ActivityVideoClipBinding(root, root.requireViewById<MaterialCardView>(R.id.card_view_player_view), root.requireViewById<ElementTransformControlView>(R.id.element_transform_control_view))
        setContentView(root)
        root.addOnLayoutChangeListener(VideoClipLayoutListener(this, 0))
        binding.cardViewPlayerView.addOnLayoutChangeListener(VideoClipLayoutListener(this, 1))
        // The shot's pictures as element views on the layer.
        editorViewModel().imageClips.observe(this) { binding.elementTransformControlView.updateImageClipViews(it) }
        lifecycleScope.launch {
            val shotAssets = loadShotAssets(this@VideoClipActivity)
            editorViewModel().shotAssetManager = shotAssets
            backgroundViewModel().shotAssetManager = shotAssets
            projectViewModel().metadata = ShotJsonStore.readShotVideoMetadata(shotPath)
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
            captions.postCaptions(ShotJsonStore.readCaptions(shotPath)?.toList().orEmpty(), true)
        }
    }
}
