/*
 * Renders one pager page as its page index in large, bold, centred text, shared through a single
 * stateless instance.
 */
package unnamed

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

class AnimatedCounterContent : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(PagerScope: PagerScope, page: Int) {
        val text = page.toString()
        val fontSize = 128.sp
        val color = ColorPalette.textColor
        val fontWeight = FontWeight.Bold
        // Colour, size and weight go positionally into TextStyle; page 7 shows as "7" at 128sp in
        // the palette text colour.
        val style = TextStyle(color, fontSize, fontWeight)
        Text(
            text,
            textAlign = TextAlign.Center,
            style = style,
        )
    }

    companion object {
        @JvmField
        val instance = AnimatedCounterContent()
    }
}
