/*
 * Picks an icon render by id: 0 draws getArrowBackIosNew through mirrorForRtl(ModifierBase) with
 * Color(0L), and any other id draws getCloseIcon with no modifier and Color.defaultTint.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ComposableSingletonLambda(private val _id: Int) {
    companion object {
        val FirstContent = ComposableSingletonLambda(0)
        val SecondContent = ComposableSingletonLambda(1)

        /**
         * Builds an id-2 instance that is never stored; id 2 would reach the else branch.
         */
        init {
            ComposableSingletonLambda(2)
        }
    }

    @Composable
    fun renderContent() {
        return when(_id) {
            0 -> render(
                imageVector = getArrowBackIosNew(),
                modifier = mirrorForRtl(ModifierBase),
                tint = Color(0L),
            )

            else -> render(
                imageVector = getCloseIcon(),
                modifier = null,
                tint = Color.defaultTint
            )
        }
    }
}
