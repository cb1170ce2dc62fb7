/*
 * Composes a single selection indicator from drawable resources, chosen by the three constructor
 * fields. Invoking it inside a composition emits exactly one Image or Icon, and the branches
 * differ in how the enabled flag is shown.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

/**
 * Variant 0 draws a checkbox, 1 a radio button, any other value a thumb icon
 * that is flipped vertically unless [selected].
 */
class SelectionIconLambda(
    val variant: Int,
    val selected: Boolean,
    val enabled: Boolean
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // Each of the four selected and enabled combinations maps to its own checkbox
                // drawable.
                val resource = when {
                    selected && enabled -> R.drawable.ic_checked_grident
                    selected && !enabled -> R.drawable.ic_checked_grident_disabled
                    !selected && enabled -> R.drawable.ic_checkbox_grident
                    else -> R.drawable.ic_checkbox_grident_disabled
                }

                // Disabled checkboxes are also tinted with the root view's disabledColor, while
                // enabled ones keep the drawable's own colors.
                Image(
                    painterResource(id = resource),
                    null,
                    colorFilter = if (enabled) null else ColorFilter.tint(RootViewColors.current().disabledColor)
                )
            }

            1 -> {
                // A selected radio button goes through Icon with colors taken from the root view
                // colors, and enabled does not change it. Only the unselected radio uses the
                // disabled tint.
                if (selected) {
                    Icon(
                        painterResource(id = R.drawable.ic_radio_button_48dp),
                        UiHelpers.currentAppColors(RootViewColors.current())
                    )
                } else {
                    Image(
                        painterResource(id = R.drawable.ic_radio_button_unchecked_48dp),
                        null,
                        colorFilter = if (enabled) null else ColorFilter.tint(RootViewColors.current().disabledColor)
                    )
                }
            }

            else -> {
                // In this branch, enabled picks the filled or the outline thumb instead of
                // applying a tint.
                val resource = when {
                    enabled -> R.drawable.ic_thumb_up_filled_24dp
                    else -> R.drawable.ic_thumb_up_24dp
                }
                // The thumb is fixed at 32 dp, unlike the other branches, which keep the
                // drawable's own size.
                var modifier: Modifier = Modifier.size(32.dp)

                if (!selected) {
                    // A scaleY of -1 mirrors the drawing around its center at draw time and leaves
                    // the layout size unchanged.
                    modifier = modifier.graphicsLayer(scaleY = -1f)
                }

                Image(
                    painterResource(id = resource),
                    null,
                    modifier = modifier
                )
            }
        }
    }
}
