/*
 * Window helpers. hideSystemUi switches an activity to immersive full screen, through the insets
 * controller on API 30 and above and through legacy visibility flags below. getAddIcon builds a
 * plus-sign vector once and returns the cached instance afterwards.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

object WindowUtils {

    @JvmStatic
    fun hideSystemUi(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = activity.window.insetsController
            // With no insets controller, API 30+ devices are left unchanged.
            if (controller != null) {
                // Lets content lay out behind the bars before they are hidden.
                WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                // Swiping from an edge shows the bars for a short time; they then hide again on
                // their own.
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.hide(WindowInsets.Type.systemBars())
            }
        } else {
            // The LAYOUT flags keep content sized as if the bars were hidden, and IMMERSIVE_STICKY
            // brings the bars back only briefly on a swipe.
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }
    private var cachedIcon: ImageVector? = null
    @JvmStatic
    fun getAddIcon(): ImageVector {
        return cachedIcon ?: ImageVector.Builder(
            name = "Filled.Add",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Traces a plus 2 units thick in the 24-unit viewport, starting at (19, 13): the arms
            // run from 5 to 19 on each axis, and the bars span 11 to 13.
            path(
                fill = SolidColor(Color.Black)
            ) {
                moveTo(x = 19.0f, y = 13.0f)
                horizontalLineToRelative(dx = -6.0f)
                verticalLineToRelative(dy = 6.0f)
                horizontalLineToRelative(dx = -2.0f)
                verticalLineToRelative(dy = -6.0f)
                horizontalLineTo(x = 5.0f)
                verticalLineToRelative(dy = -2.0f)
                horizontalLineToRelative(dx = 6.0f)
                verticalLineTo(y = 5.0f)
                horizontalLineToRelative(dx = 2.0f)
                verticalLineToRelative(dy = 6.0f)
                horizontalLineToRelative(dx = 6.0f)
                verticalLineToRelative(dy = 2.0f)
                close()
            }
        }.build().also { cachedIcon = it }
    }


}
