package unnamed

/**
 * What the shot's clip loader ([ShotClipLoader], [loadShotAssets]) fills: the editor's view models,
 * or the export's, which loads the same clips to lay them over the exported video.
 */
interface ShotClipHost {
    fun editorViewModel(): ClipEditorViewModel

    fun projectViewModel(): ShotVideoViewModel

    fun backgroundViewModel(): VirtualBackgroundViewModel
}
