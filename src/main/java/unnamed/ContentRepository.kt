package unnamed

import com.rennovel.foundation.network.response.AiTitleResultResponse
import com.rennovel.vlogger.android.clip.entity.project.AiTitles

/**
 * Holds the AI title state and polls the repository until a title result is finished.
 */
class ContentRepository : BaseViewModel() {

    val repositoryLazy = lazy(ContentRepository3)

    var title: String? = null

    var job: TitleJob? = null

    var aiTitles: AiTitles? = null

    val mutableFlag = ObservableValue(false)

    override fun onCleared() {
        val titles = aiTitles
        // Titles are written only when both aiTitles and title are set; the write is launched on
        // AppScope2.
        if (titles != null && title != null) {
            LaunchHelper.launchCoroutine(
                AppScope2,
                null,
                null,
                AiTitlesWriter(this, titles, null),
                3,
            )
        }
    }
companion object {
        /** Requests the result for [query] again while it is pending; returns null when there is none. */
        @JvmStatic
        suspend fun fetchTitle(repository: ContentRepository, query: String): Any? {
            // Pending repeats the request at once, with no delay between attempts, until another
            // status comes back.
            while (true) {
                val response = (repository.repositoryLazy.value as AiContentRepository).fetchSummary(query)
                val result = response as AiTitleResultResponse?
                if (result == null) {
                    return null
                }
                // Any status other than Pending or Finished ends polling with null.
                when (result.status) {
                    AiTitleResultResponse.Status.Pending -> continue
                    AiTitleResultResponse.Status.Finished -> return result.result
                    else -> return null
                }
            }
        }
    }

    val flag = mutableFlag

}
