/*
 * Shows one toast at a time. Each show call cancels the toast held in the shared companion field,
 * then builds a new one from messageResId or message with the set duration, gravity and offsets.
 * Below API level 30 it can recolor the toast's background and text, and tintEnabled replaces any
 * colors set by hand. Nothing is shown when the context is null or there is no message.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.rennovel.blink.android.R

class CustomToast {
    var messageResId: Int? = null
    var message: String? = null
    var duration: Int = Toast.LENGTH_SHORT
    var gravity: Int = Gravity.CENTER
    var xOffset: Int = 0
    var yOffset: Int = 0

    var backgroundColor: Int? = null
    var textColor: Int? = null
    var tintEnabled: Boolean = false

    fun show(context: Context?) {
        // The cancel happens before the null check, so even a call with no context hides the
        // previous toast.
        currentToast?.cancel()

        if (context == null) return

        // A resource ID overwrites message, so it wins when both are set.
        messageResId?.let { message = context.getString(it) }
        message?.let { text ->
            currentToast = Toast.makeText(context, text, duration).apply {
                setGravity(this@CustomToast.gravity, this@CustomToast.xOffset, this@CustomToast.yOffset)
            }

            // API 레벨 30 미만에서만 토스트 뷰 색상 적용
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Tinting writes the theme colors into the fields. They replace earlier colors and
                // stay in place for later shows.
                if(tintEnabled){
                    backgroundColor = context.getColor(R.color.color_secondary)
                    textColor = context.getColor(R.color.primary_text_color_alpha_70)
                }

                // 색상 적용
                backgroundColor?.let{ bgColor ->
                    currentToast?.view?.background?.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
                }

                textColor?.let{ txtColor ->
                    val view = currentToast?.view
                    val tv = view!!.findViewById<TextView>(android.R.id.message)
                    tv!!.setTextColor(txtColor)
                }
            }

            currentToast?.show()
        }
    }

    /**
     * The field is shared across all instances, so a show on any CustomToast cancels the toast
     * left by another.
     */
    companion object {
        @JvmField
        var currentToast: Toast? = null
    }
}
