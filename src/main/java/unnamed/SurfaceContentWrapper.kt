/*
 * Composable lambda that captures the arguments of SurfaceScaffold.render and calls it with the
 * composer it receives, ignoring its own change mask.
 */
package unnamed

class SurfaceContentWrapper(
    private val modifier: Modifier2,
    private val header: (UiComposer, Int) -> Unit,
    private val body: (Modifier2, UiComposer, Int) -> Unit,
    private val footer: (UiComposer, Int) -> Unit,
    private val overlay: (UiComposer, Int) -> Unit,
    private val trailing: (UiComposer, Int) -> Unit,
    private val enabled: Boolean,
    private val elevation: Float,
    private val onValueChange: (Any?) -> Unit,
    private val extra: (UiComposer, Int) -> Unit,
    private val style: SurfaceStyle,
    private val changed: Int,
    private val changed2: Int
) : (UiComposer, Int) -> Unit {
    override fun invoke(imageLoader: UiComposer, remember: Int) {
        // changed always gets bit 0 set before ChangedBits.updateChangedFlags, so 6 becomes 7.
        // changed2 goes through the same function unaltered.
        SurfaceScaffold.render(
            modifier,
            header,
            body,
            footer,
            overlay,
            trailing,
            enabled,
            elevation,
            onValueChange,
            extra,
            style,
            imageLoader,
            ChangedBits.updateChangedFlags(changed or 1),
            ChangedBits.updateChangedFlags(changed2)
        )
    }
}
