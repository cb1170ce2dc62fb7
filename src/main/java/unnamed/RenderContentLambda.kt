/*
 * Calls RenderContent again with the captured modifier, size, progress, existence, selection and
 * click callback. It sets bit 0 of changedFlags before ChangedFlagsUtil.update and passes
 * defaultMask as given.
 */
package unnamed

class RenderContentLambda(
    val modifier: Modifier2,
    val width: Int,
    val height: Int,
    val progress: Int,
    val exist: Boolean,
    val isSelected: Boolean,
    val onClick: (Int) -> Unit,
    val changedFlags: Int,
    val defaultMask: Int,
) : (UiComposer?, Int) -> Unit {
    override fun invoke(p0: UiComposer?, p1: Int) {
        ConnectionDispatcher.RenderContent(
            modifier,
            width,
            height,
            progress,
            exist,
            isSelected,
            onClick,
            p0,
            ChangedFlagsUtil.update(changedFlags or 1),
            defaultMask,
        )
    }
}
