/*
 * Loads a project by id and either posts a MissingProject error or, on success, stores the
 * project's pid in scriptText, builds a LocalMatchManager over its script in the view model's
 * language, and posts the script content and then the project.
 */
package unnamed

import com.rennovel.teleprompter.script.LocalMatchManager

/**
 * Loads the project with [projectId] and sets up the teleprompter's local match for its script.
 */
class ProjectLoadCoroutine(
    private val viewModel: StandaloneTeleprompterViewModel,
    private val projectId: String
) {
    suspend fun run() {
        val project = ProjectManager.loadProject(projectId)
        if (project == null) {
            viewModel.scriptTextLiveData.postValue(
                WebApiError(ClientError(ClientErrorCode.MissingProject))
            )
        } else {
            val logTag = StandaloneTeleprompterViewModel.LOG_TAG
            viewModel.scriptText = project.pid
            // Falls back to RecognitionLanguage.Default when no entry's languageCode equals the
            // view model's.
            val recognitionLang = RecognitionLanguage.entries.firstOrNull { it.languageCode == viewModel.languageCode }
                ?: RecognitionLanguage.Default
            Logger.info(logTag, "create local match : $recognitionLang")
            val matchContent = project.script
            viewModel.localMatcher = LocalMatchManager(matchContent, MatchScope.FullScript, recognitionLang, viewModel)
            Logger.info(logTag, "update project content")
            viewModel.matchTextLiveData.postValue(matchContent.content)
            Logger.info(logTag, "Teleprompter: project loaded " + project.pid)
            // The success result is posted last, after localMatcher and the match text have been
            // set.
            viewModel.scriptTextLiveData.postValue(WebApiSuccess(project))
        }
    }
}
