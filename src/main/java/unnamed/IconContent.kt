/*
 * Draws an icon for a fixed slot: slot 0 loads the clear-all drawable and any other slot draws the
 * default vector, both tinted with the current color scheme's icon color.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.rennovel.blink.android.R

class IconContent(val slotId: Int) {

    @Composable
    fun drawIcon() {
        when(slotId){
            0 -> DrawableResolver.drawPainter(
                    painter = PainterResources.load(R.drawable.ic_clear_all_24dp),
                    width = null,
                    tint = ColorSchemeHolder.current.iconColor()
            )
            else -> DrawableResolver.drawVector(
                    vectorRes = AppVectors.defaultVector(),
                    icon = null,
                    tint = ColorSchemeHolder.current.iconColor()
            )
        }
    }

    /**
     * One shared instance per slot.
     */
    companion object {
        val clearIcon = IconContent(0)
        val defaultIcon = IconContent(1)
    }
}
