/*
 * Draws one entry of a lazy list of AnimationType values: a 75 by 56 dp preview tile reading
 * "ABC", shown as selected when pickerState.selected holds this exact item, and the item's string
 * resource centered below it in a 76 dp wide label. Taps go to an AnimationClickAction built from
 * the picker state, the item and onSelect. The invoke body computes Compose change flags for scope
 * and index before deciding whether to recompose.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.entity.project.AnimationType

class LanguageItemContent(
    languages: ArrayList<AnimationType>,
    val pickerState: PickerStateHolder,
    val onSelect: (AnimationType) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * Keeps the passed list object, not a copy; index lookups read it when the item composes.
     */
    val languages: List<AnimationType> = languages

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val composer = currentComposer
        // No change bits come from the caller, so scope and index are compared below.
        val flags = 0
        // Flag value 4 marks scope as changed and 2 as unchanged; for index the matching values
        // are 32 and 16.
        val dirty = if ((flags and 0xe) == 0) {
            (if (composer.changed(scope)) 4 else 2) or flags
        } else {
            flags
        }
        val dirtyWithIndex = if ((flags and 0x70) == 0) {
            dirty or (if (composer.changed(index)) 32 else 16)
        } else {
            dirty
        }
        if ((dirtyWithIndex and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // An index outside languages throws here.
            val item = languages[index]
            val alignment = Alignment.Start
            val modifier = Modifier
            Column(modifier, Arrangement.Top, alignment) {
            val previewModifier = modifier.width(75f.dp).height(
                56f.dp
            )
            val previewStyle = AppTheme.typography.titleStyle
            val state = pickerState
            PreviewTiles.AnimationTile(
                previewModifier, "ABC", false, previewStyle, (state.selected.value as AnimationType) === item, 0,
                AnimationClickAction(state, item, onSelect, 0)
            )
            val stringResId = stringResource(item.stringId)
            val style = AppTheme.typography.bodyStyle
            val color = AppTheme.colors.secondaryTextColor
            TextComposable.text(
                stringResId,
                modifier.padding(top = 4.dp).width(
                    76f.dp
                ),
                0, color, style, null, TextAlign.Center
            )
            }
        }
    }
}
