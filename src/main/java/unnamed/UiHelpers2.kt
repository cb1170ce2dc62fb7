package unnamed

import android.content.Context
import android.util.TypedValue

object UiHelpers2 {
    /** [dp] in whole pixels of the screen's density, rounded down: 1.5 dp at density 2 is 3. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
