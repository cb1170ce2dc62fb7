/*
 * Holds the arguments of one DialogScreens.ContentScaffold call, so the composer can run that call
 * again with the same captured values each time it invokes this lambda.
 */
package unnamed

import android.app.Activity
import kotlin.jvm.internal.Lambda

/** Restart lambda that re-invokes the dialog content with its captured arguments. */
class ComposeDialog(
    @JvmField val tipState: DialogTipState,
    @JvmField val activity: Activity,
    @JvmField val fragmentHost: androidx.fragment.app.FragmentManager,
    @JvmField val shown: Boolean,
    @JvmField val cancelable: Boolean,
    @JvmField val onConfirm: () -> Unit,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val changedFlags: Int,
    @JvmField val defaultFlags: Int
) : Lambda<Unit>(2), (ComposeScope, Int) -> Unit {

    /**
     * recomposeFlags is not used. changedFlags goes through updateChangedFlags with its lowest bit
     * forced on, so 4 becomes 5. defaultFlags is passed unchanged.
     */
    override fun invoke(composer: ComposeScope, recomposeFlags: Int) {
        DialogScreens.ContentScaffold(
            tipState,
            activity,
            fragmentHost,
            shown,
            cancelable,
            onConfirm,
            onDismiss,
            composer,
            ComposeFlags.updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }
}
