package unnamed

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.SavedStateHandle

/**
 * The export's side of the shot's clip loader: view models of its own for the shot of [shot], so
 * that the export gets the clips as the editor loads them.
 */
class ExportClipHost(context: Context, shot: ShotExporter) : ContextWrapper(context), ShotClipHost {
    private val editor = ClipEditorViewModel(SavedStateHandle()).apply { shotPath = shot.relativePath }
    private val project = ShotVideoViewModel(SavedStateHandle()).apply { metadata = shot.metadata }
    private val background = VirtualBackgroundViewModel(SavedStateHandle())

    override fun editorViewModel() = editor

    override fun projectViewModel() = project

    override fun backgroundViewModel() = background
}
