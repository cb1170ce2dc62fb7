package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Highlight
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the shot's highlight.json (as HighlightWriter writes it) into the repository: the picked
 * phrases and the ones the server found. Without a readable file both sets stay as they are.
 */
class HighlightRequest(
  val shotPath: String,
  val repository: AiHighlightRepository,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val bytes = readFileBytes(File(StorageFolders.internalFolder.resolve(shotPath), "highlight.json")) ?: return
    val highlight = JsonUtils.fromJson(Highlight::class.java, bytes.decodeToString()) ?: return
    repository.selectedPhrases.clear()
    repository.selectedPhrases.addAll(highlight.highlightedPhrases)
    repository.excludedPhrases.clear()
    repository.excludedPhrases.addAll(highlight.autoHighlightedPhrases)
  }
}
