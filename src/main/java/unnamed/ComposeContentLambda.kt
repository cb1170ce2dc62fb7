/*
 * Wraps one call to FocusedHintText3.ColorSwatchButton as a composable lambda: it replays the
 * captured arguments, passes changed or 1 through ChangedFlagsUtil.updateChangedFlags, and does
 * not use the incoming changedFlags.
 */
package unnamed

import androidx.compose.runtime.Composer

class ComposeContentLambda(
    val color: Long,
    val selected: Boolean,
    val onClick: Function0<Unit>,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        FocusedHintText3.ColorSwatchButton(
            color,
            selected,
            onClick,
            composer,
            ChangedFlagsUtil.updateChangedFlags(changed or 1),
            defaults
        )
    }
}
