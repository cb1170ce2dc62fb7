/*
 * Adapts a composable call into a two-argument lambda: `variant` 0 renders, 1 lays out and any
 * other value draws, each passing scope, content, the composer and flags.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ComposableInvoker2(
    val scope: Modifier2,
    val content: Function2<ComposerHandle, Int, Unit>,
    val changed: Int,
    val flags: Int,
    val variant: Int,
) : Lambda<Unit>(2), Function2<ComposerHandle, Int, Unit> {
    /**
     * The incoming changedFlags is ignored; the stored changed value, with bit 1 set, goes through
     * ChangedBits.update.
     */
    override fun invoke(composer: ComposerHandle, changedFlags: Int) {
        when (variant) {
            0 -> {
                DispatchUtil.render(scope, content, composer, ChangedBits.update(changed or 1), flags)
            }
            1 -> {
                LayoutGroup.layout(scope, content, composer, ChangedBits.update(changed or 1), flags)
            }
            else -> {
                DrawableResolver.draw(scope, content, composer, ChangedBits.update(changed or 1), flags)
            }
        }
    }
}
