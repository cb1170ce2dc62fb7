/*
 * Restart lambda that calls ScrollableTabRow again with the stored tab index, modifier, colours,
 * padding and slots, using the composer it receives. The stored changed flags are passed with
 * their lowest bit set, and defaults is passed unchanged.
 */
package unnamed

import androidx.compose.material.TabRowKt
import kotlin.jvm.internal.Lambda

/**
 * Recomposes the scrollable tab row with the same arguments.
 */
class ScrollableTabRowLambda(
    @JvmField val selectedTabIndex: Int,
    @JvmField val modifier: UiModifier,
    @JvmField val containerColor: Long,
    @JvmField val contentColor: Long,
    @JvmField val edgePadding: Float,
    @JvmField val indicator: (Any?, Any?, Any?) -> Any?,
    @JvmField val divider: (Any?, Any?) -> Any?,
    @JvmField val content: (Any?, Any?) -> Any?,
    @JvmField val changed: Int,
    @JvmField val defaults: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerApi
        (p2 as Number).toInt()
        // changed or 1 always sets the lowest bit before the update: 4 becomes 5, and 5 stays 5.
        TabRowKt.ScrollableTabRow_sKfQg0A(
            selectedTabIndex,
            modifier,
            containerColor,
            contentColor,
            edgePadding,
            indicator,
            divider,
            content,
            composer,
            RecomposeFlags.update(changed or 1),
            defaults
        )
        return Unit
    }
}
