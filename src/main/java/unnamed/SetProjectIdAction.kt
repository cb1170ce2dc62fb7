package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads a project's script into a floating teleprompter's view model: the project id names the
 * session, and the script (null when the project has none) is posted for the window.
 */
class SetProjectIdAction(
    private val projectId: String,
    private val viewModel: TeleprompterViewModel,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.sessionName = projectId
        val script = ProjectManager.loadProjectScript(projectId)
        script?.let { viewModel.maxIndex = it.content.length }
        viewModel.scriptItem.postValue(script)
    }
}
