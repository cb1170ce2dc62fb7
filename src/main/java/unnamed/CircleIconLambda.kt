/*
 * Draws a small tinted filled circle, vertically centred in the row, when showIcon is set.
 * Otherwise it emits nothing, so the slot stays empty.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Menu item icon: draws a small filled circle when [showIcon] is set. */
class CircleIconLambda(private val showIcon: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        if (showIcon) {
            // The library builds this vector once and caches it.
            val circleIcon = Icons.Filled.Circle
            val tint = Color(4289024767L)
            // Alignment comes from RowScope, so the modifier has to be built inside the row's
            // scope.
            val aligned = with(scope) { Modifier.align(Alignment.CenterVertically) }
            // One value serves as both padding and size. The padding wraps the 8dp icon, so it
            // takes 24dp along each axis.
            val size = 8f
            // A null content description marks the icon as decorative for accessibility.
            Icon(
                circleIcon,
                null,
                aligned.padding(size.dp).size(size.dp),
                tint,
            )
        }
    }
}
