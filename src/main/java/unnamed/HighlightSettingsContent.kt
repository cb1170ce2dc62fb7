/*
 * Renders highlight controls in a column: a row with a switch for word highlighting and, only
 * while it is on and a color is set, a color button, then a second switch for super size. Each
 * switch reports both flags through onHighlightChange, reading the other one from state, so the
 * callback always receives the full pair.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.rennovel.blink.android.R
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.Color

internal class HighlightSettingsContent(
    private val state: HighlightState,
    private val onColorClick: (Boolean) -> Unit,
    private val onHighlightChange: (Boolean, Boolean) -> Unit,
) {
    @Composable
    fun ColumnScope.render() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SwitchRow(
                titled = (getStringResource(R.string.caption_settings_highlight_word_color)),
                checked = state.enabled.value,
                onCheckedChange = { checked -> onHighlightChange(checked, state.superSize.value) }
            )
            // The weighted spacer pushes the color button to the row's far end.
            Spacer(Modifier.weight(1f))
            if (state.enabled.value) {
                val color = state.color.value
                if (color.value != Color.Unset) {
                    // Clicking the color button always calls onColorClick with true.
                    TitledOptionButton(titleId = color.value, onClick = { onColorClick(true) })
                }
            }
        }
        SwitchRow(
            titled = (getStringResource(R.string.caption_settings_highlight_super_size)),
            checked = state.superSize.value,
            onCheckedChange = { checked -> onHighlightChange(state.enabled.value, checked) }
        )
    }
}
