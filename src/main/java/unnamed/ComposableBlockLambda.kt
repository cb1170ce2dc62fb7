/*
 * Stores every argument of one ContainerComposable.Container call in a Function2<Composer, Int,
 * Unit>, so the call can be run later with only a Composer and an Int. invoke forwards the stored
 * fields in their declared order.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues

class ComposableBlockLambda(
    val content: Function0<Unit>,
    val colors: Modifier2?,
    val enabled: Boolean,
    val interactionSource: EventEmitter?,
    val shape: Shape,
    val border: BorderStroke?,
    val elevation: ContentSlot?,
    val tonalElevation: qm2,
    val scope: PaddingValues?,
    val blockContent: Function3<Any, Composer, Int, Unit>?,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The changed flag comes from changedFlags with its lowest bit set, passed through
     * ChangedFlagsUtil.o. The changed parameter is not part of that value.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ContainerComposable.Container(
            content,
            colors,
            enabled,
            interactionSource,
            shape,
            border,
            elevation,
            tonalElevation,
            scope,
            blockContent,
            composer,
            ChangedFlagsUtil.o(changedFlags or 1),
            defaultFlags,
        )
    }
}
