package unnamed

import androidx.lifecycle.MutableLiveData
import com.giphy.sdk.core.models.Media
import com.rennovel.foundation.network.WebApiResult
import java.io.File

/**
 * Takes each result of a GIF's download into the shot's folder (SaveMediaCoroutine): once the file
 * is there it becomes the shot's asset under the GIF's id, and [callback] gets its file name and the
 * id; a failed download gives [callback] null. Progress is not reported.
 */
class MediaFileCollector(
    private val repository: ClipEditorViewModel,
    private val media: Media,
    private val mediaTitle: String,
    private val callback: MutableLiveData<Pair<String, String>?>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (WebApiResult<*>) -> Unit {

    override suspend fun invoke(result: WebApiResult<*>) {
        when (result) {
            is WebApiSuccess<*> -> {
                val file = result.data as File
                repository.shotAssetManager.addAsset(media.id, file.name)
                callback.postValue(mediaTitle to media.id)
            }
            is WebApiError -> callback.postValue(null)
            else -> {}
        }
    }
}
