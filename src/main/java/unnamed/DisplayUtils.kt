package unnamed

import android.content.Context
import android.graphics.Point
import android.util.TypedValue

object DisplayUtils {
    /** [dp] in whole pixels of the screen's density, rounded down: 1.5 dp at density 2 is 3. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** The screen's width (x) and height (y) in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context?): Point =
        context!!.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}

/** The area that the camera's script panel is kept inside: the screen, as getScreenSize gives it. */
fun Context?.getSafeScreenSize(): Point = DisplayUtils.getScreenSize(this)
