package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

/**
 * Composable body invoked with (Composer, changed flags).
 */
class ThemePreviewLambda(arity: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        run {
            // Renders the current theme's icon tinted with the composition context's colour.
            val theme = ThemeLocals.current()
            val context = CompositionContext.of()
            Icon(theme, null, tint = context.value())
        }
    }

    companion object {
        val instance = ThemePreviewLambda(2)
    }
}
