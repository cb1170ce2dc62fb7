package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import kotlin.jvm.internal.Ref

class ExportStartAction(
    private val activity: AppCompatActivity,
    private val confirmedState: MutableState3<Boolean>,
    private val highQualityState: MutableState3<Boolean>,
    private val progressState: AssetStateHolder,
    private val fragmentManager: androidx.fragment.app.FragmentManager,
    private val params: ExportPreviewInfo,
    private val outputPath: String,
    private val durationMs: Ref.LongRef,
) : () -> Unit {

    override fun invoke() {
        val watermarkWidthDp = ExportWatermarkUi.watermarkWidthDp
        // The storage check runs only while confirmedState is false; once set, later invocations
        // go straight to export.
        if (!confirmedState.value) {
            // When the check does not pass, it is marked as done and the export is not started this time.
            if (!ShotFileUtils.showLowStorageDialog(
                    activity = activity,
                    fragmentManager = fragmentManager,
                    durationSeconds = durationMs.element / 1000,
                    bitrate = params.bitrate
                )
            ) {
                confirmedState.value = true
                return
            }
        }
        val isStopped = VideoExporterActivity.isStopped
        DrawableResolver.startExport(
            activity = activity,
            outputPath = outputPath,
            currentProgress = progressState.value?.progress,
            exportSize = SizeOverride(
                width = params.size.width,
                height = params.size.height,
                bitrate = params.bitrate,
                rotation = params.rotation,
                rate = 1f,
                isHighQuality = highQualityState.value
            ),
            isExportAudio = false
        )
        // The activity is finished only after export has been started.
        activity.finish()
    }
}
