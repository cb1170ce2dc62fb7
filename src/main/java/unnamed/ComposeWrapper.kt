/*
 * Composable block that forwards to one of three content functions chosen by variant: 0 and 1 pick
 * fixed targets, and any other value falls to PreviewContent. Each target receives changedFlags
 * with bit 1 set, passed through ChangedFlags.update.
 */
package unnamed

class ComposeWrapper(
    @JvmField val changedFlags: Int,
    @JvmField val variant: Int,
) : (UiComposer, Int) -> Unit {
    fun renderBlock(composer: UiComposer, changed: Int) {
        when (variant) {
            0 -> AppContextHolder.content(composer, ChangedFlags.update(changedFlags or 1))
            1 -> AudioFileUtils.content(composer, ChangedFlags.update(changedFlags or 1))
            else -> PreviewContent.content(composer, ChangedFlags.update(changedFlags or 1))
        }
    }

    override fun invoke(composer: UiComposer, changed: Int) {
        this.renderBlock(composer, changed)
    }
}
