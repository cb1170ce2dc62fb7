/*
 * Runs one of five camera-screen UI actions on the fragment, chosen by the code it was built with.
 */
package unnamed

import android.view.View
import com.rennovel.blink.android.R
import com.rennovel.filter.virtualbackground.ChromaKeyColor

class CameraActionRunnable(val fragment: CameraFragment, val length: Int) :
    Runnable {
    override fun run() {
        when (length) {
            // Code 1 reports a failed chroma-key pick, choosing the blue or green message from the
            // colour set in the view model.
            1 -> {
                CommonUtils.showDefaultMessageRes(
                    fragment.requireContext(),
                    if (fragment.viewModel.virtualBackgroundSettings.chromaKeySettings.chromaKeyColor == ChromaKeyColor.BLUE) R.string.camera_activity_pick_blue_chroma_key_fail else R.string.camera_activity_pick_green_chroma_key_fail
                )
            }

            0 -> {
                // Code 0 queues a render task carrying callback code 1, but only while the preview
                // has not started.
                if (!fragment.isPreviewStarted) {
                    val render = fragment.compositionFilterRender
                    render.enqueue(RenderTask(render, CameraRenderCallback(fragment, 1), 1))
                }
            }

            2 -> {
                // Code 2 ends the loading state: the dialog is dismissed and dropped, pausing is
                // cleared and the record controls are re-enabled.
                fragment.loadingDialog?.dismiss()
                fragment.loadingDialog = null
                fragment.isPaused = false
                fragment.binding.recordControl.setControlsEnabled(true)
            }

            3 -> {
                fragment.lockExposure()
                // aeLocked is read after lockExposure, so the toast shows only if the view still
                // reports exposure as unlocked.
                if (!fragment.binding.exposureView.aeLocked) {
                    CustomToast().apply {
                        messageResId = R.string.toast_auto_exposure_lock
                        show(fragment.context)
                    }
                }
                fragment.binding.exposureView.visibility =
                    View.INVISIBLE
            }

            else -> {
                val recordControl = fragment.binding.recordControl
                // Any other code shows the elapsed time against the fixed 1800 limit.
                val time = DateTimeUtils.formatDuration(fragment.recordedSeconds) + " / " + DateTimeUtils.formatDuration(1800)
                recordControl.binding.timeText.text = time
                // Recording stops as soon as recordedSeconds reaches 1800, not only once it goes
                // past it.
                if (fragment.recordedSeconds >= 1800) {
                    fragment.stopRecording(-1L)
                }
            }
        }
    }
}
