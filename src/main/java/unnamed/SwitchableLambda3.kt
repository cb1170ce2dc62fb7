/*
 * A two-argument Composable lambda that draws one of two content functions with a stored modifier,
 * HsvColor and onChange. kind 0 picks ComposerSetters.Content and any other value picks
 * ColorComposables.Content. Both invoke branches lead to render, which ignores the incoming
 * changed value.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class SwitchableLambda3(
    @JvmField val modifier: Modifier2,
    @JvmField val color: HsvColor,
    @JvmField val onChange: Function1<*, *>,
    @JvmField val changedFlags: Int,
    @JvmField val defaultFlags: Int,
    @JvmField val kind: Int
) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {

    fun render(composer: Composer, i: Int) {
        when (kind) {
            // Passes the stored changedFlags with bit 1 set, together with defaultFlags unchanged.
            0 -> ComposerSetters.Content(modifier, color, onChange, composer, changedFlags or 1, defaultFlags)
            else -> ColorComposables.Content(modifier, color, onChange, composer, changedFlags or 1, defaultFlags)
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> render(composer, changed)
            else -> render(composer, changed)
        }
    }
}
