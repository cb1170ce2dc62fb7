/*
 * Feeds each event from the owner, which must be an EditorControllerImpl, to an ExportCollector
 * targeting the view model.
 */
package unnamed

class ChannelDrainJob(
  private val owner: EditorController,
  private val sink: ClipEditorViewModel
) {
  suspend fun run() {
    (owner as EditorControllerImpl).events.collect(ExportCollector(sink, 4))
  }
}
