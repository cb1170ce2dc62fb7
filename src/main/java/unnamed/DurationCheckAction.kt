package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Ref

internal class DurationCheckAction(
    private val activity: AppCompatActivity,
    private val _exportSuccess: MutableState<Any?>,
    private val _exportError: MutableState<Any?>,
    private val actionScope: ActionCoordinator,
    private val fragmentManager: FragmentManager,
    private val exportPreviewInfo: ExportPreviewInfo,
    private val exportSessionId: String,
    private val durationUsRef: Ref.LongRef
) : () -> Unit {
    /**
     * Converts the duration from microseconds to milliseconds, so 90000000 becomes 90000.
     * ExportStartAction gets the same Ref, so later changes to its element reach it.
     */
    override fun invoke(): Unit = ShotFileUtils.ensureFreeSpace(
        durationUsRef.element / 1000,
        exportPreviewInfo.qualityLevel,
        exportSessionId,
        ExportStartAction(
            activity,
            _exportSuccess,
            _exportError,
            actionScope,
            fragmentManager,
            exportPreviewInfo,
            exportSessionId,
            durationUsRef
        )
    )
}
