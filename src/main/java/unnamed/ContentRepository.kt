package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.rennovel.foundation.network.response.AiTitleResultResponse
import com.rennovel.foundation.network.response.AiTitleResultStatus
import com.rennovel.vlogger.android.clip.entity.project.AiTitles
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the AI title state and polls the repository until a title result is finished.
 */
class ContentRepository(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    val repositoryLazy = lazy { AiContentRepository() }

    /** The shot the titles belong to; aiTitles.json is written in its folder. */
    var shotPath: String? = null

    var title: String? = null

    var job: Job? = null

    var aiTitles: AiTitles? = null

    val mutableFlag = MutableLiveData(false)

    override fun onCleared() {
        val titles = aiTitles
        // Titles are written only when both aiTitles and title are set; the write is launched on
        // AppScope.
        if (titles != null && title != null) {
            AppScope.scope.launch { AiTitlesWriter(this@ContentRepository, titles)() }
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
                    AiTitleResultStatus.Pending -> continue
                    AiTitleResultStatus.Finished -> return result.titles
                    else -> return null
                }
            }
        }
    }

    val flag = mutableFlag

}
