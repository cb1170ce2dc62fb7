/*
 * Holds every argument of one CaptionEditorScreen call so that the runtime can replay the same
 * call when this restart scope is recomposed.
 */
package unnamed

/** Restart lambda that re-invokes [CaptionEditorScreen] with the captured arguments. */
class ContentLambda10(
  val modifier: UiModifier,
  val language: String,
  val selectedIndex: Int,
  val currentTimeMillis: Long,
  val captions: List<*>,
  val isPlaying: Boolean,
  val onActivateTool: ActivateTool,
  val onSeek: (Long) -> Unit,
  val onPause: () -> Unit,
  val changed: Int,
  val defaults: Int,
) : (ComposeContext, Int) -> Unit {
  override fun invoke(composer: ComposeContext, flags: Int) {
    // The flags passed in are ignored. The captured changed bits are reused with their lowest bit
    // forced on through updateChangedFlags, and the captured defaults pass through unchanged.
    CaptionEditorScreen(
      modifier,
      language,
      selectedIndex,
      currentTimeMillis,
      captions,
      isPlaying,
      onActivateTool,
      onSeek,
      onPause,
      composer,
      ComposeFlags.updateChangedFlags(changed or 1),
      defaults,
    )
  }
}
