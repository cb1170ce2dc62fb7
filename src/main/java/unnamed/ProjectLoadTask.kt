package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the camera screen's project (a new shot of the script [projectId], or an empty one
 * without an id) into the project model; a script that can't be read gives no project.
 */
class ProjectLoadTask(
    val projectViewModel: VideoMergeController,
    val projectId: String?,
    val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        projectViewModel.projectFlow.postValue(WebApiSuccess(ProjectManager.loadProject(projectId)))
    }
}
