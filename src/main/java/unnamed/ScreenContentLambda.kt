/*
 * Recomposition callback that calls ScreenContent.render again with every captured argument. It
 * takes the composer from its first parameter and recomputes the change flags.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import kotlinx.coroutines.CoroutineScope

class ScreenContentLambda(
    @JvmField val modifier: Modifier2,
    @JvmField val colors: ListLayoutState,
    @JvmField val typography: Typography,
    @JvmField val enabled: Boolean,
    @JvmField val shapes: Orientation,
    @JvmField val layoutDirection: LayoutDirection,
    @JvmField val expanded: Boolean,
    @JvmField val maxLines: Int,
    @JvmField val elevation: Float,
    @JvmField val contentPadding: PaddingValues,
    @JvmField val arrangement: Arrangement,
    @JvmField val onClick: (Any?) -> Unit,
    @JvmField val interactionSource: CoroutineScope,
    @JvmField val indication: Bias,
    @JvmField val content: (Any?, Any?, Any, Any?) -> Unit,
    @JvmField val flags: Int,
    @JvmField val extraFlags: Int,
    @JvmField val extraFlagsMask: Int,
) : Function2<Any?, Any?, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Any?, changed: Any?) {
        val context = composer as ComposeContext
        (changed as Number).toInt()
        // flags is OR-ed with 1 before ChangedFlags.update, so flags 0b100 becomes 0b101.
        // extraFlags is updated without that bit, and extraFlagsMask is passed on unchanged. The
        // parameter order must match render's signature exactly.
        ScreenContent.render(modifier, colors, typography, enabled, shapes, layoutDirection, expanded,
            maxLines, elevation, contentPadding, arrangement, onClick, interactionSource,
            indication, content, context, ChangedFlags.update(flags or 1), ChangedFlags.update(extraFlags),
            extraFlagsMask)
    }
}
