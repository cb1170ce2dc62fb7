/*
 * Holds a colour as HSV components plus alpha and converts it to a packed Compose colour through
 * colormath's sRGB conversion. The Saver stores the four floats as a list in a fixed order, and
 * the restore lambda reads them back from that list by index.
 */
package unnamed

import androidx.compose.runtime.saveable.Saver
import com.github.ajalt.colormath.model.HSV
import androidx.compose.runtime.saveable.listSaver
import kotlin.math.roundToInt

data class HsvColor constructor(
    val hue: Float,
    val saturation: Float,
    val value: Float,
    val alpha: Float
) {
    fun toColor(): Long {
        val rgb = HSV(
            this.hue,
            this.saturation,
            this.value,
            this.alpha
        ).toSRGB()
        // Each channel is scaled from the 0..1 range to 0..255 and rounded half up, so 0.5 becomes
        // 127.5 and then 128.
        val red = (rgb.r * 255).roundToInt()
        val green = (rgb.g * 255).roundToInt()
        val blue = (rgb.b * 255).roundToInt()
        // A missing (NaN) alpha counts as fully opaque
        val rgbAlpha = rgb.alpha
        val alpha = ((if (rgbAlpha.isNaN()) 1.0f else rgbAlpha) * 255).roundToInt()
        return androidx.compose.ui.graphics.Color(red, green, blue, alpha).value.toLong()
    }

    companion object {
        val Saver: Saver<HsvColor, *> = listSaver(
            { it -> listOf(it.hue, it.saturation, it.value, it.alpha) },
            {
                HsvColor(
                    hue = it[0] as Float,
                    saturation = it[1] as Float,
                    value = it[2] as Float,
                    alpha = it[3] as Float
                )
            }
        )
    }
}
