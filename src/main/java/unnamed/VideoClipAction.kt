/*
 * Runs one step of exporting a clip from VideoClipActivity, picked by kind, and chains the steps
 * by building actions of other kinds. Kind 0 leaves a kind-2 action on the activity, and kind 2
 * hands a kind-1 action to ShotFileUtils.ensureFreeSpace. Kind 1 ends by passing the shot path,
 * the toolbar state id and a SizeOverride to DrawableResolver.resolve.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import kotlinx.coroutines.Dispatchers

// kind 0 stores a pending kind-2 action and asks the helper with three callbacks,
// kind 1 saves the editing state and hands the export settings on,
// any other kind checks the free space first and then runs kind 1.
class VideoClipAction(
    val activity: VideoClipActivity,
    val videoParams: ExportPreviewInfo,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Request code 16 and the kind-2 follow-up are stored on the activity before
                // PermissionHelper is called.
                activity.permissionRequestCode = 16
                activity.permissionAction = VideoClipAction(activity, videoParams, 2)
                PermissionHelper.requestPermissions(
                    activity,
                    ClipActivityAction(activity, 0),
                    ClipActivityCallback(activity, 0),
                    ClipActivityCallback(activity, 1)
                )
                // The caption task is launched right after the request, without waiting for its
                // outcome, on the Default dispatcher in the view model's scope.
                val captionViewModel = activity.captionViewModel()
                ScopeUtils.launch(
                    ViewModelScopes.viewModelScope(captionViewModel),
                    Dispatchers.Default,
                    block = CaptionViewModelTask(captionViewModel, null)
                )
            }

            1 -> {
                val captionViewModel = activity.captionViewModel()

                // Duration becomes whole seconds by integer division (2500 ms gives 2). If the
                // dialog has not been shown and showLowStorageDialog returns false, the flag is
                // set and the export stops; once the flag is true the check is skipped on later
                // runs.
                if (!activity.lowStorageDialogShown && !ShotFileUtils.showLowStorageDialog(
                        activity,
                        activity.getSupportFragmentManager(),
                        captionViewModel.shotVideoMetadata.durationMs / 1000.toLong(),
                        videoParams.fps
                    )
                ) {
                    activity.lowStorageDialogShown = true
                    return
                }

                val clipEditorViewModel = activity.clipEditorViewModel()
                // Pending track edits are saved once and the flag cleared before captions are
                // saved and the preview refreshed.
                if (clipEditorViewModel.pendingSave) {
                    clipEditorViewModel.pendingSave = false
                    clipEditorViewModel.saveTracks()
                }

                captionViewModel.saveAll()
                activity.refreshPreview()
                val switchingWatermark =
                    activity.toolbarViewModel().toolStateFlow.value as ToolState?
                val useSystemFont =
                    switchingWatermark is ToolSelected && switchingWatermark.tool == ToolType.AddWatermark
                val template = captionViewModel.stylesManager.currentStyleFlow().value
                if (template != null) {
                    // The current style is stored in TemplateSaverKt and saved in
                    // AppScopeHolder.appScope on the Default dispatcher.
                    TemplateSaverKt.currentTemplate = template
                    ScopeUtils.launch(
                        AppScopeHolder.appScope,
                        Dispatchers.Default,
                        block = TemplateSaveTask(template, null)
                    )
                }

                val isStopped = VideoExporterActivity.isStopped
                val useSystemFont2 = if (switchingWatermark != null) {
                    switchingWatermark.id
                } else {
                    null
                }
                // Throws NullPointerException if the speed flow holds null.
                val speed =
                    captionViewModel.shotConfigManager.speedFlow().value!!.toFloat()

                // A watermark is requested only for the first shot while the AddWatermark tool is
                // selected.
                val addWatermark = useSystemFont && captionViewModel.isFirstShot

                val encodeSize = videoParams.view
                val exportSize = SizeOverride(
                    encodeSize.width,
                    encodeSize.height,
                    videoParams.fps,
                    videoParams.bitrate,
                    speed,
                    addWatermark
                )

                DrawableResolver.resolve(activity, captionViewModel.shotPath, useSystemFont2, exportSize, true)
            }

            else -> {
                val captionViewModel = activity.captionViewModel()
                // Seconds are computed as in kind 1; the kind-1 action is passed along here, not
                // run directly.
                ShotFileUtils.ensureFreeSpace(
                    captionViewModel.shotVideoMetadata.durationMs / 1000.toLong(),
                    videoParams.fps,
                    captionViewModel.shotPath,
                    VideoClipAction(activity, videoParams, 1)
                )
            }
        }
    }
}
