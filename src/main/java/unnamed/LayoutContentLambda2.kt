/*
 * Holds every argument for ContainerComposable.Container and forwards them when Compose calls it
 * with a composer, ignoring the incoming flags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * 布局内容占位组合项
 */
class LayoutContentLambda2(
    private val style: Modifier,
    private val typography: Typography,
    private val startOffset: Long,
    private val endOffset: Long,
    private val background: BorderStroke,
    private val strokeWidth: Float,
    private val content: Function2<*, *, *>,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        // The stored changed mask is passed with its lowest bit set through ChangedFlags.update,
        // while the defaults mask is passed unchanged.
        ContainerComposable.Container(
            style,
            typography,
            startOffset,
            endOffset,
            background,
            strokeWidth,
            content,
            composer,
            ChangedFlags.update(changed or 1),
            defaults
        )
    }
}
