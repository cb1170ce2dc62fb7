/*
 * Holds the arguments of one ClipControls call so that the call can be replayed as a (composer,
 * int) function. Each invoke passes the stored clip, bounds and callbacks unchanged.
 */
package unnamed

class ClipControlsLambda(
    private val clip: ClipSelection,
    private val isSelected: Boolean,
    private val thumbnailIndexMin: Float,
    private val thumbnailIndexMax: Float,
    private val model: () -> Unit,
    private val list: () -> Unit,
    private val clips: (Float) -> Unit,
    private val isClipSelected: (Float) -> Unit,
    private val config: (Float) -> Unit,
    private val changed: Int
) : Function2<UiComposer?, Int, Unit> {

    /**
     * The int argument is ignored. The stored changed flags are passed with bit 0 set, so 4
     * becomes 5.
     */
    override fun invoke(composer: UiComposer?, i: Int) {
        ClipControlsUi.ClipControls(
            clip,
            isSelected,
            thumbnailIndexMin,
            thumbnailIndexMax,
            model,
            list,
            clips,
            isClipSelected,
            config,
            composer,
            RecomposeFlags.updateChanged(changed or 1)
        )
    }

}
