/*
 * Starts a video export when invoked as a no-argument action. Unless the user has already
 * confirmed, it first runs the low-storage check. It then launches the exporter with the preview's
 * size, bitrate and frame rate, and finishes the current activity.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.StateFlow

class ExportStartAction(
    private val activity: AppCompatActivity,
    private val confirmedState: MutableState<Boolean>,
    private val highQualityState: MutableState<Boolean>,
    private val progressState: StateFlow<ExportLimited?>,
    private val fragmentManager: androidx.fragment.app.FragmentManager,
    private val params: ExportPreviewInfo,
    private val outputPath: String,
    private val durationMs: Ref.LongRef,
) : () -> Unit {

    override fun invoke() {
        // The check receives the duration in whole seconds, so 2500 ms becomes 2. Once
        // confirmedState is true, later invocations skip the check and export directly.
        if (!confirmedState.value) {
            // When the check does not pass, it is marked as done and the export is not started this time.
            if (!ShotFileUtils.showLowStorageDialog(
                    activity = activity,
                    fragmentManager = fragmentManager,
                    durationSeconds = durationMs.element / 1000,
                    bitrate = params.bitRate
                )
            ) {
                confirmedState.value = true
                return
            }
        }
        val isStopped = VideoExporterActivity.isStopped
        // When no limit state has been emitted, -1 is passed as the remaining value. The
        // high-quality flag decides whether the size override is enabled.
        ExportLauncher.launch(
            activity,
            outputPath,
            progressState.value?.remaining ?: -1,
            SizeOverride(
                width = params.previewSize.width,
                height = params.previewSize.height,
                bitrate = params.bitRate,
                frameRate = params.frameRate,
                rate = 1f,
                enabled = highQualityState.value
            ),
            false
        )
        activity.finish()
    }
}
