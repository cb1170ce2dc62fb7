/*
 * Checks the current export state inside a coroutine. A finished export passes its file and flag
 * to onFinished, unless the project state already shows ExportedVideoFinished. A failure whose
 * code matches the user-cancel code calls onCancelled and then finishes the activity. Other
 * failures are only logged, and any other state is ignored.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.rennovel.foundation.log.Log.Tag
import java.io.File
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State

class ExportStatusObserver(
    val onFinished: (File?, Boolean) -> Unit,
    val onCancelled: () -> Unit,
    val activity: AppCompatActivity,
    val exportState: State<*>,
    val projectState: State<*>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value = exportState.value
        if (value is ExportFinished) {
            Logger.log(Tag.Project, "export status : ${exportState.value}")
            if (projectState.value !is ExportedVideoFinished) {
                val finished = exportState.value as ExportFinished
                onFinished(finished.file, finished.flag)
            }
        } else if (value is ExportFailure) {
            Logger.log(Tag.Project, "export status : ${exportState.value}")
            val error = exportState.value as ExportFailure
            if (error.code == ExportError.UserCancel.code) {
                onCancelled()
                activity.finish()
            }
        }
    }

}
