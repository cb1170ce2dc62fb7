package unnamed

/**
 * Restart block that re-renders the list content with the captured arguments.
 */
class ModifierListContent(
    val modifier: Modifier2,
    val items: List<Any?>,
    val index: Int,
    val onSelect: (Any?) -> Unit,
    val extra: Int,
    val defaults: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(composer: Any?, changed: Any?) {
        val handle = composer as ComposerHandle
        // extra or 1 sets the lowest bit before ChangedFlags.update, e.g. 4 becomes 5.
        ListContent.render(modifier, items, index, onSelect, handle, ChangedFlags.update(extra or 1), defaults)
    }
}
