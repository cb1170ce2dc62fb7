/*
 * Stores the arguments of one of two slider row composables so the row can be drawn again. Variant
 * 0 comes from the List constructor and calls SliderRows.listRow. Variant 1 comes from the
 * SliderSource constructor and calls sourceRow. items is stored as Any and cast back by variant,
 * so variant and items must match.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.updateChangedFlags

class VirtualBackgroundRowLambda private constructor(
    val variant: Int,
    val items: Any,
    val modifier: Modifier,
    val spacing: Float,
    val arrangement: EventEmitter,
    val alignment: SliderStyle,
    val enabled: Boolean,
    val weight: Float,
    val changedFlags: Int
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {

    /**
     * Variant 1, with parameters in the order sourceRow takes them.
     */
    constructor(
        items: SliderSource,
        modifier: Modifier,
        spacing: Float,
        arrangement: EventEmitter,
        alignment: SliderStyle,
        enabled: Boolean,
        weight: Float,
        changedFlags: Int
    ) : this(1, items, modifier, spacing, arrangement, alignment, enabled, weight, changedFlags)

    /**
     * Variant 0, with parameters in the order listRow takes them rather than the primary
     * constructor's order.
     */
    constructor(
        enabled: Boolean,
        spacing: Float,
        items: List<*>,
        alignment: SliderStyle,
        weight: Float,
        arrangement: EventEmitter,
        modifier: Modifier,
        changedFlags: Int
    ) : this(0, items, modifier, spacing, arrangement, alignment, enabled, weight, changedFlags)

    /**
     * Both rows get changedFlags with bit 0 set, passed through updateChangedFlags.
     */
    fun content(composer: Composer, changed: Int) {
        when (variant) {
            0 -> SliderRows.listRow(this.enabled, this.spacing, this.items as List<*>, this.alignment, this.weight, this.arrangement, this.modifier, composer, updateChangedFlags(this.changedFlags or 1))
            else -> SliderRows.sourceRow(this.items as SliderSource, this.modifier, this.spacing, this.arrangement, this.alignment, this.enabled, this.weight, composer, updateChangedFlags(this.changedFlags or 1))
        }
    }

    override fun invoke(p1: Any?, p2: Any?) {
        content(p1 as Composer, (p2 as Number).toInt())
    }
}
