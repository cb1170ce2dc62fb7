/*
 * Keeps the largest padding width seen. update converts padding.calculateMaxWidth to Dp and stores
 * it only when strictly larger: with 8dp stored, 12dp replaces it and a later 10dp is ignored.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.PaddingValues

class MaxWidthObserver(
    val density: Density,
    val padding: PaddingValues,
    val widthState: MutableState<DpFormatter>,
) {
    fun update() {
        val paddingDp = density.toDp(padding.calculateMaxWidth(density))
        if (paddingDp.compareTo(widthState.value.value) > 0) {
            widthState.value = DpFormatter(paddingDp)
        }
    }
}
