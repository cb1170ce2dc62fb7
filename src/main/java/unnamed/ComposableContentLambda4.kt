/*
 * Restart lambda that calls one of two list composables again with the same modifier, items,
 * callback and flag values; the private variant field picks which.
 */
package unnamed

/**
 * The two public constructors differ only in whether changed comes before or after block, and that
 * order alone selects variant 0 or variant 1.
 */
class ComposableContentLambda4 private constructor(
    private val variant: Int,
    private val modifier: Modifier2,
    private val items: List<Any?>,
    private val block: (Any?) -> Unit,
    private val changed: Int,
    private val flags: Int,
) : (UiComposer, Int) -> Unit {

    // Restarts the caption text list
    constructor(modifier: Modifier2, items: List<Any?>, changed: Int, block: (Any?) -> Unit, flags: Int) :
        this(0, modifier, items, block, changed, flags)

    // Restarts the audio category list
    constructor(modifier: Modifier2, items: List<Any?>, block: (Any?) -> Unit, changed: Int, flags: Int) :
        this(1, modifier, items, block, changed, flags)

    /**
     * The composer's int argument is ignored; variant 0 ORs 1 into flags before
     * RecomposeFlags.update, while any other variant ORs 1 into changed instead.
     */
    override fun invoke(composer: UiComposer, ignored: Int) = when (variant) {
        0 -> CaptionUtils.selectableTextList(
            changed,
            RecomposeFlags.update(flags or 1),
            composer,
            modifier,
            items,
            block,
        )

        else -> AudioCategoryList(
            RecomposeFlags.update(changed or 1),
            flags,
            composer,
            modifier,
            items,
            block,
        )
    }
}
