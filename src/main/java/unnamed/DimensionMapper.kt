/*
 * By kind, either runs the producer for its side effect and returns Unit, or turns the producer's
 * numeric result into a packed size.
 */
package unnamed

import kotlin.math.roundToInt
import androidx.compose.ui.geometry.Offset

public class DimensionMapper(
    private val kind: Int,
    private val producer: () -> Any?,
) : Function1<Any?, Any?> {

    override public operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val offset: Offset = p1 as Offset
                val value = offset.packedValue
                producer()
                return Unit
            }
            else -> {
                // Packs the rounded produced value as x with y = 0
                val palette: ColorPalette = p1 as ColorPalette
                // A produced 12.6 rounds to 13 and is packed with 0; the palette argument is only
                // type-checked.
                val value = packValue((producer() as Number).toFloat().roundToInt(), 0)
                return IntSizeValue(value)
            }
        }
    }
}
