/*
 * Downloads the file named by name and mediaTitle into the view model's shot directory. A
 * MediaFileCollector handles each emitted download value and reports results through the LiveData.
 */
package unnamed

import com.giphy.sdk.core.models.Media
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import androidx.lifecycle.MutableLiveData

class SaveMediaCoroutine(
    private val name: String,
    private val repository: ClipEditorViewModel,
    private val mediaTitle: String,
    private val media: Media,
    private val callback: MutableLiveData<Pair<String, String>?>,
) {
    suspend fun save() {
        val fileDownloader = FileDownloader.downloadFile(name, mediaTitle, File(repository.getShotDirectory()))
        // collectLatest cancels handling of an earlier value when a newer one is emitted.
        fileDownloader.collectLatest(
            MediaFileCollector(repository, media, mediaTitle, callback, null)
        )
    }
}
