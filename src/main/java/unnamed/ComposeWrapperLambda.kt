/*
 * Captures slider arguments so a composable call site can later render LabeledSlider with them,
 * passed through unchanged and in the same order.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ComposeWrapperLambda(
  private val style: Modifier,
  private val label: String,
  private val arg2: Int,
  private val arg3: ClosedFloatingPointRange<Float>,
  private val seed: Long,
  private val onValueChange: (Float) -> Unit
) {
  @Composable
  operator fun invoke() {
    CaptionSettingsComposablesKt.LabeledSlider(
      style,
      label,
      arg2,
      arg3,
      seed,
      onValueChange,
    )
  }
}
