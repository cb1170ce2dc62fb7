package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.updateChangedFlags

/**
 * Composable wrapper that renders ClickableItem with the values captured at construction.
 */
class ClickableComposable(
    @JvmField val index: Int,
    @JvmField val selected: Boolean,
    @JvmField val value: Long,
    @JvmField val onChange: Function1<*, *>,
    @JvmField val onClick: Function0<*>,
    @JvmField val changed: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // p2 is ignored; the lowest bit of changed is set before the value goes through updateChangedFlags.
        ClickableItemKt.ClickableItem(index, selected, value, onChange, onClick, composer, updateChangedFlags(changed or 1))
        return Unit
    }
}
