package unnamed

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.rennovel.base.bi.ButtonClick
import com.rennovel.blink.android.R
import com.rennovel.foundation.bi.PageVisitEvent
import com.rennovel.foundation.network.response.UserType
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.bi.VideoEditSession
import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import java.util.UUID
import android.graphics.PointF
import android.os.Looper
import com.google.android.exoplayer2.PlaybackParameters

/**
 * Callback shared by several [VideoClipActivity] observers and click handlers;
 * [mode] selects which action is run.
 */
class VideoClipListener(
    @JvmField val activity: VideoClipActivity,
    @JvmField val mode: Int
) : (Any?) -> Any? {
    /**
     * Casts the argument to the type each mode expects, so a value of the wrong type throws
     * ClassCastException. Modes 0, 6 and 7 share handleClick; modes 1, 13, 14 and 15 share
     * applyVisibility; modes 3 and 4 share applyPreviewMode; mode 20 and any unlisted mode share
     * invoke(String). Each helper branches on mode again. Every mode returns Unit except mode 11,
     * which returns a Boolean.
     */
    override fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> handleClick(it as View)
            1 -> applyVisibility(it as Boolean)
            2 -> {
                // Does nothing without a GL surface. The zoom state is sampled at the current
                // playback position, and when the planner returns null it falls back to point (0,
                // 0) at scale 1.
                activity.glSurfaceView?.let { glView ->
                    val state = activity.getCaptionEditViewModel().autoZoomPlanner
                        .sampleTransform((activity.currentPosition.value as Number).toLong()) ?: ZoomFilterRenderInfo(PointF(0f, 0f), 1f)
                    // The sampled state is handed to the view's queueEvent instead of being
                    // applied on the calling thread.
                    glView.queueEvent(GlEventTask(2, glView, state))
                }
            }

            3 -> applyPreviewMode(it as Boolean?)
            4 -> applyPreviewMode(it as Boolean?)
            5 -> {
                // The ratio must not be null. The last !! in this branch runs even when neither
                // player exists, so a null ratio throws every time.
                val ratio = it as Float?
                activity.player?.let { player ->
                    val impl = player as VideoPlayerImpl
                    val speed = ratio!!
                    // Throws IllegalStateException unless the caller is on the ExoPlayer's
                    // application looper, the thread that player has to be used from.
                    check(Looper.myLooper() == impl.exoPlayer.applicationLooper)
                    val current = impl.exoPlayer.playbackParameters
                    // Only the speed changes, and the current pitch is carried over. For example,
                    // ratio 2.0 with pitch 1.0 gives PlaybackParameters(2.0, 1.0): double speed,
                    // same pitch.
                    impl.exoPlayer.playbackParameters = PlaybackParameters(speed, current.pitch)
                }
                // The second player exposes exoPlayer directly, so no cast is needed. It gets the
                // same looper check and the same pitch-preserving speed change.
                activity.secondPlayer?.let { player ->
                    val speed = ratio!!
                    check(Looper.myLooper() == player.exoPlayer.applicationLooper)
                    val current = player.exoPlayer.playbackParameters
                    player.exoPlayer.playbackParameters = PlaybackParameters(speed, current.pitch)
                }
                // Animated styled text clips get the same ratio so they keep pace with the
                // players. A null list is skipped.
                val elements = activity.elementViewModel()
                val speed = ratio!!
                (elements.pagStyledTextClips.value as List<PagStyledTextClip>?)?.forEach { clip ->
                    clip.applySpeed(speed)
                }
            }

            6 -> handleClick(it as View)
            7 -> handleClick(it as View)
            8 -> {
                when (val result = it as NoiseReductionResult) {
                    is NoiseReductionSuccess -> {
                        val level: VideoNoiseReductionLevel = result.level
                        val showToast = result.fromUser

                        // Ordinals 1 and 2 share the success message and ordinal 0 gets the
                        // disabled message. applyNoiseReduction runs in every accepted branch
                        // before the message is chosen. Any other ordinal throws
                        // NoWhenBranchMatchedException before any toast appears or the dialog is
                        // dismissed.
                        val messageId = when (level.ordinal) {
                            1, 2 -> {
                                activity.applyNoiseReduction(level, showToast)
                                R.string.video_player_toast_noise_reduction_success
                            }

                            0 -> {
                                activity.applyNoiseReduction(level, showToast)
                                R.string.video_player_toast_noise_reduction_disable
                            }

                            else -> throw NoWhenBranchMatchedException()
                        }

                        // Only user-initiated changes get a toast. The level is applied either
                        // way.
                        if (showToast) {
                            CommonUtils.showDefaultMessage(activity, activity.getString(messageId))
                        }

                        // The dialog is dismissed and its reference cleared on both success and
                        // failure, so no later result finds an old dialog.
                        activity.noiseReductionDialog?.dismiss()
                        activity.noiseReductionDialog = null
                    }

                    is DenoiseFailed -> {
                        // A null error logs "null" for both the code and the message.
                        Logger.error(
                            VideoClipActivity.LOG_TAG,
                            "video denoise error code : ${result.error?.code} message : ${result.error?.message}"
                        )

                        activity.noiseReductionDialog?.dismiss()
                        activity.noiseReductionDialog = null

                        // A user cancellation gets no toast. Any other error, including a null
                        // one, shows the retry message.
                        if (result.error != DenoiseErrorCode.UserCancelled) {
                            CommonUtils.showDefaultMessage(activity, activity.getString(R.string.video_player_toast_noise_reduction_fail_and_retry))
                        }
                    }
                }
            }

            9 -> {
                // On back, an active phrase edit is ended first and the editor stays open.
                // postValue applies the change asynchronously.
                if (activity.getCaptionEditViewModel().phraseEditing.value == true) {
                    with(activity.getCaptionEditViewModel()) {
                        if (phraseEditing.value == true) {
                            phraseEditing.postValue(false)
                        }
                    }
                } else {
                    // Quitting runs in this order: log the click, release the editor, start a new
                    // edit session with a fresh random UUID, open the route, then stop the back
                    // button from taking further clicks.
                    IntelligenceAnalytics.postEvent(ButtonClick("/video_editor/quit"), ButtonClick::class.java)
                    activity.releaseEditor()

                    activity.editSession = VideoEditSession(UUID.randomUUID().toString())
                    FlutterNavigator.openRoute(null, null)
                    activity.binding.buttonBack.isClickable = false
                }
            }

            // The launcher takes an array, so the list of permission names is converted first.
            10 -> activity.permissionLauncher.launch((it as List<String>).toTypedArray())
            11 -> {
                val range = it as LongRange

                // Returns true only when the range ends below 500 and some locked caption
                // keyframe's pts lies inside it. For example, 100..400 with a keyframe at 250
                // gives true, while 100..600 gives false whatever the keyframes are. The range
                // start is not checked, and null caption data gives false.
                return if (range.last < 500L) {
                    val markers = activity.getCaptionEditViewModel().lockedCaptionsData.value as List<KeyframeGroup>?
                    markers != null && markers.any { group -> group.keyframes.any { it.pts in range } }
                } else {
                    false
                }
            }

            12 -> activity.updateProgress((it as Number).toFloat())
            13 -> applyVisibility(it as Boolean)
            14 -> applyVisibility(it as Boolean)
            15 -> applyVisibility(it as Boolean)
            16 -> {
                val position = (it as Number).toLong()
                // Playback is paused before seeking so the player holds the requested position.
                activity.pausePlayback()

                activity.player?.seekTo(position)

                activity.elementViewModel().let { elements ->
                    if (elements.currentPosition != position) {
                        elements.updateStyledTextClips(position)
                        elements.updateGifFrames(position)
                        elements.updatePagTextFrames(position)
                        elements.updateImageClips(position)

                        elements.currentPosition = position

                    }
                }

                // The seek is flagged as user-made before onSeekTo runs.
                activity.hasUserSeeked = true
                activity.onSeekTo(position)
            }

            17 -> {
                // Menu entries not listed here are ignored.
                when (it as EditMenu) {
                    EditMenu.Media -> {
                        // The callback is set before the picker launches so that mode 1 of
                        // VideoClipCallback handles the picked media. The picker is filtered to
                        // any image or video MIME type.
                        activity.mediaCallback = VideoClipCallback(activity, 1)

                        activity.mediaPickerLauncher.launch(arrayOf("image/*", "video/*"))
                    }

                    EditMenu.Sounds -> {
                        activity.soundPickerLauncher.launch(Unit)
                    }

                    EditMenu.AddCustomText -> {
                        // The text editor opens with no existing clip, and then the edit mode is
                        // set to ADD_TEXT.
                        activity.openTextEditor(null)
                        activity.getCaptionEditViewModel().editMode = EditMode.ADD_TEXT
                    }

                    EditMenu.ReviseStyledText -> activity.openStyledTextEditor(EditMode.REVISE_STYLED_TEXT)
                    EditMenu.Style -> activity.openStyledTextEditor(EditMode.STYLE)
                    // Only the edit mode changes here; no editor is opened.
                    EditMenu.AddTemplateText -> {
                        activity.getCaptionEditViewModel().editMode = EditMode.ADD_TEMPLATE_TEXT
                    }

                    EditMenu.RevisePagStyledText -> activity.openPagTextEditor(EditMode.REVISE_PAG_TEXT)
                    EditMenu.EditTemplateText -> activity.openPagTextEditor(EditMode.EDIT_TEMPLATE_TEXT)
                    EditMenu.Stickers -> {
                        // The settings and the selection listener are cast from their live values,
                        // so either being null throws. GifPickerSession.callback is cleared before
                        // each new dialog, and the dialog gets the settings plus an empty metadata
                        // map under the bundle keys used below.
                        val settings = activity.giphySettings.value as GifPickerSettings
                        val metadata = HashMap<String, String>()
                        GifPickerSession.callback = null

                        val dialog = GifPickerDialog()
                        val bundle = Bundle()
                        bundle.putParcelable("gph_giphy_settings", settings)
                        bundle.putSerializable("gph_giphy_metadata_key", metadata)
                        dialog.arguments = bundle
                        dialog.selectionListener = activity.gifSelectionListener.value as GifSelectionListener
                        dialog.show(activity.supportFragmentManager, "giphy_dialog")
                    }

                    EditMenu.Delete -> {
                        val elements = activity.elementViewModel()
                        val selected = elements.selectedEffect

                        var clip: Clip? = null
                        // The selection pair holds an Int-convertible first value and a
                        // ClipSelection whose clipId names the clip. The selection is cleared only
                        // after a removal was attempted. With nothing selected, nothing is
                        // removed.
                        val selection = selected.value as Pair<*, *>?
                        if (selection != null) {
                            clip = elements.removeClip(
                                (selection.component1() as Number).toInt(),
                                (selection.component2() as ClipSelection).clipId
                            )
                            selected.value = null
                        }

                        // Data linked to the removed clip is cleaned up next: its transform, then
                        // its style template (by styleId for StyledTextClip, by pagStyleId for
                        // PagStyledTextClip). A null result from removeClip skips all of this.
                        clip?.let {
                            activity.transformViewModel().removeTransformAt(it.transformId)

                            if (it is StyledTextClip) {
                                activity.getStyleViewModel().removeStyleTemplateById(it.styleId)
                            } else if (it is PagStyledTextClip) {
                                activity.getStyleViewModel().pagStyleTemplates.removeIf { template -> template.id == it.pagStyleId }
                            }

                            // Checked separately from the style branch, so the title is cleared
                            // whichever style branch ran.
                            if (it is TitleClip) {
                                activity.editorViewModel().titleClip.postValue(null)
                            }
                        }
                    }

                    else -> {}
                }
            }

            18 -> {
                val timelineBlock = it as Segment

                // The live value is updated asynchronously via postValue.
                activity.selectedTimelineBlock.postValue(timelineBlock)
            }

            19 -> {
                val errorHandle = it as () -> Unit

                // The handler is stored on the activity before the subscription page opens. The
                // page path gets "/upgrade" appended; for example, pagePath "/editor" gives
                // "/editor/upgrade". The third argument is 2.
                activity.pendingAction = errorHandle

                val path = activity.pagePath
                FlutterNavigator.openSubscriptionPage(
                    path,
                    "$path/upgrade",
                    2,
                    activity.routeCallback
                )
            }

            // Passes the string to invoke(String), which branches on mode again.
            20 -> invoke(it as String)
            21 -> {
                val option = it as EditAction

                // Hands the chosen EditAction to the activity's onEditAction.
                activity.onEditAction(option)
            }

            else -> invoke(it as String)
        }
        return Unit
    }

    /**
     * Mode 20 opens the string as a scheme. Every other mode appends it to the page path and opens
     * the subscription page with null as the third argument, unlike mode 19's 2. For example,
     * pagePath "/editor" and "watermark" give "/editor/watermark".
     */
    fun invoke(it: String) {
        when (mode) {
            20 -> {
                activity.openScheme(null, it)
            }

            else -> {
                val path = activity.pagePath
                FlutterNavigator.openSubscriptionPage(
                    path,
                    "$path/$it",
                    null,
                    activity.routeCallback
                )
            }
        }
    }

    /**
     * Mode 0 handles the SRT export click and mode 6 ends phrase editing. Every other mode,
     * including 7, dispatches a back press.
     */
    fun handleClick(view: View) {
        when (mode) {
            0 -> {
                IntelligenceAnalytics.postEvent(ButtonClick("/export_preview/export_srt"), ButtonClick::class.java)

                val user = MembershipHolder.membership.value
                // Membership is matched to a UserType by rawValue. No membership, or a value that
                // matches no type, gives null, and null leads to the upgrade dialog.
                val userType: UserType? = if (user != null) UserType.values().find { type -> type.rawValue == user.value } else null

                // Paid users get the download dialog, whose confirm button uses
                // ClipDialogClickListener mode 1. Everyone else gets the upgrade dialog, which
                // uses mode 2.
                if (userType != null && UserTypeCheck.isPaidUser(userType)) {
                    DialogBuilder().run {
                        titleId = R.string.export_srt_dialog_title
                        messageId = R.string.export_srt_dialog_content
                        posButtonId = R.string.export_srt_dialog_action_download
                        posCallback = ClipDialogClickListener(activity, 1)
                        negButtonId = R.string.general_cancel

                        // build() is the last expression of run, so the built dialog is what show
                        // is called on.
                        build()
                    }.show(activity.supportFragmentManager, null)
                } else {
                    DialogBuilder().run {
                        titleId = R.string.export_srt_upgrade_dialog_title
                        messageId = R.string.export_srt_upgrade_dialog_content
                        posButtonId = R.string.general_upgrade
                        posCallback = ClipDialogClickListener(activity, 2)
                        negButtonId = R.string.general_cancel

                        build()
                    }.show(activity.supportFragmentManager, null)
                }
            }

            6 -> {
                val viewModel = activity.getCaptionEditViewModel()
                if (viewModel.phraseEditing.value == true) {
                    viewModel.phraseEditing.postValue(false)
                }
            }

            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Mode 3 switches a full-screen preview and mode 4 (and any other mode) switches the export
     * preview. A null argument throws at !!.
     */
    fun applyPreviewMode(previewMode: Boolean?) {
        when (mode) {
            3 -> {
                if (previewMode!!) {
                    activity.binding.layoutToolbar.hide()

                    activity.binding.layoutFullscreenControls.show()
                    activity.binding.layoutTopBar.visibility = View.GONE
                    activity.binding.layoutBottomMenu.visibility = View.GONE

                    // Landscape means width strictly greater than height. For example, 1920x1080
                    // is landscape, while 1080x1080 stays portrait.
                    val isLandscape =
                        activity.projectViewModel().metadata.getDisplaySize().run {
                            width > height
                        }

                    if (isLandscape) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    // The full-screen controls get a small bottom padding in landscape and a huge
                    // one otherwise.
                    activity.binding.layoutFullscreenControls.setPadding(
                        0,
                        0,
                        0,
                        activity.resources.getDimensionPixelSize(if (isLandscape) R.dimen.margin_small else R.dimen.margin_huge)
                    )
                } else {
                    activity.binding.layoutToolbar.show()
                    activity.binding.layoutTopBar.visibility = View.VISIBLE
                    activity.binding.layoutBottomMenu.visibility = View.VISIBLE

                    activity.binding.layoutFullscreenControls.hide()
                    // Leaving full screen always forces portrait, even when the preview never
                    // turned landscape.
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            else -> {
                if (previewMode!!) {
                    // The panel is collapsed before the export preview layout is shown.
                    activity.isPanelExpanded.value = false

                    activity.binding.layoutToolbar.hide()
                    activity.binding.layoutExportPanel.show()
                    activity.binding.buttonExportVideo.visibility = View.GONE
                    activity.binding.buttonExportSrt.visibility = View.GONE
                    activity.binding.layoutBottomMenu.visibility = View.GONE

                    activity.getCaptionEditViewModel().editMode = EditMode.EXPORT_PREVIEW

                    // The player card and the element overlay get the same corner radius so the
                    // overlay's clipping matches the card.
                    val radius =
                        activity.resources.getDimensionPixelSize(R.dimen.margin_small).toFloat()

                    activity.binding.cardViewPlayerView.radius = radius
                    activity.binding.elementTransformControlView.setElementClipRadius(radius)

                    // The player card and the element overlay are both re-anchored to the export
                    // bar. On exit, both are re-anchored to the bottom menu, so the two views stay
                    // aligned.
                    ViewLayouts.updateRules(
                        activity.binding.cardViewPlayerView,
                        null, null, null, null,
                        activity.binding.layoutExportBar.id,
                        127
                    )

                    ViewLayouts.updateRules(
                        activity.binding.elementTransformControlView,
                        null, null, null, null,
                        activity.binding.layoutExportBar.id,
                        127
                    )
                    // The selection is cleared and touch is disabled so elements cannot be edited
                    // while previewing.
                    activity.elementViewModel().clearSelection()

                    activity.binding.elementTransformControlView.applyTouchEnable(false)
                    activity.binding.composeWatermark.visibility = View.VISIBLE

                    activity.inExportPreview = true

                    // Playback starts only if the player exists and is not already playing.
                    val player = activity.player
                    if (player != null && !(player as VideoPlayerImpl).isPlaying()) {
                        (activity.player as VideoPlayerImpl?)?.play()
                    }

                    IntelligenceAnalytics.postEvent(PageVisitEvent(activity.pagePath, "/export_preview"), PageVisitEvent::class.java)
                    // Cleared after the page visit is logged, so it stays true only until the
                    // first export preview has been entered.
                    activity.firstExportPreview = false
                } else {
                    activity.binding.layoutToolbar.show()
                    activity.binding.layoutExportPanel.hide()

                    activity.binding.buttonExportVideo.visibility = View.VISIBLE
                    activity.binding.buttonExportSrt.visibility = View.VISIBLE
                    activity.binding.layoutBottomMenu.visibility = View.VISIBLE

                    activity.getCaptionEditViewModel().editMode = EditMode.NORMAL

                    activity.binding.cardViewPlayerView.radius = 0f

                    activity.binding.elementTransformControlView.setElementClipRadius(0f)

                    ViewLayouts.updateRules(
                        activity.binding.cardViewPlayerView,
                        null, null, null, null,
                        activity.binding.layoutBottomMenu.id,
                        127
                    )

                    ViewLayouts.updateRules(
                        activity.binding.elementTransformControlView,
                        null, null, null, null,
                        activity.binding.layoutBottomMenu.id,
                        127
                    )

                    activity.binding.composeWatermark.visibility = View.GONE
                    // Leaving the preview also clears the selected effect.
                    activity.elementViewModel().selectedEffect.value = null
                }
            }
        }
    }

    /**
     * Mode 1 updates the GL filter, mode 13 switches the caption editor, and mode 14 sets the
     * export buttons. Any other mode locks or unlocks the selected element.
     */
    fun applyVisibility(visibility: Boolean) {
        when (mode) {
            1 -> {
                activity.glSurfaceView?.let { glView ->
                    glView.compositionFilterRender?.let { renderer ->
                        val current = activity.projectViewModel().metadata

                        // A missing rotation counts as 0. Only 90 and 270 count as rotated; for
                        // example, 180 does not. The result is queued to the renderer with the
                        // visibility flag.
                        val rotationDegree = (current?.rotation as Int?) ?: 0
                        val isRotated = rotationDegree == 90 || rotationDegree == 270

                        renderer.queue(FilterUpdateTask(renderer, visibility, isRotated))
                    }
                }
            }

            13 -> {
                // The controller menu is hidden while the caption editor is shown, and shown again
                // when it closes.
                activity.controllerMenu.visibility = if (visibility) View.GONE else View.VISIBLE

                if (visibility) {
                    // The views switch only when both a style template and a transform are
                    // present. Otherwise only the controller menu changes.
                    activity.getCaptionEditViewModel().getStyleTemplateFlow().value?.let { shot ->
                        activity.transformViewModel().transformLive.value?.let { transform ->

                            activity.binding.cardViewPlayerView.visibility = View.INVISIBLE
                            activity.binding.elementTransformControlView.visibility = View.INVISIBLE
                            activity.binding.captionEditView.visibility = View.VISIBLE
                            activity.binding.captionEditView.inEditing = true

                            // Falls back to EnglishUnitedStates when there is no config or no
                            // resolved language.
                            val locale =
                                activity.shotConfigHolder.config.value?.run {
                                    resolveTranslateLanguage()
                                } ?: RecognitionLanguage.EnglishUnitedStates

                            activity.binding.captionEditView.setCaptionStyle(shot, locale)
                            activity.binding.captionEditView.setTransform(transform)

                            activity.getCaptionEditViewModel().currentCaptionData.value?.let { caption ->
                                activity.binding.captionEditView.updateCaption(caption)
                            }

                            // Seeks to the player's current position, so the activity's seek
                            // handling runs again at the same point.
                            activity.player?.let {
                                activity.seekTo((it as VideoPlayerImpl).currentPosition())
                            }
                        }
                    }
                } else {
                    // Closing the editor restores the player and overlay, hides the caption
                    // editor, and resizes the player card.
                    activity.binding.cardViewPlayerView.visibility = View.VISIBLE
                    activity.binding.elementTransformControlView.visibility = View.VISIBLE
                    activity.binding.captionEditView.visibility = View.INVISIBLE
                    activity.binding.captionEditView.inEditing = false

                    ViewLayouts.updateSize(activity.binding.cardViewPlayerView, 0, null, 2)
                }
            }

            14 -> {
                // The export button shows only when it is made visible while the edit mode is
                // NORMAL. For example, visible in EXPORT_PREVIEW gives GONE.
                activity.binding.buttonExportVideo.visibility =
                    if (visibility && activity.getCaptionEditViewModel().editMode == EditMode.NORMAL) View.VISIBLE else View.GONE
                // The SRT export shows as the video export does.
                activity.binding.buttonExportSrt.visibility = activity.binding.buttonExportVideo.visibility
            }

            // The panels' editing state shows or hides the selected element's controller (an element's
            // showControls is its setLocked); the elements keep taking touches on the editor's own screen.
            else -> activity.binding.elementTransformControlView.selectedView?.setLocked(visibility)
        }
    }
}
