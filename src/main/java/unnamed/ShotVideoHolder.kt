package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/** The creation extra that names the shot (its path under the internal folder) a view model is made for. */
@JvmField
val VIEW_MODEL_ARG_KEY = object : CreationExtras.Key<String> {}

/**
 * Makes the export's shot view model and keeps it, so that the exporting screen and the export
 * service, asking for the same shot, share one instance until the screen drops it.
 */
class ShotVideoHolder : ViewModelProvider.Factory {
    var viewModel: ViewModel? = null

    var callback: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val shotPath = extras[VIEW_MODEL_ARG_KEY].orEmpty()
        val current = viewModel as? ShotExporter
        if (current != null && current.relativePath == shotPath) return current as T
        return ShotExporter().also {
            it.relativePath = shotPath
            // The shot's size, captions and cuts as its files hold them; the export reads them.
            it.metadata = ShotJsonStore.readShotVideoMetadata(shotPath)
            it.layerState.applyCanvasSize(it.metadata.getDisplaySize())
            it.captions = ShotJsonStore.readCaptions(shotPath)?.toList().orEmpty()
            it.clipSegments = TrimRequest().apply { loadTrimData(shotPath, it.captions) }.allRanges().sortedBy { range -> range.first }
            viewModel = it
        } as T
    }
}
