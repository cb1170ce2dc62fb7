/*
 * Immutable toast settings: colors are optional, position defaults to centered with zero offsets,
 * and dark mode is off.
 */
package unnamed

import android.view.Gravity

data class ToastStyle(
    val backgroundColor: Int? = null,
    val textColor: Int? = null,
    val gravity: Int = Gravity.CENTER,
    val xOffset: Int = 0,
    val yOffset: Int = 0,
    val darkMode: Boolean = false
)
