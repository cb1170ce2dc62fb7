/*
 * Function object that stores the arguments for one IconToggleButton call, so the call can be
 * repeated later with the same inputs and a fresh composer.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector

class ContentLambda13(
    val scope: Modifier,
    val modifier: ImageVector,
    val enabled: Boolean,
    val content: () -> Unit,
    val flags: Int,
) : (Composer, Int) -> Unit {
    override fun
            invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The incoming changed value is ignored; instead the stored flags, with bit 1 forced on,
        // go through updateChangedFlags.
        CaptionSettingsComposablesKt.IconToggleButton(
            scope,
            modifier,
            enabled,
            content,
            composer,
            updateChangedFlags(
                flags.or(1)
            )
        )
    }
}
