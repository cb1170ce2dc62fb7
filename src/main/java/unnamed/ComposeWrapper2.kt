/*
 * Stores every argument of one TrimSegmentsPanel call so the panel can be called again later as a
 * two-argument function that takes the compose context.
 */
package unnamed

class ComposeWrapper2(
    private val config: Modifier2,
    private val duration: Long,
    private val items: List<*>,
    private val onChange: (Any?) -> Unit,
    private val onDismiss: () -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val onAction: (Any?) -> Unit,
    private val onClose: () -> Unit,
    private val changed: Int
) : Function2<Any?, Int?, Unit> {

    /**
     * p2 is ignored, and p1 must be a ComposeContext or the cast throws; the stored changed value
     * is ORed with 1 before it goes to changedFlags.
     */
    override operator fun invoke(p1: Any?, p2: Int?) {
        TranslationUiHelpers.TrimSegmentsPanel(
            config,
            duration,
            items,
            onChange,
            onDismiss,
            onSelect,
            onAction,
            onClose,
            p1 as ComposeContext,
            changedFlags(changed or 1)
        )
    }
}
