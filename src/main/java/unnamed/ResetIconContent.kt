/*
 * Draws the reset drawable as an icon with no content description, tinted with the iconTint of
 * ColorSchemeHolder.colors().
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.rennovel.blink.android.R

object ResetIconContent {

    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.drawable.ic_img_reset),
            contentDescription = null,
            tint = ColorSchemeHolder.colors().iconTint
        )
    }
}
