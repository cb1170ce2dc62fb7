package unnamed

import androidx.compose.ui.graphics.compositeOver
import kotlin.jvm.internal.Lambda

/**
 * Has no state, so one shared INSTANCE serves all calls. It passes overlayColor and the input
 * color to compositeOver.
 */
class ColorAlphaMapper(arity: Int) : Lambda<ColorValue>(arity), Function1<ColorValue, ColorValue> {
    override fun invoke(p1: ColorValue): ColorValue {
        return ColorValue(ColorOverlayConstants.overlayColor).compositeOver(ColorValue(p1.color))
    }

    companion object {
        @JvmField
        val INSTANCE: ColorAlphaMapper = ColorAlphaMapper(1)
    }
}
