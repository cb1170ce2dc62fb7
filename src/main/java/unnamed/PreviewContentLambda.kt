package unnamed

import androidx.compose.runtime.Composable

class PreviewContentLambda(
    private val colors: MutableFlag,
    private val shape: ColorPalette,
    private val enabled: Boolean,
    private val checked: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Renders with the captured values in the order enabled, checked, colors, shape.
        ComposeSlot.shared.render(enabled, checked, colors, shape)
    }
}
