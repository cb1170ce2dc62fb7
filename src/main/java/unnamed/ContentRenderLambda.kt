/*
 * Re-invokes the target's render with the seven captured arguments and the given composer. It
 * passes the flags from ChangedBits.updateChangedFlags with the lowest bit forced on.
 */
package unnamed

class ContentRenderLambda(
    private val target: ComposableLambda,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val changedFlags: Int
) : (ComposerApi, Int) -> Unit {
    override fun invoke(composer: ComposerApi, invalidationFlags: Int) {
        val changed = ChangedBits.updateChangedFlags(changedFlags) or 1
        target.render(
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6,
            arg7,
            composer,
            changed
        )
    }
}
