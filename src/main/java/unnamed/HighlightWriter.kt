package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.Highlight
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Writes the repository's highlighted phrases (picked, and found by the server) to highlight.json under the given shot path. */
class HighlightWriter(
  val shotPath: String,
  val repository: AiHighlightRepository,
) : suspend (CoroutineScope) -> Unit {
  /**
   * Both phrase sets are copied with toList, so the written file reflects the repository at this
   * moment.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    val highlight =
      Highlight(repository.selectedPhrases.toList(), repository.excludedPhrases.toList())
    val highlightPath = PathUtils.resolveAbsolutePath(
      StorageFolders.internalFolder.resolve(shotPath),
      "highlight.json",
      "getAbsolutePath(...)"
    )
    val json = JsonUtils.toJson(Highlight::class.java, highlight)
    // Nothing is written when serialization returns null.
    if (json != null) {
      val file = File(highlightPath)
      val parent = file.parentFile
      // A failed mkdirs is only logged. writeText still runs and throws an IOException if the
      // directory is missing.
      if (parent != null && !parent.exists() && !parent.mkdirs()) {
        Logger.warn(Log.Tag.Project, "create directories %s failed", file.parentFile?.absolutePath)
      }
      // Replaces any existing highlight.json.
      file.writeText(json)
    }
  }
}
