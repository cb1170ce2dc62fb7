/*
 * Holds every argument of one ScriptMatchItems.ScriptMatchItem call so Compose can invoke it again
 * with the same values, supplying only the composer.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class PreviewContentLambda2(
    val modifier: Modifier,
    val title: String,
    val timeMillis: Long,
    val style: Int,
    val enabled: Boolean,
    val configuration: Configuration,
    val scale: Float,
    val alignment: Int,
    val visible: Boolean,
    val content: (Long, Int, String) -> Unit,
    val onChange: (String) -> Unit,
    val onClick: (Int) -> Unit,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, force: Int) {
        // changed is passed with bit 0 set, both masks go through
        // RecomposeFlags.updateChangedFlags, and defaults is passed unchanged.
        ScriptMatchItems.ScriptMatchItem(
            modifier, title, timeMillis, style, enabled, configuration, scale, alignment, visible, content, onChange, onClick,
            composer, RecomposeFlags.updateChangedFlags(changed or 1), RecomposeFlags.updateChangedFlags(changed1), defaults
        )
    }

}
