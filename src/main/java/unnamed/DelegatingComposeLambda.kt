/*
 * Re-invokes one of two composables with the captured owner and dismiss callback, chosen by kind,
 * passing the stored changed flags with their lowest bit set; the incoming flags are ignored.
 */
package unnamed

internal class DelegatingComposeLambda(
    private val owner: SnackbarState,
    private val onDismiss: (Any?) -> Unit,
    private val changed: Int,
    private val kind: Int,
) : (ComposeSession, Int) -> Unit {
    override fun invoke(session: ComposeSession, flags: Int) {
        when (kind) {
            0 -> CaptionStrategyOptions(owner, onDismiss, session, refreshChangedFlags(changed or 1))
            else -> MaxLinesOption(owner, onDismiss, session, refreshChangedFlags(changed or 1))
        }
    }
}
