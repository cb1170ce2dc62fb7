/*
 * Observes transcode results and routes them by mode. Mode 0 serves a CameraFragment, mode 1 hands
 * each value to a ShotSummaryObserver for a VideoPlayerActivity, and any other mode serves a
 * VideoClipActivity. Outside mode 1, target is the LoadingDialog and payload the screen. Progress
 * rewrites the dialog text. An error shows a failure message and dismisses the dialog. A Finished
 * state dismisses it and, if the output file exists, builds a video asset from the reported size
 * and duration and adds it. Other result types and task states are ignored.
 */
package unnamed

import com.rennovel.base.flutter.FlutterShotSummaryResponse
import com.rennovel.blink.android.R
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.transcoder.service.VideoTaskState
import com.rennovel.vlogger.android.activity.VideoPlayerActivity
import com.rennovel.vlogger.android.clip.VideoClipActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import androidx.lifecycle.Observer
import java.io.File

/**
 * mode decides how target and payload are cast, so pairing a mode with the wrong objects throws
 * ClassCastException on the first observed change.
 */
class TranscodeResultCallback(
    val mode: Int,
    val target: Any,
    val payload: Any,
) : Observer<Any?> {
    /**
     * Each call handles one observed value; a value matching none of the three result types passes
     * through without effect, and the dialog stays open.
     */
    override fun onChanged(result: Any?) {
        when (mode) {
            0 -> {
                val loading = target as LoadingDialog
                val fragment = payload as CameraFragment
                val logTag = CameraFragment.logTag
                when (result) {
                    is StateUpdated -> {
                        // Other task states are ignored, so the dialog stays open until a Finished
                        // state or an error arrives.
                        if (result.taskState == VideoTaskState.Finished) {
                            loading.dismiss()
                            Logger.logFormatted(logTag, "virtual background video transcode finished : %s output file : %s", result.video.inputPath, result.video.outputFile)
                            val output = result.video.outputFile
                            // A null path or a file that no longer exists skips asset creation,
                            // but the dialog has already been dismissed.
                            if (output != null && File(output).exists()) {
                                // When createDefaultAsset returns null, nothing is added to the
                                // custom backgrounds list.
                                fragment.viewModel.createDefaultAsset(
                                    output,
                                    VirtualBackgroundAsset.Type.VIDEO,
                                    result.video.width,
                                    result.video.height,
                                    result.video.duration,
                                )?.let { asset ->
                                    fragment.binding.customBackgrounds.addAsset(asset)
                                }
                            }
                        }
                    }
                    is VideoTranscodeError -> {
                        Logger.log(logTag, "virtual background video transcode error output file")
                        CommonUtils.showDefaultMessageRes(fragment.context, R.string.dialog_message_video_transcode_fail)
                        // Dismissal comes after the failure message is shown, so the dialog is
                        // closed on error as well as on success.
                        loading.dismiss()
                    }
                    is VideoProgress -> {
                        // The percent goes through toInt before formatting, so any fractional part
                        // is dropped rather than rounded.
                        val message = String.format(
                            fragment.getString(R.string.video_transcode_virtual_background_transcode_progress),
                            result.percent.toInt(),
                        )
                        loading.updateMessage(message)
                    }
                }
            }
            // A new ShotSummaryObserver is built for every change and receives the result
            // unchanged.
            1 -> ShotSummaryObserver(target as VideoPlayerActivity, payload as Function2<*, *, *>).onChanged(result)
            else -> {
                val loading = target as LoadingDialog
                val activity = payload as VideoClipActivity
                val logTag = VideoClipActivity.logTag
                when (result) {
                    is StateUpdated -> {
                        if (result.taskState == VideoTaskState.Finished) {
                            loading.dismiss()
                            Logger.logFormatted(logTag, "virtual background video transcode finished : %s output file : %s", result.video.inputPath, result.video.outputFile)
                            val output = result.video.outputFile
                            if (output != null && File(output).exists()) {
                                // Unlike mode 0, the asset is built through the view model's
                                // static helper and, when non-null, is both added and selected as
                                // the background.
                                VirtualBackgroundViewModel.createAssetWithDefaults(
                                    activity.virtualBackgroundViewModel(),
                                    output,
                                    VirtualBackgroundAsset.Type.VIDEO,
                                    result.video.width,
                                    result.video.height,
                                    result.video.duration,
                                )?.let { asset ->
                                    activity.virtualBackgroundViewModel().addCustomBackground(asset)
                                    activity.virtualBackgroundViewModel().selectBackground(asset)

                                }
                            }
                        }
                    }
                    is VideoTranscodeError -> {
                        Logger.log(logTag, "virtual background video transcode error output file")
                        // Here the activity itself is the context for the failure message.
                        CommonUtils.showDefaultMessageRes(activity, R.string.dialog_message_video_transcode_fail)
                        loading.dismiss()
                    }
                    is VideoProgress -> {
                        // This branch turns the truncated percent into text before passing it to
                        // the template.
                        val message = String.format(
                            activity.getString(R.string.video_transcode_virtual_background_transcode_progress),
                            result.percent.toInt().toString(),
                        )
                        loading.updateMessage(message)
                    }
                }
            }
        }
    }
}
