package unnamed

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** Makes a small back button easier to hit. */
object BackButtonHelper {
    /** Extends the button's touch area by 12 dp on each side, through its parent. */
    @JvmStatic
    fun setup(button: View) {
        val parent = button.parent as? View ?: return
        parent.post {
            val extra = (12 * button.resources.displayMetrics.density).toInt()
            val area = Rect()
            button.getHitRect(area)
            area.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(area, button)
        }
    }
}
