/*
 * Draws one of two unrelated layouts from five untyped slots, chosen by variant. Variant 0 treats
 * the slots as a screen host, route, navigator, listener and content, and runs the host effect
 * before the host layout. Every other variant reads them as the texts, colour and click handlers
 * of a bottom button row. Each slot is cast where it is used, so a slot of the wrong type fails
 * during composition with a cast exception.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ComposeContentLambda8(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val variant: Int,
) {
    @Composable
    fun renderContent() {
        when (variant) {
            0 -> {
                val host = first as ScreenHost
                ScreenHostEffect(
                    host,
                    ActionLambda(20, third as ScreenNavigator, host, fourth as ScreenListener),
                )
                ScreenHostLayout(
                    host,
                    second as ScreenRoute,
                    ContentLambda(10, fifth as ScreenContent, host),
                )
            }
            else -> {
                // In this branch first and second may be null, but third must be a non-null String
                // and fourth and fifth zero-argument functions, or the casts throw.
                val primaryText = first as String?
                val buttonColor = second as Color?
                val secondaryText = third as String
                val onSecondaryClick = fourth as () -> Unit
                val onPrimaryClick = fifth as () -> Unit
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With primaryText null only the secondary button shows and fills the row;
                    // otherwise both buttons take weight 1f and split the width after the 16 dp
                    // gap.
                    if (primaryText != null) {
                        // The primary button is always red, whatever buttonColor holds.
                        FilledButton(
                            onClick = onPrimaryClick,
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(6.dp),
                            colors = AppButtonDefaults.colors(Color.Red, appColors().content, appColors().disabled),
                            content = ButtonLabelLambda(primaryText, 0),
                        )
                    }
                    // 沒有指定按鈕顏色時使用外框按鈕
                    if (buttonColor == null) {
                        // buttonColor only selects the style here; both styles call the same
                        // onSecondaryClick.
                        OutlinedTextButton(
                            modifier = Modifier.weight(1f),
                            text = secondaryText,
                            onClick = { onSecondaryClick() },
                        )
                    } else {
                        AppButton(
                            onClick = onSecondaryClick,
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(6.dp),
                            colors = AppButtonDefaults.colors(buttonColor, appColors().content, appColors().disabled),
                            content = ButtonLabelLambda(secondaryText, 1),
                        )
                    }
                }
            }
        }
    }
}
