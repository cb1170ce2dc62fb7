/*
 * Fetches the vertical image list from the repository held in the view model's tempDirectory.
 */
package unnamed

class LoadImagesCoroutine(val owner: BackgroundViewModel) {
    suspend fun invokeSuspend(): Any? {
        val repository = owner.tempDirectory.value as AiContentRepository
        return repository.fetchList("Vertical", "images")
    }
}
