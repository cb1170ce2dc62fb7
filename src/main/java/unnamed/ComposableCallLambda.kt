/*
 * Holds every argument of one AlertDialogLayout call so the composer can replay that call later
 * with its own composer instance.
 */
package unnamed

class ComposableCallLambda(
    val content: (UiComposer, Int) -> Unit,
    val modifier: Modifier2,
    val topBar: (UiComposer, Int) -> Unit,
    val bottomBar: (UiComposer, Int) -> Unit,
    val tonalElevation: SnackbarState,
    val snackbarHostState: Long,
    val scrollBehavior: Long,
    val changedFlags: Int,
    val defaultFlags: Int
) : (UiComposer, Int) -> Unit {
    // Re-runs the dialog with the captured arguments on recomposition
    override fun invoke(composer: UiComposer, flags: Int) {
        // The low bit is forced on in changedFlags before ChangedFlags.update, and the incoming
        // flags argument is not used.
        AlertDialogComposables.AlertDialogLayout(
            this.content,
            this.modifier,
            this.topBar,
            this.bottomBar,
            this.tonalElevation,
            this.snackbarHostState,
            this.scrollBehavior,
            composer,
            ChangedFlags.update(this.changedFlags or 1),
            this.defaultFlags
        )
    }
}
