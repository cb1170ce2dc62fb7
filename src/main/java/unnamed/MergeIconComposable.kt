/*
 * Renders a merge action as a row holding an up or down merge icon followed by the merge label,
 * with the icon tinted from the current color scheme.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.rennovel.blink.android.R

enum class MergeIconComposable {
    UP,
    DOWN;

    @Composable
    fun drawContent() {
        // Any value other than UP gets the down icon.
        val iconId = if (this == UP) {
            R.drawable.ic_merge_up_24dp
        } else {
            R.drawable.ic_merge_down_24dp
        }
        Row(
            horizontalArrangement = ArrangementPresets.rowArrangement,
            verticalAlignment = AlignmentCompanion.rowAlignment
        ) {
            // No content description is set, so the label text next to the icon is what
            // accessibility services read.
            Icon(
                painter = painterResource(iconId),
                contentDescription = null,
                tint = ColorSchemeHolder.current().iconTint()
            )
            Text(text = stringResource(R.string.edit_video_page_edit_text_operation_merge))
        }
    }
}
