/*
 * Supplies the vertical linear measure policy for column layouts. The default top arrangement with
 * start alignment reuses one shared instance. Any other pair builds a policy in the composer's
 * remembered slot and rebuilds it only when either argument changes. The outer group and the inner
 * group must each be closed with a matching endGroup.
 */
package unnamed

object ColumnPolicies {

    /** Shared policy for the default top arrangement and start alignment. */
    @JvmField
    val DefaultColumnPolicy: LinearMeasurePolicy = LinearMeasurePolicy(
        AxisOrientation.Vertical,
        null,
        Arrangements.top,
        0f,
        WrapMode.Wrap,
        HorizontalCrossAxis(AlignmentDefaults.start)
    )

    @JvmStatic
    fun rememberColumnPolicy(arrangement: VerticalArrangement, alignment: HorizontalAlign, composer: ComposeScope): LayoutPolicy {
        val composerImpl = composer as ComposeScopeImpl
        composerImpl.startGroup(1089876336)
        val measurePolicy: LayoutPolicy
        // The fast path opens no inner group and touches no remembered slot.
        if (arrangement == Arrangements.top && alignment == AlignmentDefaults.start) {
            measurePolicy = DefaultColumnPolicy
        } else {
            composerImpl.startGroup(511388516)
            // The non-short-circuit or makes both changed calls run every time, even when the
            // first already reports a change.
            val changed = composerImpl.changed(arrangement) or composerImpl.changed(alignment)
            var rememberedValue = composerImpl.rememberedValue()
            // ComposeSentinel.EMPTY marks a slot that has not been filled yet; otherwise the
            // previously stored policy is reused as is.
            if (changed || rememberedValue === ComposeSentinel.EMPTY) {
                rememberedValue = LinearMeasurePolicy(
                    AxisOrientation.Vertical,
                    null,
                    arrangement,
                    arrangement.spacing(),
                    WrapMode.Wrap,
                    HorizontalCrossAxis(alignment)
                )
                composerImpl.updateRememberedValue(rememberedValue)
            }
            composerImpl.endGroup(false)
            measurePolicy = rememberedValue as LayoutPolicy
        }
        composerImpl.endGroup(false)
        return measurePolicy
    }
}
