package unnamed

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.unit.dp

/**
 * Composable slot whose [kind] selects the content: 0 draws over the modifier,
 * 1 shows the menu bar action while [selected], otherwise a list item card.
 */
public class ComposableSlotLambda2(
    public val selected: Boolean,
    public val content: Function0<Any?>,
    public val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The two-argument constructor selects kind 0.
     */
    public constructor(selected: Boolean, content: Function0<Any?>) : this(selected, content, 0)

    override fun invoke(function: Any?, function2: Any?, function3: Any?): Any? {
        val empty = xl9.c
        val companion = w37.b
        return when (kind) {
            0 -> {
                val modifier = function as z37
                val composer = function2 as jv1
                composer.U(-196777734)
                val color = (composer.m(wua.a_2) as vua).a
                composer.U(-433018279)
                // The draw lambda is rebuilt when any input reports a change or nothing is
                // remembered yet. Otherwise the remembered one is reused.
                val changed = composer.f(color) or composer.i(content) or composer.h(selected)
                var remembered = composer.K()
                if (changed || remembered === empty) {
                    remembered = SelectedOutlineDraw(color, content, selected)
                    composer.g0(remembered)
                }
                val onDraw = remembered as Function1<*, *>
                composer.t(false)
                val result = modifier.drawWithCache(onDraw)
                composer.t(false)
                result
            }
            1 -> {
                val changedFlags = (function3 as Number).toInt()
                // When the masked flags equal 16 and B() is true, the content is skipped and P()
                // is called instead.
                if ((changedFlags and 0x51) == 16 && (function2 as jv1).B()) {
                    function2.P()
                } else if (selected) {
                    val padding = 16f
                    val modifier = companion.padding(start = padding.dp, top = padding.dp, end = 8.dp)
                    val composer = function2 as jv1
                    composer.U(-841277639)
                    val changed = composer.g(content)
                    val remembered = composer.K()
                    val onClick = (if (changed || remembered === empty) rememberMenuClick(28, content, composer) else remembered) as Function0<*>
                    composer.t(false)
                    MenuAction(modifier, onClick, composer, 0)
                }
                Unit
            }
            else -> {
                val changedFlags = (function3 as Number).toInt()
                if ((changedFlags and 0x51) == 16 && (function2 as jv1).B()) {
                    function2.P()
                } else {
                    // The two ratios are reciprocals: 1.3225807 × 0.75609756 ≈ 1, so selection
                    // swaps the card's proportions.
                    val modifier = companion.aspectRatio(if (selected) 1.3225807f else 0.75609756f, false)
                    val cardContent = RatioCardContent
                    val composer = function2 as jv1
                    composer.U(-507479168)
                    val changed = composer.g(content)
                    val remembered = composer.K()
                    // The click lambda is remembered and rebuilt only when content changes.
                    val onClick = (if (changed || remembered === empty) rememberCardClick(13, content, composer) else remembered) as Function0<*>
                    composer.t(false)
                    RatioCard(modifier, false, cardContent, onClick, composer, 432, 0)
                }
                Unit
            }
        }
    }
}
