/*
 * A zero-argument function object whose result depends only on kind; the companion holds one
 * shared instance for each kind 0 through 9, and any kind outside 0..8 gets a new FrameSpec.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class DefaultValueProvider2(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> ColorSchemes.defaults()
        1 -> 1.0f
        2 -> Color(Color.defaultColor)
        3 -> DpFormatter(0)
        4 -> DefaultSpacing.instance
        5 -> true
        // The only branch that returns null, which is why invoke returns Any?.
        6 -> null
        7 -> PaddingSpec(BorderSpec.of(4F), BorderSpec.of(4F), BorderSpec.of(0F))
        8 -> EmptyText.instance
        else -> FrameSpec()
    }

    companion object {
        val zeroValueProvider = DefaultValueProvider2(0)
        val unitScaleProvider = DefaultValueProvider2(1)
        val emptyColorProvider = DefaultValueProvider2(2)
        val defaultStateProvider = DefaultValueProvider2(3)
        val defaultSpacingProvider = DefaultValueProvider2(4)
        val trueFlagProvider = DefaultValueProvider2(5)
        val nullDataProvider = DefaultValueProvider2(6)
        val defaultPaddingProvider = DefaultValueProvider2(7)
        val emptyTextProvider = DefaultValueProvider2(8)
        /**
         * Kind 9 has no branch of its own and reaches else.
         */
        val defaultFrameProvider = DefaultValueProvider2(9)
    }
}
