/*
 * Click action that sets the view model's blur strength by kind (0 Subtle, 1 Moderate, 2 Intense)
 * or, for any other kind, clears the selected background by passing null.
 */
package unnamed

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength

class BlurStrengthAction(
    private val store: BackgroundViewModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> store.blurStrengthMutable.value = BackgroundBlurStrength.Subtle
            1 -> store.blurStrengthMutable.value = BackgroundBlurStrength.Moderate
            2 -> store.blurStrengthMutable.value = BackgroundBlurStrength.Intense
            else -> store.selectBackground(null)
        }
    }
}
