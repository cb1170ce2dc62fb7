/*
 * Composable lambda that draws a KeyboardArrowDown icon with no content description, tinted with
 * the content color from CompositionContext.from(). DefaultContent and AlternateContent are its
 * two shared instances.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable

class ThemedPreviewLambda(@JvmField val variant: Int) :
    @Composable () -> Unit {

    @Composable
    fun renderContent() {
        // Both branches, and so every variant value, produce the same icon. invoke dispatches on
        // variant the same way.
        when (variant) {
            0 -> {
                Icon(
                    Icons.Filled.KeyboardArrowDown,
                    null,
                    tint = CompositionContext.from().contentColor(),
                )
                return
            }
            else -> {
                Icon(
                    Icons.Filled.KeyboardArrowDown,
                    null,
                    tint = CompositionContext.from().contentColor(),
                )
                return
            }
        }
    }

    @Composable
    override fun invoke() {
        when (variant) {
            0 -> renderContent()
            else -> renderContent()
        }
    }

    companion object {
        @JvmField
        val DefaultContent = ThemedPreviewLambda(0)

        @JvmField
        val AlternateContent = ThemedPreviewLambda(1)
    }
}
