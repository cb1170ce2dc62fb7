/*
 * Calls Spinner again with the captured modifier, rotation duration, stroke width, color and
 * background alpha. It sets bit 0 of changedFlags before ChangedFlagsUtil.update and passes
 * defaultMask unchanged.
 */
package unnamed

class SpinnerLambda(
    val modifier: Modifier2,
    val rotationDurationMillis: Long,
    val strokeWidth: Float,
    val color: Long,
    val backgroundAlpha: Int,
    val changedFlags: Int,
    val defaultMask: Int,
) : (UiComposer?, Int) -> Unit {
    override fun invoke(composer: UiComposer?, changed: Int) {
        SpinnerKt.Spinner(
            modifier,
            rotationDurationMillis,
            strokeWidth,
            color,
            backgroundAlpha,
            composer,
            ChangedFlagsUtil.update(changedFlags or 1),
            defaultMask,
        )
    }
}
