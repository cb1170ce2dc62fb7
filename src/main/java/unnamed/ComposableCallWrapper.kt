/*
 * Captures the arguments of one FeatureFlagManager.Content call so the composer can call it again
 * later.
 */
package unnamed

class ComposableCallWrapper(
    private val label: String,
    private val modifier: Modifier2,
    private val style: TextStyleSpec,
    private val callback: Function1<*, *>?,
    private val mode: Int,
    private val flag: Boolean,
    private val limit: Int,
    private val lowerLimit: Int,
    private val option: TextOption?,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Function2<UiComposer, Int, Unit> {

    /**
     * The changed argument is ignored. The stored changedFlags, with bit 0 set, are merged and
     * passed on, and defaultFlags are passed unchanged.
     */
    override fun invoke(composer: UiComposer, changed: Int) {
        // Calls the content again with the captured arguments
        FeatureFlagManager.Content(
            label,
            modifier,
            style,
            callback,
            mode,
            flag,
            limit,
            lowerLimit,
            option,
            composer,
            mergeChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
