/*
 * Captures every argument of an image content call, so the same call can be replayed with a new
 * composer. The Int passed to invoke is ignored. The captured masks and defaults are reused on
 * each replay.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter

class ContentRecomposeLambda(
        val model: Any,
        val description: String,
        val imageLoader: ImageLoader2,
        val modifier: Modifier2,
        val painter: Painter,
        val secondPainter: Painter,
        val thirdPainter: Painter,
        val stringCallback: (String) -> Unit,
        val booleanCallback: (Boolean) -> Unit,
        val intCallback: (Int) -> Unit,
        val theme: ThemeHolder,
        val textStyle: ComposeTextStyle,
        val floatValue: Float,
        val colorFilter: ComposeColorFilter,
        val intValue: Int,
        val changed: Int,
        val secondChanged: Int,
        val defaults: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, i: Int) {
        // The first changed mask is ORed with 1 before ChangedBits.update, so bit 0 is set in the
        // value handed to update. For example, changed 0b110 becomes update(0b111). The second
        // mask goes through update unchanged, and defaults is passed as is.
        ComposeWidgets.imageContent(
                model,
                description,
                imageLoader,
                modifier,
                painter,
                secondPainter,
                thirdPainter,
                stringCallback,
                booleanCallback,
                intCallback,
                theme,
                textStyle,
                floatValue,
                colorFilter,
                intValue,
                composer,
                ChangedBits.update(changed or 1),
                ChangedBits.update(secondChanged),
                defaults,
        )
    }
}
