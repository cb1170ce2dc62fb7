package unnamed

import android.util.Size
import com.rennovel.base.bi.ButtonClick
import com.rennovel.base.util.Constant
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.DenoiseStrength
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.aiedit.AiText
import com.rennovel.vlogger.android.clip.bi.CaptionSettings
import com.rennovel.vlogger.android.clip.bi.VideoEditSession
import com.rennovel.vlogger.android.clip.bi.VideoExportSettings
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.AudioClip
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.VideoClip
import com.rennovel.vlogger.android.clip.view.CaptionView
import com.rennovel.vlogger.android.clip.view.ElementTransformControlView
import com.rennovel.vlogger.android.clip.view.GifClipView
import com.rennovel.vlogger.android.clip.view.ImageClipView
import com.rennovel.vlogger.android.clip.view.PagStyledTextClipView
import com.rennovel.vlogger.android.clip.view.StyledTextClipView
import com.rennovel.vlogger.android.clip.view.TransformView
import com.rennovel.vlogger.android.clip.view.VideoClipView
import com.rennovel.vlogger.android.clip.view.WatermarkView
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.squareup.picasso.Picasso

/**
 * A single Function1 whose behaviour is chosen by kind. invoke casts value to the type that kind
 * expects, so passing the wrong type throws ClassCastException. invoke always returns Unit.
 */
class ActivityLambda(val activity: VideoClipActivity, val kind: Int) : Function1<Any?, Any?> {

    private fun onPermissionList(value: Any?) {
        applyList(value as List<*>?)
    }

    /**
     * style must be non-null even when there is no player. Transition, highlight and dynamic
     * effect are applied only with a player, all at its current position. The caption view's style
     * is always applied, using EnglishUnitedStates when no caption language is configured.
     */
    private fun updateStyle(value: Any?) {
        val style = value as CaptionStyle?
        val player = activity.player
        if (player != null) {
            val viewModel = activity.editorViewModel()
            val position = (player as VideoPlayerImpl).currentPosition()
            val animated = CaptionStyleExt.hasWordAnimation(style!!)
            val enter = style.transition().enter
            val exit = style.transition().exit
            viewModel.updateTransition(position, null, exit, enter, animated)
            activity.editorViewModel().updateHighlight(player.currentPosition(), style.highlightEffect(), style.highlightStyle(), null, false)
            val effectViewModel = activity.editorViewModel()
            val effectPosition = player.currentPosition()
            val dynamicEffect = style.dynamicEffect()
            val caption = effectViewModel.currentCaption.value
            if (caption != null) {
                effectViewModel.dynamicEffectApplier.apply(effectViewModel.captionRenderer, caption, effectPosition, dynamicEffect)
            }
        }
        val currentStyle = style!!
        LogUtil.d(Log.Tag.Player, "update style")
        val shotConfigs = activity.editorViewModel().shotRepository.shotConfigs().value
        val language = (if (shotConfigs != null) ShotConfigsExt.captionLanguage(shotConfigs) else null)
            ?: AsrSupportLanguage.EnglishUnitedStates
        activity.binding.elementTransformControlView.captionView?.applyStyle(currentStyle, language)
    }

    /**
     * Null blocks are ignored. The caption is read right after updateCaption returns, so only a
     * value stored during that call is used. caption.lines must be non-null, or the cast below
     * throws.
     */
    private fun updateTextBlock(value: Any?) {
        val block = value as TextTimelineBlock?
        if (block != null) {
            val viewModel = activity.editorViewModel()
            val result = Ref.ObjectRef<Caption?>()
            viewModel.updateCaption(CaptionBlockFilter(block, 1), CaptionCapture(result))
            val caption = result.element
            if (caption != null) {
                val lines = caption.lines?.map { line ->
                    val phrases: List<Phrase> = line.phrases.map { phrase -> phrase.copy() }
                    Line(phrases, line.index, line.isEdited, line.animationInfo)
                }
                val editedCaption = caption.copy(lines as MutableList<Line>)
                viewModel.editedCaption.postValue(editedCaption)
            }
        }
    }

    /**
     * Kinds 11 and 13 show only the reason's label, which is null when reason is null. Other kinds
     * fall back to the AI zoom failure text.
     */
    fun showResultToast(reason: FailureReason?) {
        when (kind) {
            11, 13 -> {
                CommonUtils.showDefaultMessage(
                    activity,
                    reason?.label(activity)
                )
            }
            else -> {
                CommonUtils.showDefaultMessage(
                    activity,
                    reason?.label(activity) ?: activity.getString(com.rennovel.blink.android.R.string.toast_ai_zoom_failed)
                )
            }
        }
    }

    /**
     * Kind 5 shows only a non-null caption and leaves the caption editor alone. Other kinds hide
     * the caption when it is null or captionVisible is false, and show it only when captionVisible
     * is exactly true. They always pass the caption, null included, to the caption editor.
     */
    fun updateCaption(caption: Caption?) {
        when (kind) {
            5 -> {
                if (caption != null) {
                    activity.binding.elementTransformControlView.captionView?.setCaption(caption)
                    activity.setCaptionVisible(true)
                }
            }
            else -> {
                if (caption == null || activity.editorViewModel().shotRepository.captionVisible().value == false) {
                    activity.setCaptionVisible(false)
                } else {
                    activity.setCaptionVisible(activity.editorViewModel().shotRepository.captionVisible().value == true)
                    activity.binding.elementTransformControlView.captionView?.setCaption(caption)
                }
                activity.binding.captionEditor.setCaption(caption)
            }
        }
    }

    /**
     * Kind 7 sets caption visibility and, when shown, refreshes captions at the player position.
     * Kinds 8 and 9 and any other kind create or dismiss the export, loading or processing dialog.
     * shown must be non-null.
     */
    fun toggleDialog(shown: Boolean?) {
        when (kind) {
            7 -> {
                val visible = shown!!
                activity.setCaptionVisible(visible)
                if (visible) {
                    activity.player?.let {
                        LogUtil.d(VideoClipActivity.LOG_TAG, "update caption reason is caption visible updated")
                        activity.editorViewModel().refreshCaptions((it as VideoPlayerImpl).currentPosition())
                    }
                }
            }
            8 -> {
                activity.exportDialog = if (shown!!) {
                    VideoExportDialog().also {
                        it.k(activity.supportFragmentManager, null)
                    }
                } else {
                    activity.exportDialog?.e(false, false)
                    null
                }
            }
            9 -> {
                activity.loadingDialog = if (shown!!) {
                    LoadingDialog().also {
                        it.k(activity.supportFragmentManager, null)
                    }
                } else {
                    activity.loadingDialog?.e(false, false)
                    null
                }
            }
            else -> {
                activity.processingDialog = if (shown!!) {
                    ProcessingDialog().also {
                        it.k(activity.supportFragmentManager, null)
                    }
                } else {
                    activity.processingDialog?.e(false, false)
                    null
                }
            }
        }
    }

    fun applyList(list: List<*>?) {
        when (kind) {
            0 -> {
                activity.permissionLauncher.launch((list!! as List<String>).toTypedArray())
            }
            12 -> {
                CommonUtils.showDefaultMessageRes(activity, com.rennovel.blink.android.R.string.toast_apply_ai_title_success)
                activity.seekTo(0L)
                val clipTransform = activity.timelineViewModel().titleTransform(null)
                val template = activity.editorViewModel().styleRepository.titleTemplate(null)
                // first() throws on an empty list, so at least one title is required. The title is
                // added only after seeking to 0.
                val title = list!!.first() as String
                activity.clipsViewModel().addTitle(activity, title, template, clipTransform, activity.editorViewModel().shotMetadata(), true)
                activity.timelineViewModel().refresh()
                activity.editorViewModel().applyTitleTemplate(template)
                activity.editorViewModel().saveTitles()
            }
            16 -> {
                activity.editorViewModel().invalidateCaptionSize()
                val viewModel = activity.editorViewModel()
                val style = viewModel.styleRepository.captionStyle().value
                // Largest caption size across all captions for the current style
                val size: Size? = if (style != null) {
                    val language: AsrSupportLanguage? = viewModel.captionLanguage()
                    val captions = viewModel.displayCaptions.value
                    if (captions != null) {
                        // Caption sizes scale against a 360-pixel short side. For example, a
                        // 1080x1920 video gives 1080 / 360 = 3.0.
                        val scale = VideoMetaUtil.shortSide(viewModel.shotMetadata()) / 360.0f
                        val width = VideoMetaUtil.videoSize(viewModel.shotMetadata()).width
                        val layout = CaptionLayout(style, scale, width, language ?: AsrSupportLanguage.EnglishUnitedStates)
                        // Width starts at the layout minimum and height at 0, so an empty caption
                        // list yields Size(minWidth, 0). The largest width and the largest height
                        // are tracked separately and may come from different captions.
                        var maxWidth: Int = layout.minWidth()
                        var maxHeight: Int = 0
                        for (caption in captions) {
                            layout.setCaption(caption)
                            layout.measure().also { measured ->
                                maxWidth = maxWidth.coerceAtLeast(measured.width)
                                maxHeight = maxHeight.coerceAtLeast(measured.height)
                            }
                        }
                        Size(maxWidth, maxHeight)
                    } else {
                        null
                    }
                } else {
                    null
                }
                // With no style or no captions the view keeps its previous size. The caption list
                // is still refreshed below whenever a player exists.
                if (size != null) {
                    activity.binding.elementTransformControlView.captionView?.updateSize(size, true)
                }
                activity.player?.let {
                    LogUtil.d(VideoClipActivity.LOG_TAG, "update caption reason is caption list updated")
                    activity.editorViewModel().refreshCaptionList((it as VideoPlayerImpl).currentPosition(), true, true)
                }
            }
            20 -> {
                activity.binding.elementTransformControlView.updateImageClipViews(list!! as List<ImageClip>)
            }
            21 -> {
                activity.binding.elementTransformControlView.also { controlView ->
                    val gifClips = list!! as List<GifClip>
                    val views = controlView.gifClipViews
                    val layoutBinding = controlView.binding
                    for (gifClip in gifClips) {
                        var gifClipView = views.firstOrNull { (it.element as GifClip?)?.id == gifClip.id }
                        if (gifClipView == null) {
                            val listener = controlView.gifListener
                            // clipClass is fixed to GifClip, so the when always builds a
                            // GifClipView and the cast below holds.
                            val clipClass: Class<*> = GifClip::class.java
                            val created = when (clipClass) {
                                Caption::class.java -> CaptionView(controlView.context)
                                    .also { layoutBinding.layoutCaptionController.addView(it, -2, -2) }
                                StyledTextClip::class.java -> StyledTextClipView(controlView.context)
                                    .also { layoutBinding.layoutStyledTextClipController.addView(it, -2, -2) }
                                ImageClip::class.java -> ImageClipView(controlView.context)
                                    .also { layoutBinding.layoutImageClipController.addView(it, -2, -2) }
                                VideoClip::class.java -> VideoClipView(controlView.context)
                                    .also { layoutBinding.layoutVideoClipController.addView(it, -2, -2) }
                                GifClip::class.java -> GifClipView(controlView.context)
                                    .also { layoutBinding.layoutGifClipController.addView(it, -2, -2) }
                                WatermarkClip::class.java -> WatermarkView(controlView.context)
                                    .also { layoutBinding.layoutWatermarkController.addView(it, -2, -2) }
                                PagStyledTextClip::class.java -> PagStyledTextClipView(controlView.context)
                                    .also { layoutBinding.layoutPagClipController.addView(it, -2, -2) }
                                else -> null
                            }
                            if (created != null) {
                                created.setParentSize(controlView.canvasWidth, controlView.canvasHeight)
                                created.touchEnable = controlView.touchEnable
                                created.listener = ElementViewListener(controlView, listener, created, 0)
                            }
                            gifClipView = created as GifClipView
                            gifClipView.element = gifClip
                            val imageSize = Size(gifClip.frameWidth, gifClip.frameHeight)
                            val imageView = gifClipView.imageView
                            displayZoomImageWithGlide(imageView, imageSize)
                            imageView.setImageBitmap(gifClip.currentFrame)
                            gifClipView.resize(imageSize)
                            gifClip.transform?.let { transform ->
                                TransformView.applyTransform(gifClipView, transform)
                            }
                            views.add(gifClipView)
                        } else if (gifClip.isMuted) {
                            gifClipView.imageView.setImageBitmap(gifClip.currentFrame)
                        }
                        ElementTransformControlView.setElementVisible(gifClipView, gifClip.isMuted)
                    }

                    views.filter { gifClipView ->
                        gifClips.find { it.id == (gifClipView.element as GifClip?)?.id } == null
                    }.forEach { gifClipView ->
                        layoutBinding.layoutGifClipController.removeView(gifClipView)
                        views.remove(gifClipView)
                        if (controlView.selectedView == gifClipView) {
                            controlView.clearSelection()
                        }
                    }
                }
            }
            22 -> {
                val mixController = activity.audioMixController()
                val audioClips = list!! as List<AudioClip>
                val trimmedRanges = activity.editorViewModel().trimManager.trimmedRanges()
                val captions = activity.editorViewModel().captions.value
                val trimmedInfoList = VideoMetaUtil.buildTrimmedInfo(trimmedRanges, captions ?: emptyList())
                val handledIds = ArrayList<String>()
                for (audioClip in audioClips) {
                    if (mixController.audioInfos.keys.contains(audioClip.id)) {
                        val audioInfos = mixController.audioInfos
                        val id = audioClip.id
                        var audioInfo = audioInfos[id]!!
                        // start and end are multiplied by 1000 to compare with startUs and endUs,
                        // so a start of 2500 becomes 2500000. Only a changed range builds a new
                        // info. With no engine, the old info is put back unchanged and the clip
                        // still counts as handled.
                        if (audioClip.start * 1000L != audioInfo.startUs || audioClip.end * 1000L != audioInfo.endUs) {
                            val engine = mixController.engine
                            if (engine != null) {
                                audioInfo = MixAudioInfo()
                                audioInfo.path = audioClip.path()
                                audioInfo.startUs = audioClip.start * 1000L
                                audioInfo.endUs = audioClip.end * 1000L
                                audioInfo.repeatMode = AudioRepeatMode.REPEAT_RANGE
                                audioInfo.clipId = audioClip.id
                                engine.update(MixAudioExt.applyTrim(audioInfo, trimmedInfoList))
                            }
                        }
                        audioInfos[id] = audioInfo
                        handledIds.add(audioClip.id)
                        continue
                    }
                    LogUtil.d(mixController.logTag, "mix audio with path : " + audioClip.path())
                    val path = audioClip.path()
                    val newInfo: MixAudioInfo?
                    if (!File(path).exists()) {
                        newInfo = null
                    } else {
                        newInfo = MixAudioInfo()
                        newInfo.path = audioClip.path()
                        newInfo.startUs = audioClip.start * 1000L
                        newInfo.endUs = audioClip.end * 1000L
                        newInfo.repeatMode = AudioRepeatMode.REPEAT_RANGE
                        newInfo.clipId = audioClip.id
                        val engine = mixController.engine
                        if (engine != null) {
                            val trimmedInfo = MixAudioExt.applyTrim(newInfo, trimmedInfoList)
                            val mixer = engine.mixer
                            // The mixer's list is changed only while holding the mixer's own lock,
                            // so these edits are serialised with any other block that locks the
                            // mixer.
                            synchronized(mixer) {
                                mixer.audioInfos.add(trimmedInfo)
                            }
                        }
                    }
                    if (newInfo != null) {
                        // The map keeps newInfo itself, while the mixer receives applyTrim's
                        // result. Kind 17 later reapplies the trim to the map entries.
                        mixController.audioInfos[audioClip.id] = newInfo
                        handledIds.add(audioClip.id)
                    }
                }
                // Remove audio that is no longer part of the project
                val unusedInfos = ArrayList<MixAudioInfo>()
                // Unused entries are collected first and removed in a second loop, because
                // removing from audioInfos while iterating it would fail. An entry is unused when
                // no clip in the incoming list recorded its key in handledIds.
                for ((key, audioInfo) in mixController.audioInfos) {
                    if (!handledIds.contains(key)) {
                        unusedInfos.add(audioInfo)
                    }
                }
                for (audioInfo in unusedInfos) {
                    val engine = mixController.engine
                    if (engine != null) {
                        val mixer = engine.mixer
                        synchronized(mixer) {
                            mixer.audioInfos.removeIf(AudioInfoMatcher(audioInfo, 1))
                            AudioCache.cache.remove(AudioCache.keyOf(audioInfo))
                        }
                    }
                    // The map entry is removed even when there is no engine. The mixer list and
                    // AudioCache are only touched when an engine exists. Removal goes by clipId,
                    // which equals the key because both are set from audioClip.id.
                    mixController.audioInfos.remove(audioInfo.clipId)
                }
            }
            23 -> {
                activity.binding.elementTransformControlView.also { controlView ->
                    val styledTextClips = list!! as List<StyledTextClip>
                    val views = controlView.styledTextClipViews
                    for (styledTextClip in styledTextClips) {
                        var styledTextClipView = views.firstOrNull { (it.element as StyledTextClip?)?.id == styledTextClip.id }
                        if (styledTextClipView == null) {
                            styledTextClipView = controlView.createStyledTextClipView(styledTextClip)
                            views.add(styledTextClipView)
                        } else {
                            when {
                                // An existing view is restyled only when both flags are set.
                                // styleChanged is then cleared so the same style is not applied
                                // again on the next update. A changed style on a clip with isMuted
                                // false stays pending until isMuted becomes true.
                                styledTextClip.styleChanged && styledTextClip.isMuted -> {
                                    val style = styledTextClip.style
                                    if (style != null) {
                                        styledTextClipView.setCaptionStyle(style)
                                    }
                                    styledTextClipView.setText(styledTextClip.text)
                                    styledTextClip.styleChanged = false
                                }
                            }
                        }
                        // The transform is reapplied on every update, to new and existing views.
                        styledTextClip.transform?.let { transform ->
                            TransformView.applyTransform(styledTextClipView, transform)
                        }
                        ElementTransformControlView.setElementVisible(styledTextClipView, styledTextClip.isMuted)
                    }

                    views.filter { styledTextClipView ->
                        styledTextClips.find { it.id == (styledTextClipView.element as StyledTextClip?)?.id } == null
                    }.forEach { styledTextClipView ->
                        controlView.binding.layoutStyledTextClipController.removeView(styledTextClipView)
                        controlView.styledTextClipViews.remove(styledTextClipView)
                        if (controlView.selectedView == styledTextClipView) {
                            controlView.clearSelection()
                        }
                    }
                }
            }
            else -> {
                activity.binding.elementTransformControlView.also { controlView ->
                    val pagClips = list!! as List<PagStyledTextClip>
                    val views = controlView.pagStyledTextClipViews
                    for (pagStyledTextClip in pagClips) {
                        val pagStyledTextClipView = (views.find { (it.element as PagStyledTextClip?)?.id == pagStyledTextClip.id }
                            ?: controlView.createPagStyledTextClipView(pagStyledTextClip))
                            .also { pagStyledTextClipView ->
                                when {
                                    // needsRebind takes precedence and is cleared after binding,
                                    // so each request causes one rebind. Without it, only the text
                                    // is refreshed, and only when isMuted is set. The template is
                                    // applied on every pass either way.
                                    pagStyledTextClip.needsRebind -> {
                                        pagStyledTextClipView.setClip(pagStyledTextClip)
                                        pagStyledTextClipView.setTextContent(pagStyledTextClip.textContent)
                                        pagStyledTextClip.needsRebind = false
                                    }
                                    pagStyledTextClip.isMuted -> {
                                        pagStyledTextClipView.setTextContent(pagStyledTextClip.textContent)
                                    }
                                }
                                pagStyledTextClipView.applyTemplate(pagStyledTextClip.template)
                            }
                        pagStyledTextClip.transform?.let { transform ->
                            TransformView.applyTransform(pagStyledTextClipView, transform)
                        }
                        ElementTransformControlView.setElementVisible(pagStyledTextClipView, pagStyledTextClip.isMuted)
                    }

                    views.filter { pagStyledTextClipView ->
                        pagClips.find { it.id == (pagStyledTextClipView.element as PagStyledTextClip?)?.id } == null
                    }.forEach { pagStyledTextClipView ->
                        controlView.binding.layoutPagClipController.removeView(pagStyledTextClipView)
                        controlView.pagStyledTextClipViews.remove(pagStyledTextClipView)
                        if (controlView.selectedView == pagStyledTextClipView) {
                            controlView.clearSelection()
                        }
                    }
                }
            }
        }
    }

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> onPermissionList(value)
            1 -> activity.entrance = value as String
            // The caption is set and prepared before its lines are broken and applied.
            // postInvalidate lets the redraw be requested from any thread. The caption editor is
            // refreshed only when value is non-null.
            2 -> {
                val unit = value as Unit?
                val captionView = activity.binding.elementTransformControlView.captionView
                if (captionView != null) {
                    val caption = captionView.element
                    if (caption != null) {
                        val textView = captionView.textView
                        val captionLayout = textView.captionLayout
                        if (captionLayout != null) {
                            captionLayout.setCaption(caption)
                            captionLayout.prepare(caption)
                            captionLayout.applyLines(CaptionLineBreaker.breakLines(captionLayout))
                            textView.postInvalidate()
                        }
                    }
                }
                if (unit != null) {
                    activity.binding.captionEditor.refresh()
                }
            }
            3 -> {
                // Kind 3 requires a non-null Transform.
                val transform = (value as Transform?)!!
                LogUtil.d(Log.Tag.Player, "update transform")
                val captionView = activity.binding.elementTransformControlView.captionView
                if (captionView != null) {
                    TransformView.applyTransform(captionView, transform)
                }
            }
            4 -> updateTextBlock(value)
            5 -> updateCaption(value as Caption?)
            6 -> updateStyle(value)
            7, 8, 9, 10 -> toggleDialog(value as Boolean?)
            11, 13, 14 -> showResultToast(value as FailureReason?)
            12, 16, 20, 21, 22, 23, 27 -> applyList(value as List<*>?)
            15 -> {
                val action = value as EditAction?
                when (action) {
                    EditAction.AutoEdit -> {
                        val captions = activity.editorViewModel().captions.value
                        if (captions != null) {
                            val viewModel = activity.editorViewModel()
                            val onSuccess = ActivityAction(activity, 3)
                            val onFail = ActivityLambda(activity, 11)
                            // An already auto-edited state reports success at once, without
                            // uploading captions again.
                            if (viewModel.editState.isAutoEdited()) {
                                onSuccess.invoke()
                            } else {
                                viewModel.autoEditLoading.value = true
                                // Each request uploads under a new name, for example
                                // projects/<projectId>/captions/<random UUID>.json.
                                val fileName = "${UUID.randomUUID()}.json"
                                val remotePath = "projects/" + viewModel.projectId + "/captions/" + fileName
                                val uploadList = CaptionConverter.toUploadList(captions)
                                viewModel.autoEditJob = viewModel.viewModelScope.launch(Dispatchers.IO, block = AutoEditTask(viewModel, uploadList, fileName, remotePath, onSuccess, onFail, null))
                            }
                        }
                    }
                    EditAction.UndoAutoEdit -> {
                        activity.editorViewModel().restoreCaptions()
                        activity.editorViewModel().clearAutoEdit()
                    }
                    EditAction.AutoTrim, EditAction.AutoTrimSilenceOnly, EditAction.UndoAutoTrim -> {
                        val viewModel = activity.editorViewModel()
                        val applyTrim = action != EditAction.UndoAutoTrim
                        val includeFillers = action == EditAction.AutoTrim
                        val blocks = viewModel.textBlocks.value
                        val trimmedDuration: Long?
                        if (blocks != null) {
                            val trimManager = viewModel.trimManager
                            val fillerRanges = trimManager.fillerRanges
                            val silenceRanges = trimManager.silenceRanges
                            if (applyTrim) {
                                val silences = ArrayList<LongRange>()
                                val fillers = ArrayList<LongRange>()
                                for (block in blocks) {
                                    // Silences longer than a second are trimmed
                                    if (block.isSilence && block.duration > 1000L) {
                                        // Ranges are half-open: a block at 2000 lasting 1500 gives
                                        // 2000 until 3500.
                                        silences.add(block.start until block.duration + block.start)
                                        continue
                                    }
                                    if (!block.isProtected && includeFillers && trimManager.fillerWordRegex.matches(block.text)) {
                                        fillers.add(block.start until block.duration + block.start)
                                    }
                                }
                                // Silence ranges are always replaced. Filler ranges are replaced
                                // only for AutoTrim, so AutoTrimSilenceOnly leaves earlier filler
                                // ranges in place.
                                silenceRanges.clear()
                                silenceRanges.addAll(silences)
                                if (includeFillers) {
                                    fillerRanges.clear()
                                    fillerRanges.addAll(fillers)
                                }
                                var silenceTotal = 0L
                                for (range in silenceRanges) {
                                    silenceTotal += range.last - range.first
                                }
                                var fillerTotal = 0L
                                if (includeFillers) {
                                    for (range in fillerRanges) {
                                        fillerTotal += range.last - range.first
                                    }
                                }
                                trimmedDuration = silenceTotal + fillerTotal
                            } else {
                                silenceRanges.clear()
                                if (includeFillers) {
                                    fillerRanges.clear()
                                }
                                trimmedDuration = null
                            }
                        } else {
                            trimmedDuration = null
                        }
                        val player = activity.player
                        if (player != null) {
                            LogUtil.d(VideoClipActivity.LOG_TAG, "update caption reason is video trimmed updated")
                            activity.editorViewModel().refreshTrimmedCaptions((player as VideoPlayerImpl).currentPosition())
                            if (action == EditAction.AutoTrim || action == EditAction.AutoTrimSilenceOnly) {
                                // Only a computed total of exactly 0 shows the no-silence title. A
                                // null total, from missing text blocks, still shows the success
                                // title. The dialog needs a player and never appears for
                                // UndoAutoTrim.
                                val title = if (trimmedDuration == null || trimmedDuration != 0L) {
                                    activity.getString(com.rennovel.blink.android.R.string.dialog_title_trim_success, "1")
                                } else {
                                    activity.getString(com.rennovel.blink.android.R.string.dialog_title_trim_no_silence)
                                }
                                val builder = MessageDialogBuilder()
                                builder.titleText = title
                                builder.positiveTextRes = com.rennovel.blink.android.R.string.general_ok
                                builder.singleButton = true
                                builder.build().k(activity.supportFragmentManager, null)
                            }
                        }
                    }
                    EditAction.AiTitle -> {
                        val captions = activity.editorViewModel().captions.value
                        if (captions != null) {
                            val aiTitleViewModel = activity.aiTitleViewModel()
                            val languageCode = activity.editorViewModel().captionLanguage().langTag
                            val onSuccess = ActivityLambda(activity, 12)
                            val onFail = ActivityLambda(activity, 13)
                            val aiTitles = aiTitleViewModel.aiTitles
                            // Titles already fetched go straight to kind 12, which takes the first
                            // one.
                            if (aiTitles != null) {
                                onSuccess.invoke(aiTitles.titles)
                            } else {
                                aiTitleViewModel.loading.value = true
                                val fileName = "${UUID.randomUUID()}.json"
                                val remotePath = "projects/" + aiTitleViewModel.projectId + "/captions/" + fileName
                                val previousJob = aiTitleViewModel.job
                                if (previousJob != null) {
                                    previousJob.cancel(null)
                                }
                                val scope = aiTitleViewModel.viewModelScope
                                val successCallback = AiTitleCallback(aiTitleViewModel, onSuccess, 0)
                                val failCallback = AiTitleCallback(aiTitleViewModel, onFail, 1)
                                aiTitleViewModel.job = scope.launch(Dispatchers.IO, block = AiTitleTask(captions, aiTitleViewModel, fileName, remotePath, languageCode, successCallback, failCallback, null))
                            }
                        }
                    }
                    EditAction.UndoAiTitle -> {
                        val clipsViewModel = activity.clipsViewModel()
                        val tracks = clipsViewModel.tracks.value
                        val selectedTitle = clipsViewModel.selectedTitle.value
                        val clip: Clip?
                        if (selectedTitle != null) {
                            val id = selectedTitle.id
                            val trackIndex = tracks.indexOfFirst { track -> track.elements.any { it.id == id } }
                            clip = clipsViewModel.removeClip(trackIndex, id)
                        } else {
                            clip = null
                        }
                        if (clip != null) {
                            activity.timelineViewModel().scrollTo(clip.startTime)
                            // Only a PagStyledTextClip carries an original template to restore.
                            // Titles are refreshed even when nothing was removed.
                            if (clip is PagStyledTextClip) {
                                activity.editorViewModel().restoreTitleStyle(clip.originalTemplate)
                            }
                        }
                        activity.editorViewModel().refreshTitles()
                    }
                    EditAction.AiZoom -> {
                        ButtonClickReporter.report(ButtonClick("/video_editor/apply_ai_zoom"))
                        val viewModel = activity.editorViewModel()
                        val shotConfigs = activity.editorViewModel().shotRepository.shotConfigs().value
                        val language: AsrSupportLanguage?
                        if (shotConfigs != null) {
                            val code = if (shotConfigs.translateType == AiTranslateType.VoiceTranslated) {
                                shotConfigs.targetLanguage!!
                            } else {
                                shotConfigs.language
                            }
                            language = AsrSupportLanguage.fromCode(code)
                        } else {
                            language = null
                        }
                        // AI zoom requires shot configs whose language code AsrSupportLanguage
                        // recognises; otherwise this throws before any request is made. For
                        // voice-translated shots the target language is used and must be set.
                        val asrLanguage = language!!
                        val onSuccess = ActivityAction(activity, 4)
                        val onFail = ActivityLambda(activity, 14)
                        val sentences = viewModel.sentences
                        if (sentences != null) {
                            val aiTexts = ArrayList<AiText>(sentences.size)
                            for (sentence in sentences) {
                                val words = sentence.phrases.map { phrase ->
                                    var text = phrase.text
                                    // Append trailing punctuation unless the word already ends with one
                                    if (phrase.punctuation.length > 0 && text.length > 0) {
                                        // For example, "Hello" with punctuation "," becomes
                                        // "Hello,". Empty text and empty punctuation are never
                                        // joined.
                                        if (!PunctuationSet.endMarks.contains(text.last())) {
                                            text = text + phrase.punctuation
                                        }
                                    }
                                    AiWord(phrase.startTime, text)
                                }
                                aiTexts.add(AiText(words, sentence.text))
                            }
                            val allSentences = viewModel.sentences
                            if (allSentences != null) {
                                val phrases = ArrayList<Phrase>()
                                for (sentence in allSentences) {
                                    phrases.addAll(sentence.phrases)
                                }
                                val zoomManager = viewModel.aiZoomManager()
                                val zoomPoints = zoomManager.zoomPoints
                                // Zoom points already present are applied locally, and success is
                                // reported without a new request. Otherwise any earlier job is
                                // cancelled before a new one replaces it.
                                if (zoomPoints == null) {
                                    val fileName = "${UUID.randomUUID()}.json"
                                    val remotePath = "projects/" + viewModel.projectId + "/captions/" + fileName
                                    viewModel.aiZoomLoading.value = true
                                    val previousJob = viewModel.aiZoomJob
                                    if (previousJob != null) {
                                        previousJob.cancel()
                                    }
                                    viewModel.aiZoomJob = viewModel.viewModelScope.launch(block = AiZoomTask(viewModel, aiTexts, fileName, remotePath, phrases, asrLanguage, onFail, onSuccess, null))
                                } else {
                                    zoomManager.applyZoom(zoomPoints, phrases, asrLanguage)
                                    onSuccess.invoke()
                                }
                            }
                        }
                    }
                    EditAction.UndoAiZoom -> {
                        ButtonClickReporter.report(ButtonClick("/video_editor/cancel_ai_zoom"))
                        val viewModel = activity.editorViewModel()
                        val zoomManager = viewModel.aiZoomManager()
                        // changed is set after the ranges are cleared and before the view model
                        // reset and the preview refresh.
                        zoomManager.zoomRanges.clear()
                        zoomManager.changed = true
                        viewModel.resetAiZoom()
                        activity.editorViewModel().refreshPreview()
                    }
                    else -> {}
                }
            }
            17 -> {
                val trimmedRanges = activity.editorViewModel().trimManager.trimmedRanges()
                val captions = activity.editorViewModel().captions.value
                val trimmedInfo = VideoMetaUtil.buildTrimmedInfo(trimmedRanges, captions ?: emptyList())
                val player = activity.player
                if (player != null) {
                    // The shared trim list is cleared and refilled under the class lock, so a
                    // reader holding the same lock never sees it half filled. It is updated only
                    // when a player exists, while audio is re-trimmed regardless.
                    synchronized(PlayerTrimStore::class.java) {
                        val store = PlayerTrimStore.trimmedInfo
                        store.clear()
                        store.addAll(trimmedInfo)
                    }
                }
                val mixController = activity.audioMixController()
                // Each stored entry is trimmed again against the current ranges. Nothing is
                // updated when there is no engine.
                for (audioInfo in mixController.audioInfos.values) {
                    val trimmed = MixAudioExt.applyTrim(audioInfo, trimmedInfo)
                    val engine = mixController.engine
                    if (engine != null) {
                        engine.update(trimmed)
                    }
                }
            }
            18 -> updateCaption(value as Caption?)
            19 -> {
                val strength = value as BackgroundBlurStrength?
                strength?.let {
                    val background = activity.virtualBackgroundViewModel().virtualBackground.value
                    if (background == null) {
                        // Without a virtual background, Off switches virtual background rendering
                        // off and any other strength applies blur. With a background, the strength
                        // is passed along with it.
                        if (it == BackgroundBlurStrength.Off) {
                            activity.videoSurfaceView?.compositionFilterRender?.setVirtualBackgroundEnabled(false)
                        } else {
                            activity.applyBackgroundBlur(it)
                        }
                    } else {
                        activity.applyVirtualBackground(background, it)
                    }
                    activity.editorViewModel().let { viewModel ->
                        if (viewModel.shotMetadata().blurStrength != it) {
                            val metadata = viewModel.shotMetadata()
                            metadata.blurStrength = it
                            ProjectStorage.saveMetadata(viewModel.projectId, viewModel.shotMetadata())
                        }
                    }
                }
            }
            24 -> {
                val styledTextClip = value as StyledTextClip?
                if (styledTextClip != null) {
                    activity.binding.elementTransformControlView.also { controlView ->
                        val styledTextClipView = controlView.styledTextClipViews.firstOrNull {
                            (it.element as StyledTextClip?)?.isEditing == true
                        }
                        if (styledTextClipView != null) {
                            styledTextClipView.setCaptionStyle(styledTextClip.style!!)
                            styledTextClipView.setText(styledTextClip.text)
                            styledTextClipView.showControls(true)
                        }
                    }
                }
            }
            25 -> {
                val pagStyledTextClip = value as PagStyledTextClip?
                if (pagStyledTextClip != null) {
                    activity.binding.elementTransformControlView.also { controlView ->
                        val pagStyledTextClipView = controlView.pagStyledTextClipViews.firstOrNull {
                            (it.element as PagStyledTextClip?)?.isEditing == true
                        }
                        if (pagStyledTextClipView != null) {
                            when {
                                pagStyledTextClip.needsRebind -> {
                                    pagStyledTextClipView.setClip(pagStyledTextClip)
                                    pagStyledTextClipView.setTextContent(pagStyledTextClip.textContent)
                                    pagStyledTextClipView.applyTemplate(pagStyledTextClip.template)
                                    pagStyledTextClip.needsRebind = false
                                }
                                else -> {
                                    pagStyledTextClipView.setTextContent(pagStyledTextClip.textContent)
                                }
                            }
                        }
                    }
                }
            }
            26 -> {
                activity.binding.elementTransformControlView.selectClip(value as TrackElement?)
            }
            28 -> {
                val background = value as VirtualBackground?
                val strength = activity.virtualBackgroundViewModel().blurStrength.value ?: BackgroundBlurStrength.Off
                if (background == null) {
                    if (strength == BackgroundBlurStrength.Off) {
                        val render = activity.videoSurfaceView?.compositionFilterRender
                        if (render != null) {
                            render.setVirtualBackgroundEnabled(false)
                            val currentStrength = activity.virtualBackgroundViewModel().blurStrength.value
                            if (currentStrength != null && currentStrength != BackgroundBlurStrength.Off) {
                                activity.applyBackgroundBlur(currentStrength)
                            }
                            render.requestRender()
                        }
                    } else {
                        activity.applyBackgroundBlur(strength)
                    }
                } else {
                    activity.applyVirtualBackground(background, strength)
                }

                val clipsViewModel = activity.clipsViewModel()
                if (background == null) {
                    // At most one virtual background is stored. Removing saves only if the list
                    // had entries. Setting replaces the list and saves only when the id differs,
                    // so picking the same background again causes no write.
                    if (!clipsViewModel.clips?.virtualBackgrounds.isNullOrEmpty()) {
                        clipsViewModel.clips?.virtualBackgrounds?.clear()
                        val clips = clipsViewModel.clips
                        if (clips != null) {
                            ProjectStorage.saveClips(clips, clipsViewModel.projectId)
                        }
                    }
                } else {
                    val current = clipsViewModel.clips?.virtualBackgrounds?.firstOrNull() as VirtualBackground?
                    if (current == null || current.id != background.id) {
                        clipsViewModel.clips?.virtualBackgrounds?.clear()
                        clipsViewModel.clips?.virtualBackgrounds?.add(background)
                        val clips = clipsViewModel.clips
                        if (clips != null) {
                            ProjectStorage.saveClips(clips, clipsViewModel.projectId)
                        }
                    }
                }
            }
            else -> {
                BiReporter.report(ButtonClick("/video_editor/export"), ButtonClick::class.java)
                if (activity.editorViewModel().styleRepository.captionStyle().value != null) {
                    val style = activity.editorViewModel().styleRepository.captionStyle().value!!
                    // captionList must hold a value whenever a caption style is set; otherwise
                    // this throws.
                    val captionsNum = activity.editorViewModel().styleRepository.captionList().value!!.size
                    val shotConfigs = activity.editorViewModel().shotRepository.shotConfigs().value
                    val translateTargetLanguage: String
                    if (shotConfigs != null) {
                        val code = if (shotConfigs.translateType == AiTranslateType.VoiceTranslated) {
                            shotConfigs.targetLanguage!!
                        } else {
                            shotConfigs.language
                        }
                        // Unknown language codes and missing shot configs both report an empty
                        // string.
                        translateTargetLanguage = AsrSupportLanguage.fromCode(code)?.langTag ?: ""
                    } else {
                        translateTargetLanguage = ""
                    }
                    val vendor = activity.editorViewModel().asrVoteInfo?.vendor ?: ""
                    // Properties of the caption style that differ from its preset
                    var captionChanges: MutableMap<String, Any?>? = null
                    // captionChanges stays null in four cases: a custom style, a templateId with
                    // no preset, a changed styleType, or no differing property. Otherwise it maps
                    // each differing property name to the style's current value.
                    if (!style.isCustom()) {
                        val preset = CaptionStylePresets.presets.firstOrNull { it.templateId() == style.templateId() }
                        if (preset != null) {
                            val org = CaptionStyleExt.toTemplateStyle(preset)
                            val now = CaptionStyleExt.toTemplateStyle(style)
                            if (org.styleType == now.styleType) {
                                val map = LinkedHashMap<String, Any?>()
                                if (org.lineBreakMode != now.lineBreakMode) map["lineBreakMode"] = now.lineBreakMode
                                if (org.maxLinesPerPage != now.maxLinesPerPage) map["maxLinesPerPage"] = now.maxLinesPerPage
                                if (org.fontSize != now.fontSize) map["fontSize"] = now.fontSize
                                if (org.lineSpace != now.lineSpace) map["lineSpace"] = now.lineSpace
                                if (org.capitalization != now.capitalization) map["capitalization"] = now.capitalization
                                if (org.alignment != now.alignment) map["alignment"] = now.alignment
                                if (org.textColor != now.textColor) map["textColor"] = now.textColor
                                if (org.strokeColor != now.strokeColor) map["strokeColor"] = now.strokeColor
                                if (org.strokeEnabled != now.strokeEnabled) map["strokeEnabled"] = now.strokeEnabled
                                if (org.strokeType != now.strokeType) map["strokeType"] = now.strokeType
                                if (org.strokeWidth != now.strokeWidth) map["strokeWidth"] = now.strokeWidth
                                if (org.shadowColor != now.shadowColor) map["shadowColor"] = now.shadowColor
                                if (org.shadowEnabled != now.shadowEnabled) map["shadowEnabled"] = now.shadowEnabled
                                if (org.shadowBlur != now.shadowBlur) map["shadowBlur"] = now.shadowBlur
                                if (org.shadowOffsetX != now.shadowOffsetX) map["shadowOffsetX"] = now.shadowOffsetX
                                if (org.shadowOffsetY != now.shadowOffsetY) map["shadowOffsetY"] = now.shadowOffsetY
                                val orgActive = org.activeText
                                val nowActive = now.activeText
                                if (orgActive.backgroundColor != nowActive.backgroundColor) map["activeWordBackgroundColor"] = nowActive.backgroundColor
                                if (orgActive.backgroundEnabled != nowActive.backgroundEnabled) map["activeWordBackgroundEnabled"] = nowActive.backgroundEnabled
                                if (orgActive.backgroundRadius != nowActive.backgroundRadius) map["activeWordBackgroundRadius"] = nowActive.backgroundRadius
                                if (orgActive.animation != nowActive.animation) map["activeTextAnimation"] = nowActive.animation
                                if (orgActive.color != nowActive.color) map["activeWordColor"] = nowActive.color
                                if (orgActive.region != nowActive.region) map["activeWordRegion"] = nowActive.region
                                if (org.backgroundEnabled != now.backgroundEnabled) map["backgroundEnabled"] = now.backgroundEnabled
                                if (org.backgroundColor != now.backgroundColor) map["backgroundColor"] = now.backgroundColor
                                if (org.backgroundRadius != now.backgroundRadius) map["backgroundRadius"] = now.backgroundRadius
                                if (org.fontName != now.fontName) map["fontName"] = now.fontName
                                if (org.importedFontPath != now.importedFontPath) map["importedFontPath"] = now.importedFontPath
                                if (org.transitionType != now.transitionType) map["transitionType"] = now.transitionType
                                if (org.transitionTarget != now.transitionTarget) map["transitionTarget"] = now.transitionTarget
                                captionChanges = if (map.isNotEmpty()) map else null
                            }
                        }
                    }
                    // Imported templates report template id -1.
                    val templateId = if (style.importedTemplate() == null) style.templateId() else -1
                    CaptionSettings(
                        templateId,
                        !style.isCustom(),
                        style.importedTemplate() != null,
                        captionsNum,
                        captionChanges,
                        vendor,
                        translateTargetLanguage
                    ).also {
                        BiReporter.report(it, CaptionSettings::class.java)
                    }
                }
                val metadata = activity.editorViewModel().shotMetadata()
                val shotConfig = activity.editorViewModel().shotRepository.shotConfigs().value
                activity.prepareExport()
                // Any level other than MIDDLE or HIGH, including unknown values, reports Off.
                val denoiseStrength = when (metadata.noiseReductionLevel) {
                    VideoNoiseReductionLevel.MIDDLE.value -> DenoiseStrength.Medium
                    VideoNoiseReductionLevel.HIGH.value -> DenoiseStrength.Strong
                    else -> DenoiseStrength.Off
                }
                val mirrorMerge = metadata.mirrored
                // Integer division truncates, so a duration of 65432 reports as 65.
                val duration = metadata.duration / 1000
                val entrance = activity.entrance
                val videoEditSession = activity.editSession
                val backgroundBlurStrength = activity.virtualBackgroundViewModel().blurStrength.value
                // Blur counts as enabled only when a strength is set and above 0.
                val enableBackgroundBlur = backgroundBlurStrength != null && backgroundBlurStrength.strength > 0
                val automaticallyOptimizeCaptions = activity.editorViewModel().shotRepository.shotConfigs().value?.optimizeCaptions ?: false

                // This is null unless the entrance is ImportTranslateVoice, and false when there
                // are no shot configs. If neither code maps to a known language, both sides are
                // null and the result is true.
                val isLanguageSame: Boolean? = if (activity.entrance != Entrance.ImportTranslateVoice.value) {
                    null
                } else if (shotConfig == null) {
                    false
                } else {
                    AsrSupportLanguage.fromCode(shotConfig.targetLanguage)?.languageCode ==
                        AsrSupportLanguage.fromCode(shotConfig.language)?.languageCode
                }
                activity.greyscaleViewModel()
                val greyscale = (AppPreferences.get(Constant.Key.UserGreyscaleX, 0) as Number).toInt()

                VideoExportSettings(
                    denoiseStrength,
                    duration,
                    entrance,
                    mirrorMerge,
                    videoEditSession.autoTranslateCaption,
                    videoEditSession.autoDetectLanguageToTranslate,
                    videoEditSession.autoTranscribeCaption,
                    videoEditSession.autoCaptionResult,
                    videoEditSession.autoTranslateVoice,
                    videoEditSession.autoEnhanceVideo,
                    videoEditSession.translateAudio,
                    videoEditSession.aiEnhanceVoice,
                    videoEditSession.uploadLog,
                    enableBackgroundBlur,
                    automaticallyOptimizeCaptions,
                    isLanguageSame,
                    greyscale,
                    videoEditSession.voiceTranslateDenoiseLevel,
                    videoEditSession.voiceTranslateNoiseLevel,
                    videoEditSession.voiceTranslateVolume,
                    videoEditSession.aiSpliceClip,
                    videoEditSession.smartCrop
                ).also {
                    BiReporter.report(it, VideoExportSettings::class.java)
                }
                // The settings above are reported for the current session. A new session with a
                // random id is installed before export starts, so later edits are counted
                // separately.
                val editSessionId = UUID.randomUUID().toString()
                activity.editSession = VideoEditSession(editSessionId)
                VideoClipActivity.startExport(activity, ActivityAction(activity, 6))
            }
        }
        return Unit
    }

}
