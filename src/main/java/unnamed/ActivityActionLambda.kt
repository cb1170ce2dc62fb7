/*
 * Wraps a VideoClipActivity and an integer selector as a no-argument function. Calling it with
 * selector 2 builds a VideoClipHelper, while any other selector runs one fixed step in runAction
 * and yields Unit. The steps include running the activity's pending action, showing the storage
 * permission dialog, re-running auto highlight or auto zoom, posting to LiveData fields, hiding
 * the caption panel, reopening the shot config dialog and launching the media permission request.
 */
package unnamed

import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog

class ActivityActionLambda(
    private val activity: VideoClipActivity,
    private val mlStateConcreteType: Int
) : () -> Any {
    override fun invoke(): Any {
        // Selector 2 is the only case that returns a value; every other selector runs its action
        // and then returns Unit.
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
            // pendingAction is cast to a no-argument function and invoked, which throws
            // ClassCastException if it holds anything else; selector 9 does the same.
            0 -> (activity.pendingAction as Function0<*>).invoke()
            1 -> PermissionHelper.showStorageDialog(
                activity,
                activity.supportFragmentManager,
                null,
                null
            )
            // 自动高亮
            3 -> {
                // Existing highlights are cleared before the automatic run, and the success toast
                // is shown right after.
                activity.clipViewModel().resetHighlights()
                activity.clipViewModel().runAutoHighlight()
                CommonUtils.showDefaultMessage(
                    activity,
                    activity.getString(R.string.toast_auto_highlight_success)
                )
            }
            // 自动缩放
            4 -> {
                // The dirty flag is raised first so it is already set when loadZoomAndPublish
                // runs.
                activity.clipViewModel().autoZoomPlanner.isDirty = true
                activity.clipViewModel().loadZoomAndPublish()
                CommonUtils.showDefaultMessageRes(activity, R.string.toast_ai_zoom_success)
            }
            5 -> activity.editViewModel().initDetection()
            // postValue hands the value to the main thread later and may be called from any
            // thread; selectors 7 and 11 use setValue instead, which applies the value at once and
            // must run on the main thread.
            6 -> activity.clipViewModel().loadingLive.postValue(true)
            7 -> activity.phraseSaveLive.setValue(true)
            8 -> {
                val viewModel = activity.clipViewModel()
                // A null phraseEditing value counts as not editing, so the request is posted
                // unless editing is explicitly true.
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
            13 -> activity.vlogOutput = true
            // 关闭旧的镜头配置弹窗后重新打开
            14 -> {
                activity.hideCaptionPanel()
                // Without a current ShotConfigs value the action stops after hiding the caption
                // panel.
                val configs = activity.shotConfigHolder.config.value as ShotConfigs?
                if (configs == null) return

                val current = activity.shotConfigDialog
                if (current != null) {
                    val dialog = current.dialog
                    if (dialog is BottomSheetDialog) {
                        if (dialog.behavior == null) {
                            dialog.behavior
                        }
                        val hideable = dialog.behavior!!.isHideable
                    }
                    // Any dialog already held is dismissed before a new one is built, so
                    // shotConfigDialog refers to at most one open shot config dialog.
                    current.dismiss()
                }

                val content = ShotConfigContentLambda(4, configs, activity)
                val newDialog = FullScreenDialogFragment().apply {
                    // The new dialog's root is a ComposeView that renders the content lambda built
                    // from the current configs.
                    rootView = ComposeView(this@ActivityActionLambda.activity).apply { setContent { content.Content() } }
                }
                // The reference is stored before show so that a later run of this selector can
                // dismiss this dialog.
                activity.shotConfigDialog = newDialog
                newDialog.show(
                    activity.supportFragmentManager,
                    null
                )
            }
            15 -> {
                // Any stored permission callback is cleared before MEDIA_PERMISSIONS is requested.
                activity.permissionAction = null
                activity.permissionLauncher.launch(VideoClipActivity.MEDIA_PERMISSIONS)
            }
            16 -> activity.editorViewModel().sendEvent(ClipEventType.EXTRACT_AUDIO)
            else -> activity.hideCaptionPanel()
        }
    }
}
