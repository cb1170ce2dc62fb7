/*
 * Lays the picker on the theme's panel background with a row of six round swatches and an OK label
 * below. A swatch tap only reports its colour and leaves the picker open. Only OK closes it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

/**
 * A colour picker over a settings panel: a row of colours, the one in use ringed; a tap sets a
 * colour (onSetColor) and OK closes the picker (onDismissRequest).
 */
@Composable
fun ColorPickerPanel(
    modifier: Modifier,
    onDismissRequest: () -> Unit,
    initColor: Color,
    onSetColor: (Color) -> Unit,
) {
    Column(modifier.background(AppTheme.colors.panelBackground).padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // initColor is matched by exact equality, so a colour missing from pickerColors leaves
            // every swatch with the plain border.
            for (color in pickerColors) {
                val ring = if (color == initColor) AppColors.primary else AppColors.swatchBorder
                Column(
                    Modifier.size(32.dp).background(color, CircleShape).border(2.dp, ring, CircleShape)
                        .clickable { onSetColor(color) },
                ) {}
            }
        }
        // Padding comes before clickable, so the 16 dp gap above OK does not take taps.
        AppText(
            stringResource(R.string.general_ok),
            Modifier.padding(top = 16.dp).clickable { onDismissRequest() },
        )
    }
}

/**
 * The list order is the left-to-right order on screen.
 */
private val pickerColors = listOf(
    Color.White, Color.Black, Color(0xFFFFD60A), Color(0xFFFF3B30), Color(0xFF34C759), Color(0xFF0A84FF),
)
