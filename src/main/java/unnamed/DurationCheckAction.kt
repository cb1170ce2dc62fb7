/*
 * Wraps the export start in a no-argument callback. When called, it reads the shared duration ref,
 * divides it by 1000 and passes that with the preview bit rate and session id to
 * ShotFileUtils.ensureFreeSpace. It also passes an ExportStartAction built from the same
 * dependencies.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.StateFlow

internal class DurationCheckAction(
    private val activity: AppCompatActivity,
    private val _exportSuccess: MutableState<Boolean>,
    private val _exportError: MutableState<Boolean>,
    private val actionScope: StateFlow<ExportLimited?>,
    private val fragmentManager: FragmentManager,
    private val exportPreviewInfo: ExportPreviewInfo,
    private val exportSessionId: String,
    private val durationUsRef: Ref.LongRef
) : () -> Unit {
    override fun invoke(): Unit = ShotFileUtils.ensureFreeSpace(
        durationUsRef.element / 1000,
        exportPreviewInfo.bitRate,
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
