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

/**
 * Callback shared by several [VideoClipActivity] observers and click handlers;
 * [mode] selects which action is run.
 */
class VideoClipListener(
    @JvmField val activity: VideoClipActivity,
    @JvmField val mode: Int
) : (Any?) -> Any? {
    /**
     * Each mode casts the argument to its own type, so a wrong argument type throws
     * ClassCastException. Every mode returns Unit except mode 11, which returns a Boolean.
     */
    override fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> handleClick(it as View)
            1 -> applyVisibility(it as Boolean)
            2 -> {
                activity.glSurfaceView?.let { glView ->
                    val state = activity.videoViewModel().previewTimeline()
                        .stateAt((activity.currentPosition.value as Number).toLong()) ?: PreviewState.DEFAULT
                    // When the timeline has no state at the current position, PreviewState.DEFAULT
                    // is used. The update runs on the GL view's queue.
                    glView.queueEvent(GlEventTask(2, glView, state))
                }
            }

            3 -> applyPreviewMode(it as Boolean?)
            4 -> applyPreviewMode(it as Boolean?)
            5 -> {
                val ratio = it as Float?
                activity.player?.let { player ->
                    val impl = player as VideoPlayerImpl
                    val speed = ratio!!
                    // The thread check runs before the player state is read. Only the rate
                    // changes; each player keeps its own current pitch.
                    impl.checkThread()
                    val current = impl.state.playbackRate
                    impl.applyPlaybackRate(PlaybackRate(speed, current.pitch))
                }
                activity.secondPlayer?.let { player ->
                    val speed = ratio!!
                    player.checkThread()
                    val current = player.state.playbackRate
                    player.applyPlaybackRate(PlaybackRate(speed, current.pitch))
                }
                val elements = activity.elementViewModel()
                // This unwrap runs even when both players are null, so a null ratio always throws
                // here at the latest.
                val speed = ratio!!
                (elements.pagTextClips.value as List<PagStyledTextClip>?)?.forEach { clip ->
                    clip.setSpeed(speed)
                }
            }

            6 -> handleClick(it as View)
            7 -> handleClick(it as View)
            8 -> {
                when (val result = it as DenoiseResult) {
                    is DenoiseSuccess -> {
                        val level: VideoNoiseReductionLevel = result.level
                        val showToast = result.showToast

                        // Ordinal 0 turns noise reduction off, and ordinals 1 and 2 turn it on.
                        // Any other ordinal throws before the toast or dialog handling runs. The
                        // level is always applied before the toast is shown.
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

                        if (showToast) {
                            Toasts.show(activity, messageId)
                        }

                        // The dialog is dismissed and its reference cleared on both the success
                        // and failure paths, so a later result never acts on a stale dialog.
                        activity.denoiseDialog?.e(false, false)
                        activity.denoiseDialog = null
                    }

                    is DenoiseFailure -> {
                        Logger2.error(
                            VideoClipActivity.LOG_TAG,
                            "video denoise error code : ${result.error?.code} message : ${result.error?.message}"
                        )

                        activity.denoiseDialog?.e(false, false)
                        activity.denoiseDialog = null

                        // A user-cancelled denoise is still logged but shows no retry toast.
                        if (result.error != DenoiseError.UserCancelled) {
                            Toasts.show(activity, R.string.video_player_toast_noise_reduction_fail_and_retry)
                        }
                    }
                }
            }

            9 -> {
                // While a caption is being edited, back only leaves caption editing. Otherwise the
                // editor quits.
                if (activity.videoViewModel().isEditingCaption.value == true) {
                    with(activity.videoViewModel()) {
                        if (isEditingCaption.value == true) {
                            editingCaption.postValue(false)
                        }
                    }
                } else {
                    AnalyticsUtils.track(ButtonClick("/video_editor/quit"), ButtonClick::class.java)
                    activity.releaseEditor()

                    // A fresh session id is created after the editor is released, so later events
                    // are not tied to the session that just ended.
                    activity.editSession = VideoEditSession(UUID.randomUUID().toString())
                    FlutterNavigator.openRoute(null, null)
                    // After quitting, further taps on the back button are ignored.
                    activity.binding.buttonBack.isClickable = false
                }
            }

            10 -> activity.permissionLauncher.launch((it as List<String>).toTypedArray())
            11 -> {
                val range = it as LongRange

                // Mode 11 returns true only when the range ends before 500 and overlaps a marker.
                // For example, 100..300 with a marker inside gives true, while 100..600 gives
                // false even if it overlaps a marker. Null markers also give false.
                return if (range.last < 500L) {
                    val markers = activity.videoViewModel().markers.value as List<*>?
                    markers != null && ListUtils2.overlapsAny(range.first, range.last, markers)
                } else {
                    false
                }
            }

            12 -> activity.videoViewModel().updateProgress((it as Number).toFloat())
            13 -> applyVisibility(it as Boolean)
            14 -> applyVisibility(it as Boolean)
            15 -> applyVisibility(it as Boolean)
            16 -> {
                val position = (it as Number).toLong()
                // Playback is paused before the seek. The seek passes true for both flags.
                activity.pausePlayback()

                activity.videoViewModel().seekTo(position, true, true)

                activity.elementViewModel().let { elements ->
                    if (elements.lastSeekPosition != position) {
                        elements.syncTextClips(position)
                        elements.syncStickers(position)
                        elements.syncTitles(position)
                        elements.syncOverlays(position, elements.selectionState)

                        elements.lastSeekPosition = position
                    }
                }

                // This is set on every seek, including ones where element syncing was skipped.
                activity.hasUserSeeked = true
                activity.onSeekTo(position)
            }

            17 -> {
                when (it as EditMenu) {
                    EditMenu.Media -> {
                        // The callback is set before the picker opens, so it is in place when the
                        // picker returns.
                        activity.mediaCallback = VideoClipCallback(activity, 1)

                        activity.openPicker(PickerType.MEDIA)
                    }

                    EditMenu.Sounds -> {
                        activity.soundPickerLauncher.launch(Unit)
                    }

                    EditMenu.AddCustomText -> {
                        activity.openTextEditor(null)
                        activity.videoViewModel().setEditMode(EditMode.ADD_TEXT)
                    }

                    EditMenu.ReviseStyledText -> activity.openStyledTextEditor(EditMode.REVISE_STYLED_TEXT)
                    EditMenu.Style -> activity.openStyledTextEditor(EditMode.STYLE)
                    EditMenu.AddTemplateText -> {
                        activity.videoViewModel().setEditMode(EditMode.ADD_TEMPLATE_TEXT)
                    }

                    EditMenu.RevisePagStyledText -> activity.openPagTextEditor(EditMode.REVISE_PAG_TEXT)
                    EditMenu.EditTemplateText -> activity.openPagTextEditor(EditMode.EDIT_TEMPLATE_TEXT)
                    EditMenu.Stickers -> {
                        val settings = activity.giphySettings.value as GifPickerSettings
                        val metadata = HashMap<String, String>()
                        // Any callback left from an earlier picker session is cleared before the
                        // new dialog opens. Selections come back through selectionListener.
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
                        val selected = elements.selectedClip

                        // Nothing is removed when there is no selection. The selection is cleared
                        // right after the clip is removed.
                        var clip: Clip? = null
                        val selection = selected.value as Pair<*, *>?
                        if (selection != null) {
                            clip = elements.removeClip(
                                (selection.component1() as Number).toInt(),
                                (selection.component2() as ClipRef).key
                            )
                            selected.update(null)
                        }

                        clip?.let {
                            // The transform is dropped by clip id for every clip type. Text clips
                            // also drop their style or template entry.
                            activity.transformViewModel().removeTransform(it.id)

                            if (it is StyledTextClip) {
                                activity.videoViewModel().removeStyledText(it.styleId)
                            } else if (it is PagStyledTextClip) {
                                activity.videoViewModel().removePagText(it.pagId)
                            }

                            // The title check is separate from the text-type checks above, so it
                            // runs whichever of those branches matched.
                            if (it is TitleClip) {
                                activity.videoViewModel().removeTitle()
                            }
                        }
                    }

                    else -> {}
                }
            }

            18 -> {
                val timelineBlock = it as TimelineBlock

                activity.videoViewModel().selectedTimelineBlock.postValue(timelineBlock)
            }

            19 -> {
                val errorHandle = it as () -> Unit

                // The action is stored on the activity before the route is opened.
                activity.pendingAction = errorHandle

                val path = activity.pagePath
                FlutterNavigator.openSubscriptionPage(
                    path,
                    "$path/$errorHandle",
                    2,
                    activity.routeCallback
                )
            }

            // Modes 20 and any unlisted mode take a String argument and go to the String overload.
            20 -> invoke(it as String)
            21 -> {
                val option = it as EditOption

                activity.runEditOption(OptionSelectedAction(activity, option, 0))
            }

            else -> invoke(it as String)
        }
        return Unit
    }

    /**
     * Mode 20 opens the string as a scheme. Other modes open a route under pagePath; for example,
     * pagePath "/editor" and "help" give "/editor/help".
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
     * Mode 0 handles the SRT export. Mode 6 only leaves caption editing. Every other mode acts as
     * a back press.
     */
    fun handleClick(view: View) {
        when (mode) {
            0 -> {
                ClickRouter.report(ButtonClick("/export_preview/export_srt"))

                activity.accountViewModel()
                val user = UserInfoHolder.currentUser.value as UserProfile?
                val userType: UserType? = if (user != null) UserTypeCheck.userTypeOf(user) else null

                // A missing user or user type counts as non-premium and gets the upgrade dialog.
                // Premium users get the download dialog.
                if (userType != null && UserTypeCheck.isPremium(userType)) {
                    DialogBuilder().run {
                        titleId = R.string.export_srt_dialog_title
                        messageId = R.string.export_srt_dialog_content
                        posButtonId = R.string.export_srt_dialog_action_download
                        posCallback = ClipDialogClickListener(activity, 1)
                        negButtonId = R.string.general_cancel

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
                val viewModel = activity.videoViewModel()
                if (viewModel.isEditingCaption.value == true) {
                    viewModel.editingCaption.postValue(false)
                }
            }

            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    fun applyPreviewMode(previewMode: Boolean?) {
        when (mode) {
            3 -> {
                // A null previewMode throws here.
                if (previewMode!!) {
                    activity.binding.layoutToolbar.hide()

                    activity.binding.layoutFullscreenControls.show()
                    activity.binding.layoutTopBar.visibility = View.GONE
                    activity.binding.layoutBottomMenu.visibility = View.GONE

                    val isLandscape =
                        activity.videoViewModel().videoSize().run {
                            ListUtils2.isLandscape(this)
                        }

                    // Landscape orientation is requested only for landscape video. The bottom
                    // padding is small in landscape and huge otherwise.
                    if (isLandscape) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    activity.binding.layoutFullscreenControls.setPadding(
                        0,
                        0,
                        0,
                        Objects2.dimenPx(activity, if (isLandscape) R.dimen.margin_small else R.dimen.margin_huge)
                    )
                } else {
                    activity.binding.layoutToolbar.show()
                    activity.binding.layoutTopBar.visibility = View.VISIBLE
                    activity.binding.layoutBottomMenu.visibility = View.VISIBLE

                    activity.binding.layoutFullscreenControls.hide()
                    // Leaving fullscreen always forces portrait, even if the device was landscape
                    // before.
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            else -> {
                // A null previewMode throws here. This branch enters export preview.
                if (previewMode!!) {
                    activity.isPanelExpanded.value = false

                    activity.binding.layoutToolbar.hide()
                    activity.binding.layoutExportPanel.show()
                    activity.binding.buttonExportVideo.visibility = View.GONE
                    activity.binding.layoutBottomMenu.visibility = View.GONE

                    activity.videoViewModel().setEditMode(EditMode.EXPORT_PREVIEW)

                    val radius =
                        Objects2.dimenPx(activity, R.dimen.margin_small).toFloat()

                    // The same radius goes to the player card and to the element clip, so overlaid
                    // elements are clipped to the same rounded corners.
                    activity.binding.cardViewPlayerView.radius = radius
                    activity.binding.elementTransformControlView.setElementClipRadius(radius)

                    // In export preview both views are anchored to the export bar. On exit they
                    // are anchored back to the bottom menu.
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
                    activity.elementViewModel().clearSelection()

                    activity.binding.elementTransformControlView.showControls(false)
                    activity.binding.composeWatermark.visibility = View.VISIBLE

                    activity.videoViewModel().inExportPreview = true

                    val player = activity.player
                    // Playback starts only if it is not already running.
                    if (player != null && !(player as PlayerBase).isPlaying()) {
                        (activity.player as PlayerBase?)?.play()
                    }

                    AnalyticsUtils.track(PageVisitEvent(activity.pagePath, "/export_preview"), PageVisitEvent::class.java)
                    // This is cleared on the first entry into export preview and never set back
                    // here.
                    activity.firstExportPreview = false
                } else {
                    activity.binding.layoutToolbar.show()
                    activity.binding.layoutExportPanel.hide()

                    activity.binding.buttonExportVideo.visibility = View.VISIBLE
                    activity.binding.layoutBottomMenu.visibility = View.VISIBLE

                    activity.videoViewModel().setEditMode(EditMode.NORMAL)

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
                    activity.elementViewModel().selectedElement.postValue(null)
                }
            }
        }
    }

    fun applyVisibility(visibility: Boolean) {
        when (mode) {
            1 -> {
                activity.glSurfaceView?.let { glView ->
                    glView.compositionFilterRender?.let { renderer ->
                        val current = activity.videoViewModel().videoMeta

                        // A missing rotation counts as 0. Only 90 or 270 marks the frame as
                        // rotated; for example, 180 gives false.
                        val rotationDegree = (current?.rotation as Int?) ?: 0
                        val isRotated = rotationDegree == 90 || rotationDegree == 270

                        // The filter update is queued to the renderer rather than applied here.
                        // Nothing happens without a GL view and renderer.
                        renderer.queue(FilterUpdateTask(renderer, visibility, isRotated))
                    }
                }
            }

            13 -> {
                // The controller menu is hidden whenever caption editing is shown.
                activity.controllerMenu.visibility = if (visibility) View.GONE else View.VISIBLE

                if (visibility) {
                    // The caption editor opens only when both a current shot and a transform
                    // exist. Otherwise only the menu is hidden and the player stays visible.
                    activity.videoViewModel().shotRepository.currentShot().value?.let { shot ->
                        activity.transformViewModel().transform.value?.let { transform ->

                            activity.binding.cardViewPlayerView.visibility = View.INVISIBLE
                            activity.binding.elementTransformControlView.visibility = View.INVISIBLE
                            activity.binding.captionEditView.visibility = View.VISIBLE
                            activity.binding.captionEditView.setInEditing(true)

                            val locale =
                                activity.videoViewModel().projectRepository.shotConfigs().value?.run {
                                    ShotConfigsExt.languageOf(this)
                                } ?: SpeechLanguage.EnglishUnitedStates

                            activity.binding.captionEditView.setup(shot, locale)
                            activity.binding.captionEditView.setTransform(transform)

                            activity.videoViewModel().caption.value?.let { caption ->
                                activity.binding.captionEditView.setCaption(caption)
                            }

                            activity.player?.let {
                                // This seeks the view model to the player's own position, so the
                                // caption editor starts where playback is.
                                activity.videoViewModel().seekTo((it as VideoPlayerImpl).currentPositionMs(), setPlayer = true)
                            }
                        }
                    }
                } else {
                    activity.binding.cardViewPlayerView.visibility = View.VISIBLE
                    activity.binding.elementTransformControlView.visibility = View.VISIBLE
                    activity.binding.captionEditView.visibility = View.INVISIBLE
                    activity.binding.captionEditView.setInEditing(false)

                    ViewLayouts.updateSize(activity.binding.cardViewPlayerView, 0, null, 2)
                }
            }

            14 -> {
                // The export button shows only when requested and the edit mode is NORMAL; in any
                // other mode it stays hidden.
                activity.binding.buttonExportVideo.visibility =
                    if (visibility && activity.videoViewModel().currentEditMode() == EditMode.NORMAL) View.VISIBLE else View.GONE
            }

            else -> activity.binding.elementTransformControlView.showControls(visibility)
        }
    }
}
