/*
 * Holds the arguments of one FilterableMenu call and replays that call when invoked with a
 * Composer. The second argument is only cast to Number, which throws if it is anything else.
 * changedFlags is passed through ChangedBits.updateChangedFlags with its lowest bit set.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

class ForwardingComposable(
    private val leadingItems: List<Any?>,
    val trailingItems: List<Any?>,
    val enabled: Boolean,
    val expanded: Boolean,
    val clickable: Boolean,
    val reversed: Boolean,
    val onClick: () -> Unit,
    val onSelected: (Any?) -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        FilterableMenu(
            leadingItems,
            trailingItems,
            enabled,
            expanded,
            clickable,
            reversed,
            onClick,
            onSelected,
            composer,
            ChangedBits.updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
        return Unit
    }
}
