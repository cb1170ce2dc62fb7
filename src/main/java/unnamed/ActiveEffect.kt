/*
 * Immutable style settings for an effect: a region and animation, plus text, background and stroke
 * options, each colour paired with a flag saying whether it applies.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import com.rennovel.vlogger.android.clip.entity.project.StrokeType

data class ActiveEffect(
    val region: ActiveRegion,
    val animation: ActiveAnimation,
    val textColorEnabled: Boolean,
    val textColor: Color,
    val backgroundColorEnabled: Boolean,
    val backgroundColor: Color,
    val backgroundRadius: Float,
    val strokeThickness: Float,
    val strokeColor: Color,
    val strokeColorEnabled: Boolean,
    val strokeType: StrokeType,
) {
    /**
     * False only when region equals ActiveRegion.None.
     */
    val hasRegion: Boolean
        get() = region != ActiveRegion.None
}
