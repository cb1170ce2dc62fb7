/*
 * Routes one untyped callback argument to one of many editing-screen behaviours of a
 * VideoClipActivity, chosen by the integer kind fixed when the instance is built. invoke casts the
 * value to the type that kind expects and either handles it inline or passes it to a helper:
 * applyList, updateCaption, toggleDialog or showResultToast. Each helper switches on kind again to
 * pick its own branch. Several branches build more ActivityLambda instances with other kinds and
 * hand them to background jobs as success or failure callbacks, so kind numbers act as a protocol
 * between instances. All mutable state lives in the activity, its bindings and its view models; an
 * instance holds only activity and kind.
 */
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
 * Implements Function1 so an instance can be passed wherever a one-argument callback is expected.
 * The constructor's kind decides every later branch, and invoke always returns Unit whichever
 * branch runs.
 */
class ActivityLambda(val activity: VideoClipActivity, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Used only for kind 0. It forwards to applyList, whose kind 0 branch hands the strings to the
     * activity's permission launcher.
     */
    private fun onPermissionList(value: Any?) {
        applyList(value as List<*>?)
    }

    /**
     * Handles kind 6. Effect updates that need a playback position run only while a player exists.
     * The caption view update at the end runs with or without a player. A null value throws at
     * either non-null assertion, so callers must always pass a style.
     */
    private fun updateStyle(value: Any?) {
        val style = value as CaptionStyle?
        val player = activity.player
        // Without a player there is no current position, so the transition, active-word and
        // dynamic effects are skipped. The overlay style is still applied below.
        if (player != null) {
            val viewModel = activity.getCaptionEditViewModel()
            val position = (player as VideoPlayerImpl).currentPosition()
            // The active effect's hasRegion flag becomes the final animated argument of
            // applyActiveWord below.
            val animated = style!!.activeEffect.hasRegion
            val enter = style.captionTransitionType
            val exit = style.captionTransitionScope
            // The style's transition type and transition scope are passed as the enter and exit
            // arguments, together with the position read from the player.
            viewModel.applyCaptionEffect(position, enter, exit, null, false)
            // The position is read from the player again here instead of reusing position, so it
            // can differ slightly from the one used for the transition effect.
            activity.getCaptionEditViewModel().applyActiveWord(player.currentPosition(), null, style.activeEffect.animation, style.activeEffect.region, animated)
            val effectViewModel = activity.getCaptionEditViewModel()
            val effectPosition = player.currentPosition()
            val dynamicEffect = style.dynamicEffect
            // A dynamic effect is applied to a specific caption, so it is skipped when the view
            // model holds no current caption.
            val caption = effectViewModel.currentCaptionData.value
            if (caption != null) {
                effectViewModel.applyDynamicEffect(caption, effectPosition, dynamicEffect)
            }
        }
        val currentStyle = style!!
        Logger.d(Log.Tag.Player, "update style")
        val shotConfigs = activity.shotConfigHolder.config.value
        // Falls back to US English when there is no shot config or the config resolves no
        // translate language. setCaptionStyle below then always receives a language.
        val language = (if (shotConfigs != null) shotConfigs.resolveTranslateLanguage() else null)
            ?: RecognitionLanguage.EnglishUnitedStates
        activity.binding.elementTransformControlView.captionView?.setCaptionStyle(currentStyle, language)
    }

    /**
     * Handles kind 4. It finds the caption whose phrase starts at the block's start time and posts
     * a rebuilt copy of it as the edited caption. It does nothing when the block is null or no
     * phrase matches.
     */
    private fun updateTextBlock(value: Any?) {
        val block = value as Segment?
        if (block != null) {
            val viewModel = activity.getCaptionEditViewModel()
            // findPhrase reports its match through a callback, so the match is captured in a Ref
            // holder. If the callback never runs, result.element stays null and nothing is posted.
            val result = Ref.ObjectRef<Caption?>()
            // The predicate matches a phrase whose pts equals the block start. The first component
            // of the reported triple is used as the index into the captions list.
            viewModel.findPhrase({ it.pts == block.start }) { captions, (index, _, _) -> result.element = captions[index] }
            val caption = result.element
            if (caption != null) {
                // Each line is rebuilt with phrase.copy() of every phrase and its original
                // transformId, active flag and animationInfo, so the posted caption holds new Line
                // objects.
                val lines = caption.lines?.map { line ->
                    val phrases: List<Phrase> = line.phrases.map { phrase -> phrase.copy() }
                    Line(phrases, line.transformId, line.active, line.animationInfo)
                }
                // When caption.lines is null, lines is null here and the cast does not produce a
                // list, so captions reaching this path are expected to have lines.
                val editedCaption = caption.copy(lines as MutableList<Line>)
                // postValue is the LiveData method that may be called from any thread. Observers
                // see the value later on the main thread, not synchronously.
                viewModel.editedCaption.postValue(editedCaption)
            }
        }
    }

    /**
     * Reached through kinds 11, 13 and 14, which invoke uses as failure callbacks for auto edit,
     * AI title and AI zoom.
     */
    fun showResultToast(reason: LocalizedError?) {
        when (kind) {
            // For 11 and 13 the message is whatever the error yields, and it can be null when no
            // error was passed.
            11, 13 -> {
                CommonUtils.showDefaultMessage(
                    activity,
                    reason?.toMessage(activity)
                )
            }
            else -> {
                // For every other kind, in practice 14 from AI zoom, a missing error message falls
                // back to the AI zoom failure string. The toast then always has text.
                CommonUtils.showDefaultMessage(
                    activity,
                    reason?.toMessage(activity) ?: activity.getString(com.rennovel.blink.android.R.string.toast_ai_zoom_failed)
                )
            }
        }
    }

    /**
     * Reached with kind 5 and kind 18. Kind 5 only shows a caption. The else branch, taken for 18,
     * also hides the overlay and keeps the caption edit view in step.
     */
    fun updateCaption(caption: Caption?) {
        when (kind) {
            5 -> {
                // For kind 5 a null caption is ignored, which leaves the overlay as it was. A
                // non-null caption forces the overlay visible whatever the config says.
                if (caption != null) {
                    activity.binding.elementTransformControlView.captionView?.updateCaption(caption)
                    activity.setCaptionVisible(true)
                }
            }
            else -> {
                // Hides the overlay when there is no caption or captions are turned off explicitly
                // in the shot config.
                if (caption == null || activity.shotConfigHolder.config.value?.captionEnabled == false) {
                    activity.setCaptionVisible(false)
                } else {
                    // Visibility is true only when captionEnabled is exactly true. A missing
                    // config therefore hides the overlay but still pushes the caption into the
                    // view.
                    activity.setCaptionVisible(activity.shotConfigHolder.config.value?.captionEnabled == true)
                    activity.binding.elementTransformControlView.captionView?.updateCaption(caption)
                }
                // The edit view receives the caption on both paths, null included, so it mirrors
                // the current caption even while the overlay is hidden.
                activity.binding.captionEditView.updateCaption(caption)
            }
        }
    }

    /**
     * Reached with kinds 7 to 10. Kind 7 sets caption visibility. Kinds 8, 9 and 10 each own one
     * activity dialog field: export, loading and processing. A null flag throws at the non-null
     * assertion.
     */
    fun toggleDialog(shown: Boolean?) {
        when (kind) {
            7 -> {
                val visible = shown!!
                activity.setCaptionVisible(visible)
                // Becoming visible refreshes the caption at the current player position, so the
                // overlay does not show text from an earlier time. Hiding needs no refresh.
                if (visible) {
                    activity.player?.let {
                        Logger.d(VideoClipActivity.LOG_TAG, "update caption reason is caption visible updated")
                        activity.getCaptionEditViewModel().updateCaptionAt((it as VideoPlayerImpl).currentPosition(), true)
                    }
                }
            }
            8 -> {
                // Showing builds and shows a new LoadingDialog and stores it in the field. Hiding
                // dismisses the stored dialog, if any, and sets the field to null, so a later hide
                // with no dialog does nothing.
                activity.exportDialog = if (shown!!) {
                    LoadingDialog(activity, com.rennovel.blink.android.R.style.Theme_VLogger_LoadingDialog).also {
                        it.show()
                    }
                } else {
                    activity.exportDialog?.dismiss()
                    null
                }
            }
            9 -> {
                // Same show and hide pattern as the export dialog, but for the activity's
                // loadingDialog field.
                activity.loadingDialog = if (shown!!) {
                    LoadingDialog(activity, com.rennovel.blink.android.R.style.Theme_VLogger_LoadingDialog).also {
                        it.show()
                    }
                } else {
                    activity.loadingDialog?.dismiss()
                    null
                }
            }
            else -> {
                // Reached by kind 10, the only remaining kind that invoke routes here. It uses the
                // processingDialog field.
                activity.processingDialog = if (shown!!) {
                    LoadingDialog(activity, com.rennovel.blink.android.R.style.Theme_VLogger_LoadingDialog).also {
                        it.show()
                    }
                } else {
                    activity.processingDialog?.dismiss()
                    null
                }
            }
        }
    }

    /**
     * Reached with kinds 0, 12, 16, 20, 21, 22, 23 and 27. Each branch casts the untyped list to
     * the element type it needs. Every branch except 16 asserts that the list is non-null.
     */
    fun applyList(list: List<*>?) {
        when (kind) {
            0 -> {
                // Kind 0 passes the strings as an array to the permission launcher. Any non-String
                // element would fail at the array conversion.
                activity.permissionLauncher.launch((list!! as List<String>).toTypedArray())
            }
            // Kind 12 is the success callback of the AI title request and receives the generated
            // titles. The order matters: seek to the start, create the transform and template, add
            // the clip, refresh the timeline, then update the template and save.
            12 -> {
                CommonUtils.showDefaultMessageRes(activity, com.rennovel.blink.android.R.string.toast_apply_ai_title_success)
                activity.seekTo(0L)
                // Both the transform and the template are created before the clip so they can be
                // handed to addTitleClip.
                val clipTransform = activity.transformViewModel().addTransform(null)
                val template = activity.getCaptionEditViewModel().addPagStyleTemplate(null)
                // Only the first title is used. An empty list throws NoSuchElementException here,
                // so callers must pass at least one title.
                val title = list!!.first() as String
                activity.clipsViewModel().addTitleClip(activity, title, template, clipTransform, activity.getCaptionEditViewModel().shotVideoMetadata, true)
                activity.timelineViewModel().refresh()
                activity.getCaptionEditViewModel().updatePagStyleTemplate(template)
                activity.getCaptionEditViewModel().saveIfDirty()
            }
            // Kind 16 runs when the caption list changes. It clears the shot, sizes the caption
            // controller to the largest laid-out caption, then re-renders the caption at the
            // player position.
            16 -> {
                activity.getCaptionEditViewModel().clearShot()
                val viewModel = activity.getCaptionEditViewModel()
                val style = viewModel.getStyleTemplateFlow().value
                // Largest caption size across all captions for the current style
                val size: Size? = if (style != null) {
                    val language: RecognitionLanguage? = viewModel.captionLanguage
                    val captions = viewModel.captionsData.value
                    if (captions != null) {
                        // Scale is the smaller display dimension divided by 360. A 1080x1920
                        // display gives 1080 / 360 = 3.0, and the renderer is built with that
                        // scale and the display width.
                        val scale = viewModel.shotVideoMetadata.getDisplaySize().let { minOf(it.width, it.height) } / 360.0f
                        val width = viewModel.shotVideoMetadata.getDisplaySize().width
                        val layout = CaptionRenderer(style, scale, width, language ?: RecognitionLanguage.EnglishUnitedStates)
                        // Width starts from the renderer's maximum text width and height from 0.
                        // Each caption can only grow them, so the result holds the widest and
                        // tallest caption seen.
                        var maxWidth: Int = layout.maxTextWidth()
                        var maxHeight: Int = 0
                        for (caption in captions) {
                            // Each caption is laid out into the shared renderer before measuring,
                            // so the padded size read next belongs to that caption.
                            layout.layoutCaption(caption)
                            layout.padSize(TextParagraph.measureContent(layout)).also { measured ->
                                maxWidth = maxWidth.coerceAtLeast(measured.width)
                                maxHeight = maxHeight.coerceAtLeast(measured.height)
                            }
                        }
                        // With an empty caption list the loop never runs, and the size is
                        // maxTextWidth by 0.
                        Size(maxWidth, maxHeight)
                    } else {
                        null
                    }
                } else {
                    null
                }
                // When there is no style template or no caption data, the controller keeps its
                // previous size.
                if (size != null) {
                    activity.binding.elementTransformControlView.captionView?.controllerViewSize = size
                }
                activity.player?.let {
                    Logger.d(VideoClipActivity.LOG_TAG, "update caption reason is caption list updated")
                    activity.getCaptionEditViewModel().updateCaptionAt((it as VideoPlayerImpl).currentPosition(), true)
                }
            }
            20 -> {
                // Kind 20 delegates image clip reconciliation to the control view.
                activity.binding.elementTransformControlView.updateImageClipViews(list!! as List<ImageClip>)
            }
            // Kind 21 reconciles gif clip views with the list by uuid. It creates views for new
            // clips, refreshes frames of existing ones and sets visibility. Views whose clip is
            // gone are then removed.
            21 -> {
                activity.binding.elementTransformControlView.also { controlView ->
                    val gifClips = list!! as List<GifClip>
                    val views = controlView.gifClipViews
                    val layoutBinding = controlView.binding
                    for (gifClip in gifClips) {
                        // An existing view is matched by comparing its element's uuid with the
                        // clip's uuid. Views with a null element never match.
                        var gifClipView = views.firstOrNull { (it.element as GifClip?)?.uuid == gifClip.uuid }
                        if (gifClipView == null) {
                            val listener = controlView.videoListener
                            val clipClass: Class<*> = GifClip::class.java
                            // clipClass is GifClip here, so the GifClip branch builds a
                            // GifClipView. It adds the view to the gif controller layout with
                            // WRAP_CONTENT width and height, which is the -2 passed to addView.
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
                                // A new view gets the canvas size, the control view's touch flag
                                // and a listener wired to the control view, so it behaves like
                                // views created elsewhere in that view.
                                created.setParentSize(controlView.canvasWidth, controlView.canvasHeight)
                                created.touchEnable = controlView.touchEnable
                                created.listener = ElementViewListener(controlView, listener, created, 0)
                            }
                            // The cast needs the created view to be a non-null GifClipView, which
                            // the GifClip branch above provides.
                            gifClipView = created as GifClipView
                            gifClipView.element = gifClip
                            // The image view and the clip view are both sized to the clip's own
                            // width and height before the current frame is shown. The transform is
                            // applied afterwards so it works on the final size.
                            val imageSize = Size(gifClip.width, gifClip.height)
                            val imageView = gifClipView.imageView
                            ViewLayoutUtils.setSize(imageView, imageSize)
                            imageView.setImageBitmap(gifClip.currentFrame)
                            gifClipView.resize(imageSize)
                            gifClip.transform?.let { transform ->
                                TransformView.applyTransform(gifClipView, transform)
                            }
                            // The new view is registered in gifClipViews, so the next call finds
                            // it by uuid instead of creating a duplicate.
                            views.add(gifClipView)
                        } else if (gifClip.isMuted) {
                            gifClipView.imageView.setImageBitmap(gifClip.currentFrame)
                        }
                        // Visibility follows the clip's isMuted flag on every pass, for new and
                        // existing views alike.
                        ElementTransformControlView.setElementVisible(gifClipView, gifClip.isMuted)
                    }

                    // filter first builds a separate list of stale views. Removing them from views
                    // inside forEach therefore never changes the collection being iterated.
                    views.filter { gifClipView ->
                        gifClips.find { it.uuid == (gifClipView.element as GifClip?)?.uuid } == null
                    }.forEach { gifClipView ->
                        layoutBinding.layoutGifClipController.removeView(gifClipView)
                        views.remove(gifClipView)
                        // Selection is cleared when the removed view was selected, so the control
                        // view never keeps a reference to a detached view.
                        if (controlView.selectedView == gifClipView) {
                            controlView.clearSelection()
                        }
                    }
                }
            }
            // Kind 22 reconciles the mixer's tracks with the project's audio clips by uuid. It
            // updates changed tracks, adds tracks for new clips and removes tracks whose clip is
            // gone. Every clip kept is recorded in handledIds so the removal pass can spare it.
            22 -> {
                val mixController = activity.audioMixController()
                val audioClips = list!! as List<AudioClip>
                val trimmedRanges = activity.getCaptionEditViewModel().timelineCutManager.allRanges()
                val captions = activity.getCaptionEditViewModel().captionsData.value
                // Trim ranges are sorted by start before being passed to applyTrim, for every
                // track updated or added below.
                val trimmedInfoList = trimmedRanges.sortedBy { it.first }
                val handledIds = ArrayList<String>()
                for (audioClip in audioClips) {
                    if (mixController.audioInfos.keys.contains(audioClip.uuid)) {
                        val audioInfos = mixController.audioInfos
                        val id = audioClip.uuid
                        var audioInfo = audioInfos[id]!!
                        // A track is rebuilt only when its position or end no longer match pts and
                        // pts plus duration, each times 1000. A clip at pts 2000 with duration 500
                        // must match 2000000 and 2500000 to be left alone.
                        if (audioClip.pts * 1000L != audioInfo.position || (audioClip.pts + audioClip.duration) * 1000L != audioInfo.end) {
                            val engine = mixController.engine
                            if (engine != null) {
                                // The stored entry becomes a fresh untrimmed TrackInfo, and only
                                // the trimmed copy goes to the engine. Without an engine the old
                                // info is kept.
                                audioInfo = TrackInfo()
                                audioInfo.title = audioClip.absoluteFilePath
                                audioInfo.position = audioClip.pts * 1000L
                                audioInfo.duration = audioClip.duration * 1000L
                                audioInfo.mode = PlaybackMode.REPEAT_RANGE
                                audioInfo.tag = audioClip.uuid
                                engine.update(MixAudioExt.applyTrim(audioInfo, trimmedInfoList))
                            }
                        }
                        // Existing clips are always marked handled, even when no engine was
                        // available to update them.
                        audioInfos[id] = audioInfo
                        handledIds.add(audioClip.uuid)
                        continue
                    }
                    Logger.d(mixController.logTag, "mix audio with path : " + audioClip.absoluteFilePath)
                    val path = audioClip.absoluteFilePath
                    val newInfo: TrackInfo?
                    if (!File(path).exists()) {
                        newInfo = null
                    } else {
                        newInfo = TrackInfo()
                        newInfo.title = audioClip.absoluteFilePath
                        newInfo.position = audioClip.pts * 1000L
                        newInfo.duration = audioClip.duration * 1000L
                        newInfo.mode = PlaybackMode.REPEAT_RANGE
                        newInfo.tag = audioClip.uuid
                        val engine = mixController.engine
                        if (engine != null) {
                            val trimmedInfo = MixAudioExt.applyTrim(newInfo, trimmedInfoList)
                            val mixer = engine.mixer
                            // The mixer object is used as the lock whenever its track list is
                            // changed, both here and in the removal pass below.
                            synchronized(mixer) {
                                mixer.audioInfos.add(trimmedInfo)
                            }
                        }
                    }
                    if (newInfo != null) {
                        mixController.audioInfos[audioClip.uuid] = newInfo
                        handledIds.add(audioClip.uuid)
                    }
                }
                // Remove audio that is no longer part of the project
                val unusedInfos = ArrayList<TrackInfo>()
                // Stale entries are collected first, because removing from audioInfos while
                // iterating it would modify the map during iteration.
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
                            // Tracks are removed from the mixer by tag, which holds the clip uuid.
                            // The cached request for that track is dropped in the same locked
                            // block.
                            mixer.audioInfos.removeIf { it.tag == audioInfo.tag }
                            RequestCacheUtil.requestsById.remove(RequestCacheUtil.cacheKey(audioInfo))
                        }
                    }
                    // The map entry is removed even when there is no engine, so the controller no
                    // longer tracks the clip.
                    mixController.audioInfos.remove(audioInfo.tag)
                }
            }
            // Kind 23 reconciles styled text clip views by uuid. It creates missing views,
            // restyles changed ones and applies transform and visibility to each view. Views whose
            // clip is gone are removed.
            23 -> {
                activity.binding.elementTransformControlView.also { controlView ->
                    val styledTextClips = list!! as List<StyledTextClip>
                    val views = controlView.styledTextClipViews
                    for (styledTextClip in styledTextClips) {
                        var styledTextClipView = views.firstOrNull { (it.element as StyledTextClip?)?.uuid == styledTextClip.uuid }
                        if (styledTextClipView == null) {
                            // A new view is built by the control view from the clip and added to
                            // styledTextClipViews, so it is matched on the next call.
                            styledTextClipView = controlView.createStyledTextClipView(styledTextClip)
                            views.add(styledTextClipView)
                        } else {
                            when {
                                // An existing view is restyled only when styleChanged and isMuted
                                // are both true. The flag is then cleared so later calls do not
                                // apply the same style again.
                                styledTextClip.styleChanged && styledTextClip.isMuted -> {
                                    val style = styledTextClip.textStyle
                                    if (style != null) {
                                        styledTextClipView.setCaptionStyle(style)
                                    }
                                    styledTextClipView.setText(styledTextClip.text)
                                    styledTextClip.styleChanged = false
                                }
                            }
                        }
                        // The transform is applied on every call, not only after a style change,
                        // so position edits reach views whose style is unchanged.
                        styledTextClip.transform?.let { transform ->
                            TransformView.applyTransform(styledTextClipView, transform)
                        }
                        ElementTransformControlView.setElementVisible(styledTextClipView, styledTextClip.isMuted)
                    }

                    // Stale views are filtered into a separate list before removal, as in the gif
                    // branch. Clearing the selection prevents a dangling selected view.
                    views.filter { styledTextClipView ->
                        styledTextClips.find { it.uuid == (styledTextClipView.element as StyledTextClip?)?.uuid } == null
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
                // The else branch handles kind 27, the last kind invoke routes to applyList. It
                // reconciles pag styled text clip views by uuid and, for each view, applies text,
                // template, frame and play state.
                activity.binding.elementTransformControlView.also { controlView ->
                    val pagClips = list!! as List<PagStyledTextClip>
                    val views = controlView.pagStyledTextClipViews
                    for (pagStyledTextClip in pagClips) {
                        val pagStyledTextClipView = (views.find { (it.element as PagStyledTextClip?)?.uuid == pagStyledTextClip.uuid }
                            ?: controlView.createPagStyledTextClipView(pagStyledTextClip))
                            .also { pagStyledTextClipView ->
                                when {
                                    // needsRebind takes precedence: the clip is rebound, its text
                                    // set and the flag cleared. Only when no rebind is pending
                                    // does isMuted alone refresh the text.
                                    pagStyledTextClip.needsRebind -> {
                                        pagStyledTextClipView.setClip(pagStyledTextClip)
                                        pagStyledTextClipView.setTextContent(pagStyledTextClip.text)
                                        pagStyledTextClip.needsRebind = false
                                    }
                                    pagStyledTextClip.isMuted -> {
                                        pagStyledTextClipView.setTextContent(pagStyledTextClip.text)
                                    }
                                }
                                // The template, frame and play state are applied on every call
                                // whichever text branch ran. Frame and play state come from
                                // selectedIndex and visible.
                                pagStyledTextClipView.applyTemplate(pagStyledTextClip.pagStyle)
                                // The frame and play state the view model moved them to.
                                pagStyledTextClipView.seekFrame(pagStyledTextClip.selectedIndex)
                                pagStyledTextClipView.setPlaying(pagStyledTextClip.visible)
                            }
                        pagStyledTextClip.transform?.let { transform ->
                            TransformView.applyTransform(pagStyledTextClipView, transform)
                        }
                        ElementTransformControlView.setElementVisible(pagStyledTextClipView, pagStyledTextClip.isMuted)
                    }

                    // Stale pag views are removed from the layout and the list. Selection is
                    // cleared when the removed view was selected.
                    views.filter { pagStyledTextClipView ->
                        pagClips.find { it.uuid == (pagStyledTextClipView.element as PagStyledTextClip?)?.uuid } == null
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

    /**
     * Single entry point for every kind. Each case casts value to the type that case needs, so
     * callers must pass that type. The return value is always Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> onPermissionList(value)
            // Kind 1 stores the entrance string. A null value fails the non-null cast.
            1 -> activity.entrance = value as String
            // Kind 2 re-lays out the overlay caption and redraws it from the caption view's own
            // element. The caption edit view is refreshed only when a non-null Unit was passed.
            2 -> {
                val unit = value as Unit?
                val captionView = activity.binding.elementTransformControlView.captionView
                if (captionView != null) {
                    val caption = captionView.element
                    if (caption != null) {
                        val textView = captionView.textView
                        val captionLayout = textView.captionParagraph
                        // Layout and apply run on the paragraph before updateCaption, so the view
                        // shows the new layout. postInvalidate requests the redraw and may be
                        // called off the main thread.
                        if (captionLayout != null) {
                            captionLayout.layoutCaption(caption)
                            captionLayout.applyCaption(caption)
                            captionView.updateCaption(caption)
                            textView.postInvalidate()
                        }
                    }
                }
                if (unit != null) {
                    activity.binding.captionEditView.refreshCaption()
                }
            }
            3 -> {
                // Kind 3 requires a non-null transform and applies it to the caption overlay when
                // the overlay exists.
                val transform = (value as Transform?)!!
                Logger.d(Log.Tag.Player, "update transform")
                val captionView = activity.binding.elementTransformControlView.captionView
                if (captionView != null) {
                    TransformView.applyTransform(captionView, transform)
                }
            }
            4 -> updateTextBlock(value)
            5 -> updateCaption(value as Caption?)
            6 -> updateStyle(value)
            // Kind 10 has no case of its own in toggleDialog and falls into its processing dialog
            // branch.
            7, 8, 9, 10 -> toggleDialog(value as Boolean?)
            11, 13, 14 -> showResultToast(value as LocalizedError?)
            // Kind 27 has no case of its own in applyList and falls into its pag clip branch.
            12, 16, 20, 21, 22, 23, 27 -> applyList(value as List<*>?)
            // Kind 15 runs one editing action. A null action and any action not listed fall to the
            // empty else branch and do nothing.
            15 -> {
                val action = value as EditAction?
                when (action) {
                    EditAction.AutoEdit -> {
                        val captions = activity.getCaptionEditViewModel().captionsData.value
                        if (captions != null) {
                            val viewModel = activity.getCaptionEditViewModel()
                            val onSuccess = ActivityActionLambda(activity, 3)
                            val onFail = ActivityLambda(activity, 11)
                            // If auto edit already ran, success is reported at once without a new
                            // request.
                            if (viewModel.autoEdited) {
                                onSuccess.invoke()
                            } else {
                                viewModel.autoEditLoading.value = true
                                // Each request uploads under a random JSON name at
                                // projects/<projectId>/captions/<name>. The task runs on the IO
                                // dispatcher, and its job is stored on the view model.
                                val fileName = "${UUID.randomUUID()}.json"
                                val remotePath = "projects/" + viewModel.projectId + "/captions/" + fileName
                                val uploadList = CaptionConverter.toUploadList(captions)
                                viewModel.autoEditJob = viewModel.viewModelScope.launch(Dispatchers.IO, block = AutoEditTask(viewModel, uploadList, fileName, remotePath, onSuccess, onFail, null))
                            }
                        }
                    }
                    EditAction.UndoAutoEdit -> {
                        // Captions are restored before the auto edit state is cleared.
                        activity.getCaptionEditViewModel().restoreCaptions()
                        activity.getCaptionEditViewModel().clearAutoEdit()
                    }
                    EditAction.AutoTrim, EditAction.AutoTrimSilenceOnly, EditAction.UndoAutoTrim -> {
                        val viewModel = activity.getCaptionEditViewModel()
                        // AutoTrim trims silences and fillers. AutoTrimSilenceOnly trims silences
                        // only. UndoAutoTrim clears instead of trimming. includeFillers is true
                        // only for AutoTrim.
                        val applyTrim = action != EditAction.UndoAutoTrim
                        val includeFillers = action == EditAction.AutoTrim
                        val blocks = viewModel.blocksData.value
                        val trimmedDuration: Long?
                        if (blocks != null) {
                            val trimManager = viewModel.timelineCutManager
                            val fillerRanges = trimManager.phraseKeeps
                            val silenceRanges = trimManager.silenceKeeps
                            if (applyTrim) {
                                val silences = ArrayList<LongRange>()
                                val fillers = ArrayList<LongRange>()
                                for (block in blocks) {
                                    // Silences longer than a second are trimmed
                                    if (block.text.isEmpty() && block.duration > 1000L) {
                                        // Ranges end before start plus duration. A block at 5000
                                        // lasting 1500 gives 5000 until 6500, whose last value is
                                        // 6499.
                                        silences.add(block.start until block.duration + block.start)
                                        continue
                                    }
                                    // Highlighted phrases are never trimmed as fillers. Other
                                    // blocks are fillers when the manager's filler regex matches
                                    // anywhere in the text.
                                    if (!block.isHighlightPhrase && includeFillers && trimManager.fillerRegex.containsMatchIn(block.text)) {
                                        fillers.add(block.start until block.duration + block.start)
                                    }
                                }
                                silenceRanges.clear()
                                silenceRanges.addAll(silences)
                                // For AutoTrimSilenceOnly the filler ranges are left exactly as
                                // they were, neither cleared nor refilled.
                                if (includeFillers) {
                                    fillerRanges.clear()
                                    fillerRanges.addAll(fillers)
                                }
                                var silenceTotal = 0L
                                for (range in silenceRanges) {
                                    // Each range adds last minus first. For 5000 until 6500 that
                                    // adds 1499.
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
                                // For UndoAutoTrim includeFillers is false, so this branch clears
                                // the silence ranges only.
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
                            Logger.d(VideoClipActivity.LOG_TAG, "update caption reason is video trimmed updated")
                            // Caption blocks are refreshed at the current position only when a
                            // player exists. The result dialog is shown only for the two trim
                            // actions, and only with a player.
                            activity.getCaptionEditViewModel().updateCaptionBlocks((player as VideoPlayerImpl).currentPosition())
                            if (action == EditAction.AutoTrim || action == EditAction.AutoTrimSilenceOnly) {
                                // The no-silence title appears only when the computed total is
                                // exactly 0. A null total, such as when no blocks were loaded,
                                // still shows the success title.
                                val title = if (trimmedDuration == null || trimmedDuration != 0L) {
                                    activity.getString(com.rennovel.blink.android.R.string.dialog_title_trim_success, "1")
                                } else {
                                    activity.getString(com.rennovel.blink.android.R.string.dialog_title_trim_no_silence)
                                }
                                val builder = DialogBuilder()
                                builder.titleText = title
                                builder.posButtonId = com.rennovel.blink.android.R.string.general_ok
                                builder.negButtonId = null
                                // A dialog with a single OK button, since negButtonId is null,
                                // shown through the activity's fragment manager.
                                builder.build().show(activity.supportFragmentManager, null)
                            }
                        }
                    }
                    EditAction.AiTitle -> {
                        val captions = activity.getCaptionEditViewModel().captionsData.value
                        if (captions != null) {
                            val aiTitleViewModel = activity.aiTitleViewModel()
                            val languageCode = activity.getCaptionEditViewModel().captionLanguage.langTag
                            // Success goes to a kind 12 instance, which adds the first title as a
                            // clip. Failure goes to a kind 13 instance, which shows a toast.
                            val onSuccess = ActivityLambda(activity, 12)
                            val onFail = ActivityLambda(activity, 13)
                            val aiTitles = aiTitleViewModel.aiTitles
                            if (aiTitles != null) {
                                // Titles already generated are applied at once without a new
                                // request.
                                onSuccess.invoke(aiTitles.titles)
                            } else {
                                aiTitleViewModel.flag.value = true
                                val fileName = "${UUID.randomUUID()}.json"
                                val remotePath = "projects/" + aiTitleViewModel.shotPath + "/captions/" + fileName
                                // Any earlier title job is cancelled before the new one is
                                // launched on IO and stored in its place, so only one title
                                // request is active at a time.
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
                        val tracks = clipsViewModel.tracksState.value
                        val selectedTitle = clipsViewModel.titleClip.value
                        val clip: Clip?
                        if (selectedTitle != null) {
                            val id = selectedTitle.uuid
                            // Looks up the index of the track that contains a clip with the
                            // title's uuid, and removes the clip from that track.
                            val trackIndex = tracks.indexOfFirst { track -> track.tracks.any { it.clipId == id } }
                            clip = clipsViewModel.removeClip(trackIndex, id)
                        } else {
                            clip = null
                        }
                        if (clip != null) {
                            // When a clip was removed, playback seeks to where it started. A pag
                            // clip also has its style template removed by id. Saving runs whether
                            // or not anything was removed.
                            activity.seekTo(clip.pts)
                            if (clip is PagStyledTextClip) {
                                activity.getCaptionEditViewModel().removePagStyleTemplateById(clip.pagStyleId)
                            }
                        }
                        activity.getCaptionEditViewModel().saveIfDirty()
                    }
                    EditAction.AiZoom -> {
                        IntelligenceAnalytics.postEvent(ButtonClick("/video_editor/apply_ai_zoom"), ButtonClick::class.java)
                        val viewModel = activity.getCaptionEditViewModel()
                        val shotConfigs = activity.shotConfigHolder.config.value
                        val language: RecognitionLanguage?
                        if (shotConfigs != null) {
                            // VoiceTranslated projects use the target language code, which must be
                            // non-null. All others use the ASR language code.
                            val code = if (shotConfigs.aiTranslateType == AiTranslateType.VoiceTranslated) {
                                shotConfigs.targetLanguageCode!!
                            } else {
                                shotConfigs.asrLanguageCode
                            }
                            language = LanguageLoader.findByLangTag(code)
                        } else {
                            language = null
                        }
                        // Throws when there is no shot config or the code matches no known
                        // language, so AI zoom needs both.
                        val asrLanguage = language!!
                        val onSuccess = ActivityActionLambda(activity, 4)
                        val onFail = ActivityLambda(activity, 14)
                        val sentences = viewModel.sentences
                        if (sentences != null) {
                            val aiTexts = ArrayList<AiText>(sentences.size)
                            for (sentence in sentences) {
                                // Each phrase becomes its text and pts. The ASR punctuation is
                                // appended unless the text is empty or already ends in an end
                                // mark. "hello" with "," gives "hello,".
                                val words = sentence.phrases.map { phrase ->
                                    var text = phrase.text
                                    // Append trailing punctuation unless the word already ends with one
                                    if (phrase.asrPunct.length > 0 && text.length > 0) {
                                        if (!PunctuationSet.endMarks.contains(text.last())) {
                                            text = text + phrase.asrPunct
                                        }
                                    }
                                    AiPhraseText(text, phrase.pts)
                                }
                                // Each sentence yields one AiText holding its word list and
                                // display text.
                                aiTexts.add(AiText(words, sentence.displayText))
                            }
                            val allSentences = viewModel.sentences
                            if (allSentences != null) {
                                val phrases = ArrayList<Phrase>()
                                // All phrases of all sentences are flattened into one list in
                                // sentence order. Both the request and the local apply take this
                                // list.
                                for (sentence in allSentences) {
                                    phrases.addAll(sentence.phrases)
                                }
                                val zoomManager = viewModel.autoZoomPlanner
                                val zoomPoints = zoomManager.zoomRanges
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
                                    // launch without a dispatcher runs in viewModelScope's own
                                    // context, unlike the IO launches above. The callbacks call
                                    // the kind 14 failure instance with null, or the success
                                    // action.
                                    viewModel.aiZoomJob = viewModel.viewModelScope.launch { submitRequest(viewModel, aiTexts, fileName, remotePath, phrases, asrLanguage, { onFail(null) }, { onSuccess() }) }
                                } else {
                                    zoomManager.applyZoomRanges(zoomPoints, phrases, asrLanguage)
                                    onSuccess.invoke()
                                }
                            }
                        }
                    }
                    EditAction.UndoAiZoom -> {
                        IntelligenceAnalytics.postEvent(ButtonClick("/video_editor/cancel_ai_zoom"), ButtonClick::class.java)
                        val viewModel = activity.getCaptionEditViewModel()
                        val zoomManager = viewModel.autoZoomPlanner
                        // Only keyframe groups flagged auto are removed, so zoom keyframes added
                        // by hand remain. Marking the planner dirty before reloading makes the
                        // change reach the published zoom state.
                        zoomManager.keyframeGroups.removeAll { it.auto }
                        zoomManager.isDirty = true
                        viewModel.loadZoomAndPublish()
                        activity.player?.let { activity.getCaptionEditViewModel().updateCaptionAt(it.currentPosition(), true) }
                    }
                    else -> {}
                }
            }
            17 -> {
                // Kind 17 pushes the current trim ranges, sorted by start, to the player and then
                // to every mixed audio track.
                val trimmedRanges = activity.getCaptionEditViewModel().timelineCutManager.allRanges()
                val captions = activity.getCaptionEditViewModel().captionsData.value
                val trimmedInfo = trimmedRanges.sortedBy { it.first }
                val player = activity.player
                if (player != null) {
                    // The player's range store is replaced while holding the player's lock, so a
                    // reader taking the same lock never sees it half filled.
                    synchronized(player) {
                        val store = player.trimmedRanges
                        store.clear()
                        store.addAll(trimmedInfo)
                    }
                }
                val mixController = activity.audioMixController()
                for (audioInfo in mixController.audioInfos.values) {
                    // Each stored track info is trimmed again against the new ranges. Only the
                    // engine receives the trimmed copy; the stored info is not replaced.
                    val trimmed = MixAudioExt.applyTrim(audioInfo, trimmedInfo)
                    val engine = mixController.engine
                    if (engine != null) {
                        engine.update(trimmed)
                    }
                }
            }
            18 -> updateCaption(value as Caption?)
            // Kind 19 applies a background blur strength. A null strength does nothing.
            19 -> {
                val strength = value as BackgroundBlurStrength?
                strength?.let {
                    val background = activity.virtualBackgroundViewModel().currentBackgroundLiveData.value
                    // With no virtual background, Off disables the background effect and any other
                    // strength applies blur. With a background, the background is applied together
                    // with the strength.
                    if (background == null) {
                        if (it == BackgroundBlurStrength.Off) {
                            activity.compositionFilterRender?.setVirtualBackgroundEnabled(false)
                        } else {
                            activity.applyBackgroundBlur(it)
                        }
                    } else {
                        activity.applyVirtualBackground(background, it)
                    }
                    activity.getCaptionEditViewModel().let { viewModel ->
                        if (viewModel.shotVideoMetadata.blurStrength != it) {
                            val metadata = viewModel.shotVideoMetadata
                            metadata.blurStrength = it
                            ShotJsonStore.writeShotVideoMetadata(viewModel.shotPath, viewModel.shotVideoMetadata)
                        }
                    }
                }
            }
            // Kind 24 copies style and text to the styled text view whose clip is being edited,
            // and locks it. textStyle must be non-null, and nothing happens when no view is
            // editing.
            24 -> {
                val styledTextClip = value as StyledTextClip?
                if (styledTextClip != null) {
                    activity.binding.elementTransformControlView.also { controlView ->
                        val styledTextClipView = controlView.styledTextClipViews.firstOrNull {
                            (it.element as StyledTextClip?)?.isEditing == true
                        }
                        if (styledTextClipView != null) {
                            styledTextClipView.setCaptionStyle(styledTextClip.textStyle!!)
                            styledTextClipView.setText(styledTextClip.text)
                            styledTextClipView.setLocked(true)
                        }
                    }
                }
            }
            // Kind 25 updates the pag view whose clip is being edited. A pending rebind also
            // resets the clip, the template and the flag; otherwise only the text changes.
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
                                    pagStyledTextClipView.setTextContent(pagStyledTextClip.text)
                                    pagStyledTextClipView.applyTemplate(pagStyledTextClip.pagStyle)
                                    pagStyledTextClip.needsRebind = false
                                }
                                else -> {
                                    pagStyledTextClipView.setTextContent(pagStyledTextClip.text)
                                }
                            }
                        }
                    }
                }
            }
            26 -> {
                // Kind 26 hands the selection, possibly null, to the control view.
                activity.binding.elementTransformControlView.selectClip(value as ClipSelection?)
            }
            // Kind 28 applies the chosen virtual background, or removes it when null. It then
            // stores the choice in the clips and persists them.
            28 -> {
                val background = value as VirtualBackground?
                val strength = activity.virtualBackgroundViewModel().blurStrengthLiveData.value ?: BackgroundBlurStrength.Off
                if (background == null) {
                    // Removing the background with blur Off disables the effect and requests a new
                    // frame, so the change shows even while playback is paused.
                    if (strength == BackgroundBlurStrength.Off) {
                        val render = activity.compositionFilterRender
                        if (render != null) {
                            render.setVirtualBackgroundEnabled(false)
                            val currentStrength = activity.virtualBackgroundViewModel().blurStrengthLiveData.value
                            if (currentStrength != null && currentStrength != BackgroundBlurStrength.Off) {
                                activity.applyBackgroundBlur(currentStrength)
                            }
                            render.requestRender()
                        }
                    } else {
                        // Removing the background with blur on leaves only the blur.
                        activity.applyBackgroundBlur(strength)
                    }
                } else {
                    activity.applyVirtualBackground(background, strength)
                }

                val clipsViewModel = activity.clipsViewModel()
                if (background == null) {
                    // Clearing writes the clips only when there were background clips to remove,
                    // which avoids a disk write when nothing changed.
                    if (!clipsViewModel.clips?.backgroundClips.isNullOrEmpty()) {
                        clipsViewModel.clips?.backgroundClips?.clear()
                        val clips = clipsViewModel.clips
                        if (clips != null) {
                            ShotJsonStore.writeClips(clips, clipsViewModel.shotPath)
                        }
                    }
                } else {
                    // The stored background is replaced and written only when none is stored or
                    // its uuid differs from the new one.
                    val current = clipsViewModel.clips?.backgroundClips?.firstOrNull() as VirtualBackground?
                    if (current == null || current.uuid != background.uuid) {
                        clipsViewModel.clips?.backgroundClips?.clear()
                        clipsViewModel.clips?.backgroundClips?.add(background)
                        val clips = clipsViewModel.clips
                        if (clips != null) {
                            ShotJsonStore.writeClips(clips, clipsViewModel.shotPath)
                        }
                    }
                }
            }
            else -> {
                // The else branch handles export: every kind not listed above. It posts caption
                // settings analytics when a style exists, then export settings analytics. It then
                // starts a new edit session and begins the export.
                IntelligenceAnalytics.postEvent(ButtonClick("/video_editor/export"), ButtonClick::class.java)
                if (activity.getCaptionEditViewModel().getStyleTemplateFlow().value != null) {
                    val style = activity.getCaptionEditViewModel().getStyleTemplateFlow().value!!
                    // captionsData must be non-null here whenever a style template exists, or this
                    // throws before any event is posted.
                    val captionsNum = activity.getCaptionEditViewModel().captionsData.value!!.size
                    val shotConfigs = activity.shotConfigHolder.config.value
                    val translateTargetLanguage: String
                    if (shotConfigs != null) {
                        val code = if (shotConfigs.aiTranslateType == AiTranslateType.VoiceTranslated) {
                            shotConfigs.targetLanguageCode!!
                        } else {
                            shotConfigs.asrLanguageCode
                        }
                        // Empty string when there is no config or the code matches no language.
                        translateTargetLanguage = LanguageLoader.findByLangTag(code)?.langTag ?: ""
                    } else {
                        translateTargetLanguage = ""
                    }
                    val vendor = activity.getCaptionEditViewModel().asrVoteInfo?.vendor ?: ""
                    // Properties of the caption style that differ from its preset
                    var captionChanges: MutableMap<String, Any?>? = null
                    // A change map is built only for a preset template whose custom style id is
                    // unchanged. The map holds each compared property whose current value differs
                    // from the preset.
                    if (PresetTemplates.allTemplates.any { it.id == style.id }) {
                        val org = PresetTemplates.templates.firstOrNull { it.id == style.id }
                        if (org != null) {
                            val now = style.toTemplateStyle()
                            if (org.customStyleId == now.customStyleId) {
                                // LinkedHashMap keeps the keys in the order they are checked
                                // below, so the event lists changes in a fixed order.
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
                                if (orgActive.foregroundColor != nowActive.foregroundColor) map["activeWordColor"] = nowActive.foregroundColor
                                if (orgActive.mode != nowActive.mode) map["activeWordRegion"] = nowActive.mode
                                if (org.backgroundEnabled != now.backgroundEnabled) map["backgroundEnabled"] = now.backgroundEnabled
                                if (org.backgroundColor != now.backgroundColor) map["backgroundColor"] = now.backgroundColor
                                if (org.backgroundRadius != now.backgroundRadius) map["backgroundRadius"] = now.backgroundRadius
                                if (org.fontName != now.fontName) map["fontName"] = now.fontName
                                if (org.importedFontPath != now.importedFontPath) map["importedFontPath"] = now.importedFontPath
                                if (org.captionTransitionType != now.captionTransitionType) map["transitionType"] = now.captionTransitionType
                                if (org.captionTransitionRegion != now.captionTransitionRegion) map["transitionTarget"] = now.captionTransitionRegion
                                // With no differences the map becomes null rather than empty.
                                captionChanges = if (map.isNotEmpty()) map else null
                            }
                        }
                    }
                    // A style with an imported font reports template id -1 instead of its own id.
                    val templateId = if (style.importedFontPath == null) style.id else -1
                    CaptionSettings(
                        templateId,
                        PresetTemplates.allTemplates.any { it.id == style.id },
                        style.importedFontPath != null,
                        captionsNum,
                        captionChanges as Map<String, Any>?,
                        vendor,
                        translateTargetLanguage
                    ).also {
                        IntelligenceAnalytics.postEvent(it, CaptionSettings::class.java)
                    }
                }
                val metadata = activity.getCaptionEditViewModel().shotVideoMetadata
                val shotConfig = activity.shotConfigHolder.config.value
                activity.prepareExport()
                // Only the MIDDLE and HIGH levels map to Medium and Strong. Any other stored value
                // is reported as Off.
                val denoiseStrength = when (metadata.denoiseStrength) {
                    VideoNoiseReductionLevel.MIDDLE.value -> DenoiseStrength.Medium
                    VideoNoiseReductionLevel.HIGH.value -> DenoiseStrength.Strong
                    else -> DenoiseStrength.Off
                }
                val mirrorMerge = metadata.isFlipped
                // Integer division drops the remainder, so 65432 becomes 65.
                val duration = metadata.duration / 1000
                val entrance = activity.entrance
                val videoEditSession = activity.editSession
                val backgroundBlurStrength = activity.virtualBackgroundViewModel().blurStrengthLiveData.value
                // Blur counts as enabled only when a strength is set and its numeric value is
                // above 0.
                val enableBackgroundBlur = backgroundBlurStrength != null && backgroundBlurStrength.strength > 0
                val automaticallyOptimizeCaptions = activity.shotConfigHolder.config.value?.aiTitlesEnabled ?: false

                // Null unless the project came from the translate-voice import. False when that
                // project has no config. Otherwise true only when both language codes resolve to
                // the same language.
                val isLanguageSame: Boolean? = if (activity.entrance != ProjectCreateSource.ImportTranslateVoice.value) {
                    null
                } else if (shotConfig == null) {
                    false
                } else {
                    LanguageLoader.findByLangTag(shotConfig.targetLanguageCode)?.languageCode ==
                        LanguageLoader.findByLangTag(shotConfig.asrLanguageCode)?.languageCode
                }
                // Reads the stored greyscale value with a default of 0 and converts it to Int.
                val greyscale = (MmkvStorage.getStored(Constant.Key.UserGreyscaleX, 0) as Number).toInt()

                VideoExportSettings(
                    denoiseStrength,
                    duration,
                    entrance,
                    mirrorMerge,
                    videoEditSession.isTextEdited,
                    videoEditSession.isHighlighted,
                    videoEditSession.isStickerAdded,
                    videoEditSession.isVideoAdded,
                    videoEditSession.isTextAdded,
                    videoEditSession.isSoundAdded,
                    videoEditSession.isImageAdded,
                    videoEditSession.isTrimmed,
                    videoEditSession.sounds,
                    enableBackgroundBlur,
                    automaticallyOptimizeCaptions,
                    isLanguageSame,
                    greyscale,
                    videoEditSession.isZoomEnabled,
                    videoEditSession.isAIZoomEnabled,
                    videoEditSession.isAIZoomAdjusted,
                    videoEditSession.trimmedDuration,
                    videoEditSession.isAiTrimEnabled
                ).also {
                    IntelligenceAnalytics.postEvent(it, VideoExportSettings::class.java)
                }
                // The session whose flags were just reported is replaced by one with a random id
                // before the export starts.
                val editSessionId = UUID.randomUUID().toString()
                activity.editSession = VideoEditSession(editSessionId)
                // Export starts with a kind 6 action instance as its callback.
                VideoClipActivity.startExport(activity, ActivityActionLambda(activity, 6))
            }
        }
        // Every kind returns Unit, so the return value tells the caller nothing about which branch
        // ran.
        return Unit
    }

}
