/*
 * Composable slot builder whose behaviour is chosen per instance. Kind 0 returns a modifier rather
 * than emitting UI. It reads a color from the wua.a_2 composition local and draws through
 * drawWithCache with a remembered SelectedOutlineDraw. The other kinds emit a MenuAction or a
 * RatioCard and take their click handler either from the composer's remembered slot or from the
 * remember helper.
 */
package unnamed

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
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
     * Defaults kind to 0, which is the drawing-modifier branch.
     */
    public constructor(selected: Boolean, content: Function0<Any?>) : this(selected, content, 0)

    override fun invoke(function: Any?, function2: Any?, function3: Any?): Any? {
        val empty = Composer.Empty
        val companion = Modifier
        return when (kind) {
            0 -> {
                val modifier = function as Modifier
                val composer = function2 as Composer
                composer.startReplaceableGroup(-196777734)
                val color = (composer.consume(wua.a_2) as vua).a
                composer.startReplaceableGroup(-433018279)
                // All three inputs are compared against their previous values. Any change, or an
                // empty slot on first composition, rebuilds and stores the draw lambda. Otherwise
                // the cached lambda is reused, so drawWithCache can keep its cached drawing.
                val changed = composer.changed(color) or composer.changedInstance(content) or composer.changed(selected)
                var remembered = composer.rememberedValue()
                if (changed || remembered === empty) {
                    remembered = SelectedOutlineDraw(color, content, selected)
                    composer.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onDraw = remembered as Function1<CacheDrawScope, DrawResult>
                composer.endReplaceableGroup()
                val result = modifier.drawWithCache(onDraw)
                composer.endReplaceableGroup()
                result
            }
            1 -> {
                val changedFlags = (function3 as Number).toInt()
                // When the changed flags report nothing relevant and the composer is skipping, the
                // body is skipped and the previous output stays.
                if ((changedFlags and 0x51) == 16 && (function2 as Composer).skipping) {
                    function2.skipToGroupEnd()
                } else if (selected) {
                    val padding = 16f
                    val modifier = companion.padding(start = padding.dp, top = padding.dp, end = 8.dp)
                    val composer = function2 as Composer
                    composer.startReplaceableGroup(-841277639)
                    val changed = composer.changed(content)
                    val remembered = composer.rememberedValue()
                    // rememberMenuClick supplies the handler when content changed or the slot is
                    // empty. Otherwise the remembered handler is reused as is.
                    val onClick = (if (changed || remembered === empty) rememberMenuClick(28, content, composer) else remembered) as Function0<*>
                    composer.endReplaceableGroup()
                    MenuAction(modifier, onClick, composer, 0)
                }
                Unit
            }
            else -> {
                val changedFlags = (function3 as Number).toInt()
                if ((changedFlags and 0x51) == 16 && (function2 as Composer).skipping) {
                    function2.skipToGroupEnd()
                } else {
                    // The two ratios make a selected card wider than it is tall and an unselected
                    // card taller than it is wide. Passing false sizes the card from the width
                    // constraint first.
                    val modifier = companion.aspectRatio(if (selected) 1.3225807f else 0.75609756f, false)
                    val cardContent = RatioCardContent
                    val composer = function2 as Composer
                    composer.startReplaceableGroup(-507479168)
                    val changed = composer.changed(content)
                    val remembered = composer.rememberedValue()
                    // This follows the same pattern as the menu branch, here through
                    // rememberCardClick.
                    val onClick = (if (changed || remembered === empty) rememberCardClick(13, content, composer) else remembered) as Function0<*>
                    composer.endReplaceableGroup()
                    RatioCard(modifier, false, cardContent, onClick, composer, 432, 0)
                }
                Unit
            }
        }
    }
}
