/*
 * Routes a back press to one of four handlers fixed at construction: a function, a
 * FragmentManager, an AsrService or a CameraFragment. Each constructor stores its argument in
 * target with a matching kind tag, and handleOnBackPressed casts target back by that tag. Only the
 * function form takes its initial enabled flag from the caller; the FragmentManager and AsrService
 * forms start disabled and the CameraFragment form starts enabled.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log

class BackPressedCallback : BackNavigationCallback {

    constructor(onBackPressed: (BackPressedCallback) -> Unit, enabled: Boolean) : super(enabled) {
        target = onBackPressed
        kind = 0
    }

    constructor(parent: FragmentManager) : super(false) {
        target = parent
        kind = 1
    }

    constructor(callback: AsrService) : super(false) {
        target = callback
        kind = 2
    }

    constructor(callback: CameraFragment) : super(true) {
        target = callback
        kind = 3
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (target as (BackPressedCallback) -> Unit)(this)
            1 -> {
                with(target as FragmentManager) {
                    x(true)
                    if (h.isEnabled) {
                        L()
                    } else {
                        g.c()
                    }
                }
            }

            2 -> (target as AsrService).handleBackPressed()
            else -> with(target as CameraFragment) {
                Logger.info(Log.Tag.App, "camera fragment on back pressed")
                // A visible overlay is only hidden, and the screen stays open.
                if (viewModel.overlayVisible.value == true) {
                    viewModel.overlayVisibleState.postValue(false)
                    return@with
                }
                when (viewModel.recordState.value) {
                    // While recording, paused or counting down to resume, leaving needs
                    // confirmation. Only the dialog is shown here, and its positive button gets
                    // CameraDialogCallback.
                    RecordState.Recording, RecordState.ResumeCountdown, RecordState.Pause -> {
                        DialogBuilder().run {
                            titleId = R.string.general_tip
                            posButtonId = R.string.general_confirm
                            negButtonId = R.string.general_cancel
                            messageId = R.string.camera_activity_dialog_stop_recording
                            posCallback = CameraDialogCallback(this@with, 0)
                            cancelable = true
                            build().show(childFragmentManager, "dialog")
                        }
                        return@with
                    }

                    // A start countdown is cancelled, and the back press then goes on to close the
                    // screen.
                    RecordState.StartCountdown -> {
                        cancelRecordCountdown()
                    }

                    else -> {
                    }
                }
                with(projectViewModel) {
                    // Without an open project the close task is skipped; otherwise it runs in the
                    // project view model's scope.
                    project?.let {
                        Coroutines.launch(ViewModelScopes.scopeOf(this), null, null, ProjectCloseTask(it, null), 3)
                    }
                }

                requireActivity().run {
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            }
        }
    }

    val kind: Int
    val target: Any
}
