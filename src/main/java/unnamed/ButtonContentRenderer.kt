/*
 * Supplies the inner content of a button as a sealed set of singleton renderers, each drawing one
 * fixed element inside the caller's RowScope. A caller picks an object and calls renderContent
 * from within a Row, so the element takes part in that row's layout. START_BUTTON draws the
 * back-button icon through mirrorForRtl, TEXT_BUTTON draws the localized general_start label at
 * 16sp, and STOP_BUTTON draws a stop icon.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.rennovel.blink.android.R

sealed class ButtonContentRenderer {
    @Composable
    abstract fun RowScope.renderContent()

    object START_BUTTON : ButtonContentRenderer() {
        @Composable
        override fun RowScope.renderContent() {
            // With contentDescription set to null, accessibility services treat the icon as
            // decorative and announce nothing for it.
            Icon(
                painter = painterResource(id = R.drawable.ic_back_button),
                contentDescription = null,
                modifier = Modifier.mirrorForRtl()
            )
        }
    }

    object TEXT_BUTTON : ButtonContentRenderer() {
        @Composable
        override fun RowScope.renderContent() {
            Text(text = stringResource(R.string.general_start), fontSize = 16.sp)
        }
    }

    object STOP_BUTTON : ButtonContentRenderer() {
        @Composable
        override fun RowScope.renderContent() {
            Icon(
                painter = painterResource(id = R.drawable.ic_stop),
                contentDescription = null
            )
        }
    }
}
