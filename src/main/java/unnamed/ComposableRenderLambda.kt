/*
 * Captures the arguments of a button-or-chip composable in a (Composer, Int) callback so it can be
 * rendered again later with the same values.
 */
package unnamed

import androidx.compose.runtime.Composer

class ComposableRenderLambda(private val modifier: Modifier2, private val text: String, private val enabled: Boolean, private val hovered: Boolean, private val normalColors: StateColors, private val cacheCalculateBounds: () -> Unit, private val lastSearchCriteria: Int, private val cap: Int, private val lastStyleRef: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Sets bit 0 of lastSearchCriteria before ChangedBits.updateFlags; the changed argument
        // passed in is ignored.
        val changedFlags = ChangedBits.updateFlags(lastSearchCriteria or 1)
        // A lastStyleRef of 0 renders StyledButton; any other value renders TextChip with the same
        // arguments.
        when (lastStyleRef) {
            0 -> {
                TranslationUiHelpers.StyledButton(modifier, text, enabled, hovered, normalColors, cacheCalculateBounds, composer, changedFlags, cap)
            }

            else -> {
                TranslationUiHelpers.TextChip(modifier, text, enabled, hovered, normalColors, cacheCalculateBounds, composer, changedFlags, cap)
            }
        }
    }
}
