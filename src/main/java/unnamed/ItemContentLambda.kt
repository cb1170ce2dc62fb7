package unnamed

import kotlin.jvm.internal.Lambda

class ItemContentLambda(
    val items: List<*>,
    val selectedIndex: Int,
    val scope: PageScope,
    val pageState: PageState,
    val variant: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // Variant 0 draws one tab per item; the other variant provides the content color around them
    fun content(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // When the change flags allow it and the composer can skip, nothing is redrawn.
                if ((changed and 0xb) == 2) {
                    val active = composer as ActiveComposer
                    if (active.canSkip()) {
                        active.skipGroup()
                        return
                    }
                }
                // Only the tab whose index equals selectedIndex is marked selected. If
                // selectedIndex is out of range, no tab is selected.
                items.forEachIndexed { index, item ->
                    val label = item as String
                    val selected = selectedIndex
                    val isSelected = selected == index
                    val selectedColor = AppTheme.colors(composer).accentColor()
                    val unselectedColor = AppTheme.colors(composer).contentColor()
                    // Each tab's click action gets its own index. The accent color is used for the
                    // selected tab and the content color for the others.
                    TabItem.tab(isSelected, TabClickAction(scope, pageState, index, 1), null, false,
                        ComposableLambdas.create(composer, 274255299, TabLabel(label, selected, index, 2)), null,
                        null, selectedColor, unselectedColor, composer, 24576, 108)
                }
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val active = composer as ActiveComposer
                    if (active.canSkip()) {
                        active.skipGroup()
                        return
                    }
                }
                // This variant draws nothing itself. It wraps variant 0 in a local content color
                // taken from the theme.
                val local = ContentColors.localContentColor
                val contentColor = AppTheme.colors(composer).contentColor()
                LocalProviders.provide(local.provides(ColorValue(contentColor)),
                    ComposableLambdas.create(composer, 1980414863, ItemContentLambda(items, selectedIndex, scope, pageState, 0)),
                    composer, 48)
                return
            }
        }
    }

    /**
     * Both variants unpack the same arguments: the composer and the change flags.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                content(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
            else -> {
                content(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
        }
    }
}
