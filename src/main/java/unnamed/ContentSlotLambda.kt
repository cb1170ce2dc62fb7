/*
 * Holds every argument of one contentSlot call so the composer can run that call again by itself
 * during recomposition.
 */
package unnamed

// Restart lambda: calls contentSlot again with the captured arguments
class ContentSlotLambda(
    val enabled: Boolean,
    val onClick: Function0<*>,
    val modifier: Modifier2,
    val selected: Boolean,
    val shape: EventEmitter,
    val borderColor: Long,
    val containerColor: Long,
    val content: Function3<*, *, *, *>,
    val changed: Int,
    val defaults: Int
) : (UiComposer, Int) -> Unit {
    /**
     * The changed value passed in is ignored. The captured changed bits are reused with bit 0 set
     * and passed through markChanged.
     */
    override fun invoke(composer: UiComposer, ignoredChanged: Int) {
        contentSlot(
            enabled,
            onClick,
            modifier,
            selected,
            shape,
            borderColor,
            containerColor,
            content,
            composer,
            ChangedBits.markChanged(changed or 1),
            defaults
        )
    }
}
