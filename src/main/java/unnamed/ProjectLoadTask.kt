package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the camera screen's project (a new shot of the script [projectId], or an empty one
 * without an id) into the project model; a missing script posts a MissingProject error, as the
 * standalone teleprompter's loader does.
 */
class ProjectLoadTask(
    val projectViewModel: VideoMergeController,
    val projectId: String?,
    val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val project = ProjectManager.loadProject(projectId)
        projectViewModel.projectFlow.postValue(
            if (project == null) WebApiError(ClientError(ClientErrorCode.MissingProject)) else WebApiSuccess(project)
        )
    }
}
