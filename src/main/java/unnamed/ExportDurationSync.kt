/*
 * Reports how long an export took, in whole seconds, to the activity's view model once the action
 * state reaches ExportedVideoFinished.
 */
package unnamed

import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * When the export has finished, hands the export duration in seconds to the activity's view model.
 */
class ExportDurationSync(
    private val activity: VideoExporterActivity,
    private val stateFlow: ActionCoordinator,
    private val sessionState: MutableLongStateImpl
) {
    suspend fun run() {
        if (stateFlow.value is ExportedVideoFinished) {
            // A zero session or start time counts as unset, so nothing is reported until both are
            // recorded.
            if (sessionState.longValue != 0L) {
                if (activity.startTime.longValue != 0L) {
                    val exportDuration =
                        sessionState.longValue - activity.startTime.longValue
                    val viewModel = activity.viewModel
                    // Integer division truncates, e.g. 2999 ms becomes 2 seconds.
                    val seconds = exportDuration / 1000
                    withContext(Dispatchers.Default) {
                        viewModel.updateExportDuration(seconds)
                    }
                }
            }
        }
    }
}
