/*
 * Moves a holder's value to a target, either at once with snapTo or through
 * AnimationRunner.animateTo, and picks an extra effect from the anchor the value currently rests
 * on. The holder must hold a DpFormatter, and nothing happens when the current value already
 * matches the target.
 */
package unnamed

suspend fun animateValueSuspend(
    holder: AnimatedValueHolder<DpFormatter, *>,
    targetValue: Float,
    animated: Boolean,
    thresholds: AnchorSet,
    animationSpec: AnimationEffect,
) {
    val current = (holder.getCurrentValue() as DpFormatter).value
    if (DpFormatter.isSame(current, targetValue)) return
    if (!animated) {
        holder.snapTo(DpFormatter(targetValue))
    } else {
        val startValue = (holder.getCurrentValue() as DpFormatter).value
        // The effect depends on which anchor the value currently rests on
        val effect: AnimationEffect? = when {
            DpFormatter.isSame(startValue, thresholds.start) -> TypedEffect(EffectType.standard)
            DpFormatter.isSame(startValue, thresholds.middle) -> PendingToken()
            DpFormatter.isSame(startValue, thresholds.end) -> PlainEffect()
            else -> null
        }
        // effect is null here when the start value matched none of the three anchors, so only
        // animationSpec is passed along with it.
        AnimationRunner.animateTo(holder, targetValue, effect, animationSpec)
    }
}
