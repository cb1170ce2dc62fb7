/*
 * Turns a ToastStyle into a CustomToast and shows it for the short duration; the two default
 * helpers pass defaultStyle to showStyledMessage.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/** Short toasts in the app's toast style. */
object ToastUtils {
    /** The style of a toast shown without one: centred, in the toast's own colours. */
    @JvmField
    val defaultStyle = ToastStyle()

    @JvmStatic
    fun showStyledMessage(context: Context?, message: CharSequence?, style: ToastStyle) {
        // A null context or a null message shows nothing.
        if (message == null || context == null) return
        val toast = CustomToast()
        toast.message = message.toString()
        // Colours the style leaves null keep the toast's own.
        style.backgroundColor?.let { toast.backgroundColor = it.toInt() }
        style.textColor?.let { toast.textColor = it.toInt() }
        toast.duration = Toast.LENGTH_SHORT
        toast.gravity = style.gravity
        toast.xOffset = style.xOffset
        toast.yOffset = style.yOffset
        // Dark mode only turns tint on; otherwise the toast keeps its own setting.
        if (style.darkMode) {
            toast.tintEnabled = true
        }
        toast.show(context)
    }

    @JvmStatic
    fun showDefaultMessageRes(context: Context?, resId: Int) {
        // The string is looked up only when there is a context to look it up with.
        if (context != null) showStyledMessage(context, context.getString(resId), defaultStyle)
    }

    @JvmStatic
    fun showDefaultMessage(context: Context?, message: CharSequence?) {
        showStyledMessage(context, message, defaultStyle)
    }
}
