/*
 * Captures the arguments of ColoredSurface in a (Composer, Int) callback; each invoke renders it
 * again with those values, setting bit 0 of i before ChangedBits.updateFlags and ignoring changed.
 */
package unnamed

import androidx.compose.runtime.Composer

class ComposableStyledLambda(private val modifier: Modifier2, private val enabled: Boolean, private val style: SurfaceStyle, private val surfaceConfig: Long, private val bottomSheetConfig: Long, private val bubbleConfig: Long, private val tracker: Float, private val i: Int, private val startupTaskExecutor: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        NotionTeleprompterPage.ColoredSurface(modifier, enabled, style, surfaceConfig, bottomSheetConfig, bubbleConfig, tracker, composer, ChangedBits.updateFlags(i or 1), startupTaskExecutor)
    }
}
