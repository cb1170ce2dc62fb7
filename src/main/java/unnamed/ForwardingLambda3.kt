/*
 * Re-runs a captured composable call. It stores the arguments, and each time the Composer invokes
 * it, it calls the composable that kind selects.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Recomposes one of three composables, chosen by [kind], with the captured arguments. */
class ForwardingLambda3(
    private val target: Any,
    private val flag: Boolean,
    private val content: () -> Unit,
    private val changed: Int,
    private val changedFlags: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Each branch passes the captured changed bits with bit 0 set, through
            // ChangedFlags.update, and ignores the runtime's changed argument. Kinds 0 and 1 need
            // target to be a Modifier. Any other kind needs an ActiveRegion.
            0 -> ComposeWidgets2.FavoriteButton(target as Modifier, flag, content, composer, ChangedFlags.update(this.changed or 1), changedFlags)
            1 -> ComposeWidgets2.AutoDetectOption(target as Modifier, flag, content, composer, ChangedFlags.update(this.changed or 1), changedFlags)
            else -> ComposeUiKt.StyleOptionRow(target as ActiveRegion, flag, content, composer, ChangedFlags.update(this.changed or 1), changedFlags)
        }
    }
}
