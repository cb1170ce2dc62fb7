/*
 * Holds the arguments of one SettingsPanels.fontSection call, so the composer can rerun it with
 * the same captured values.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/** Restart lambda that re-invokes the font section with its captured arguments. */
class SliderContent(
    @JvmField val position: Int,
    @JvmField val valueRange: ClosedFloatingPointRange<Float>,
    @JvmField val onValueChange: (Float) -> Unit,
    @JvmField val color: Long,
    @JvmField val onValueChangeFinished: () -> Unit,
    @JvmField val changedFlags: Int,
    @JvmField val defaultFlags: Int
) : Lambda<Unit>(2), (ComposeScope, Int) -> Unit {

    /**
     * recomposeFlags is not used. changedFlags is passed with its lowest bit forced on, so 6
     * becomes 7, and defaultFlags is passed unchanged.
     */
    override fun invoke(composer: ComposeScope, recomposeFlags: Int) {
        SettingsPanels.fontSection(
            position,
            valueRange,
            onValueChange,
            color,
            onValueChangeFinished,
            composer,
            ComposeFlags.updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }
}
