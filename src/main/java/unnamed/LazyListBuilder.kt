/*
 * Fills a lazy list with one row per entry of the owner's roll positions, which are read fresh on
 * each invocation.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListScope

class LazyListBuilder(
    private val owner: UiStateOwner,
    private val colors: ColorPalette,
    private val onEmpty: () -> Unit,
    private val onRetry: () -> Unit,
    private val onSelect: (Any) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val item1 = (owner as BRollState).rollPositions.value
        val casted = item1 as List<Any?>
        lazyColumn as ListItemsScope
        // Each row receives the whole list, not one entry, along with the owner, colors and
        // callbacks; an owner or scope of another type fails the casts above.
        lazyColumn.items(
            casted.size,
            null,
            DrawItemsLambda(12, casted),
            ComposableBlock(-1091073711, TabRowContent(item1, owner, colors, onEmpty, onRetry, onSelect), true)
        )
    }
}
