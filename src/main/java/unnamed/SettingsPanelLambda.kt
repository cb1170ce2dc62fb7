/*
 * A two-argument composable lambda that calls ContainerComposable.SettingsPanel again with its
 * captured modifier, colour, size and flags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class SettingsPanelLambda(
    private val modifier: Modifier,
    private val color: Long,
    private val width: Float,
    private val height: Float,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        ContainerComposable.SettingsPanel(
            modifier,
            color,
            width,
            height,
            composer,
            ChangedFlagsUtil.updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }
}
