package unnamed

import androidx.compose.ui.graphics.compositeOver
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color

/**
 * Has no state, so one shared INSTANCE serves all calls. It passes overlayColor and the input
 * color to compositeOver.
 */
class ColorAlphaMapper(arity: Int) : Lambda<Color>(arity), Function1<Color, Color> {
    override fun invoke(p1: Color): Color {
        return Color(ColorOverlayConstants.overlayColor).compositeOver(Color(p1.color))
    }

    companion object {
        @JvmField
        val INSTANCE: ColorAlphaMapper = ColorAlphaMapper(1)
    }
}
