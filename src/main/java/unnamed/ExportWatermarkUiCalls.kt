/*
 * Lets callers holding a Composer run the composable watermark badge directly.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** The watermark badge (showWatermarkBadge) as hand-lowered code calls it (ClipContentLambda). */
object ExportWatermarkUi {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun showWatermarkBadge(modifier: Modifier?, scale: Float, onRemoveRequest: () -> Unit, composer: Composer, changed: Int, default: Int) {
        // A null modifier becomes plain Modifier; the badge runs on the given composer with zero
        // change flags.
        val content: @Composable () -> Unit = { showWatermarkBadge(modifier ?: Modifier, scale, onRemoveRequest) }
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
