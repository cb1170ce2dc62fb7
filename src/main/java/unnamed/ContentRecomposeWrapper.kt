/*
 * Builds a composable lambda that ignores its Int argument and renders ActionIcon with the
 * captured values, setting the lowest bit of itemImages before normalizing it as changed flags.
 */
package unnamed

fun ContentRecomposeWrapper(
    modifier: Modifier2,
    selectedIndex: Int,
    itemImages: Int,
    selectedItems: Int
) : (UiComposer, Int) -> Unit {
    return { composer, _ ->
        TeleprompterScreenKt.ActionIcon(modifier, selectedIndex, composer, ChangedFlagsUtil.normalize(itemImages or 1), selectedItems)
    }
}
