package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.ButtonDefaults

class LayoutContent(
    val modifier: PaddingValues,
    val content: @Composable (RowScope.() -> Unit),
    val variant: Int,
) {
    @Composable
    fun render() {
        // Variant 0 draws the Row. Any other variant reads layoutDir and renders variant 0 under
        // TextButtonFactory.provide.
        when (variant) {
            0 -> {
                Row(
                    modifier = Modifier.defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight).padding(modifier),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    content()
                }
            }
            else -> {
                // The current value must be a LayoutConfig, or the cast throws.
                val composer = ArrangementHolder.local
                val layoutDir = (composer.current as LayoutConfig).layoutDir
                TextButtonFactory.provide(layoutDir) {
                    // Always variant 0, so this nested render never recurses again.
                    LayoutContent(modifier, content, 0).render()
                }
            }
        }
    }
}
