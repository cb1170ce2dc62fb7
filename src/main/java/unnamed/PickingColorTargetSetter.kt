/*
 * Function object that forwards a ColorTarget to setPickingColorTarget on target. Every branch
 * value, including any outside 0 to 4, takes the same path. Each path casts target to
 * CaptionStyleEditor, so a target of another type throws ClassCastException when invoked.
 */
package unnamed

class PickingColorTargetSetter(private val target: ComposeState, private val branch: Int) : (ColorTarget) -> Unit {
    override fun invoke(f: ColorTarget) = forward(f)
    fun forward(f: ColorTarget) = when (branch) {
        0                     -> (target as CaptionStyleEditor).setPickingColorTarget(f)
        1                     -> (target as CaptionStyleEditor).setPickingColorTarget(f)
        2                     -> (target as CaptionStyleEditor).setPickingColorTarget(f)
        3                     -> (target as CaptionStyleEditor).setPickingColorTarget(f)
        4                     -> (target as CaptionStyleEditor).setPickingColorTarget(f)
        else          -> (target as CaptionStyleEditor).setPickingColorTarget(f)
    }
}
