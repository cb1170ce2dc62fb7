/*
 * Restart lambda that calls owner.Render again with the arguments captured at construction and
 * with updateChangedFlags of the stored flags with bit 0 set, so a stored 6 becomes 7.
 */
package unnamed

class ContentRecomposer(
    private val owner: ContentOwner,
    private val value: FocusState,
    private val onValueChange: Long,
    private val content1: Long,
    private val content: Function3<*, *, *, *>,
    private val enabled: Boolean,
    private val thumbContent: Function6<*, *, *, *, *, *>,
    private val changed: Int
) : (UiComposer, Int) -> Unit {
    override fun invoke(composer: UiComposer, changedFlags: Int) {
        owner.Render(
            value,
            onValueChange,
            content1,
            content,
            enabled,
            thumbContent,
            composer,
            ChangedFlagsUtil.updateChangedFlags(changed or 1)
        )
    }
}
