package unnamed

import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs

/**
 * mlStateConcreteType selects the action. Codes 0 and 9, and 1 and 10, do the same thing.
 */
class ActivityActionLambda(
    private val activity: VideoClipActivity,
    private val mlStateConcreteType: Int
) : () -> Any {
    /**
     * Code 2 only returns a new VideoClipHelper. All other codes run the action and return Unit.
     */
    override fun invoke(): Any {
        return when (mlStateConcreteType) {
            2 -> VideoClipHelper(activity)
            else -> {
                runAction()
                Unit
            }
        }
    }

    fun runAction() {
        when (mlStateConcreteType) {
            0 -> (activity.pendingAction as Function0<*>).invoke()
            1 -> PermissionHelper.showStorageDialog(
                activity,
                activity.supportFragmentManager,
                null,
                null
            )
            // 自动高亮
            3 -> {
                // Old highlights are cleared before auto highlight runs and the success toast
                // shows.
                activity.clipViewModel().resetHighlights()
                activity.clipViewModel().runAutoHighlight()
                CommonUtils.showDefaultMessage(
                    activity,
                    activity.getString(R.string.toast_auto_highlight_success)
                )
            }
            // 自动缩放
            4 -> {
                // Old zoom is cleared before auto zoom runs and the toast shows.
                activity.clipViewModel().resetZoom()
                activity.clipViewModel().runAutoZoom()
                CommonUtils.showDefaultMessageRes(activity, R.string.toast_ai_zoom_success)
            }
            5 -> activity.editViewModel().initDetection()
            // postValue delivers later on the main thread, while setValue below must be called on
            // the main thread and delivers at once.
            6 -> activity.clipViewModel().loadingLive.postValue(true)
            7 -> activity.phraseSaveLive.setValue(true)
            8 -> {
                val viewModel = activity.clipViewModel()
                // A null editing state counts as not editing, so the request is posted.
                if (viewModel.phraseEditing.value != true) {
                    viewModel.phraseEditRequest.postValue(true)
                }
            }
            9 -> (activity.pendingAction as Function0<*>).invoke()
            10 -> PermissionHelper.showStorageDialog(
                activity,
                activity.supportFragmentManager,
                null,
                null
            )
            11 -> activity.phraseSaveLive.setValue(false)
            12 -> activity.hideCaptionPanel()
            13 -> activity.vlogBridge.vlogOutput = true
            // 关闭旧的镜头配置弹窗后重新打开
            14 -> {
                activity.hideCaptionPanel()
                // With no shot configs, the panel is still hidden but no dialog opens.
                val configs = activity.clipViewModel().shotConfigManager.shotConfigs().value as ShotConfigs?
                if (configs == null) return

                // Any open config dialog is dismissed first, so only one is shown. ensureBehavior
                // runs beforehand so the !! read below holds.
                val current = activity.shotConfigDialog
                if (current != null) {
                    val dialog = current.dialog
                    if (dialog is SheetDialog) {
                        if (dialog.behavior == null) {
                            dialog.ensureBehavior()
                        }
                        val hideable = dialog.behavior!!.hideable
                    }
                    current.dismiss()
                }

                val content = ShotConfigContentLambda(4, configs, activity)
                val newDialog = MediaUtils.createDialog(
                    ComposableContent(354761667, content, true),
                    3
                )
                activity.shotConfigDialog = newDialog
                newDialog.show(
                    activity.supportFragmentManager,
                    null
                )
            }
            15 -> {
                // The callback is set before the request is sent.
                activity.permissionCallback = ClipActionLambda(activity, 2)
                VideoClipActivity.handleRequest(activity, ActivityRequest.DEFAULT)
            }
            // Any other code only hides the caption panel.
            16 -> activity.clipViewModel().sendEvent(ClipEventType.EXTRACT_AUDIO)
            else -> activity.hideCaptionPanel()
        }
    }
}
