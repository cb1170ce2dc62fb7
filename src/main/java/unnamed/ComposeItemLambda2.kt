/*
 * Draws one settings row of a lazy list: picks the item at the given index, gives it a fixed-width
 * padded modifier, its string label, the unselected text colour and a selected flag, and passes
 * these to OpenSettingsImpl. The click action is remembered and rebuilt only when the state, the
 * item or the select callback changes.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class ComposeItemLambda2(
    val items: Array<Any?>,
    val itemState: SettingSelectionState,
    val onSelect: (SettingItem) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(column: LazyItemScope, index: Int) {
        val composer = currentComposer
        // No change bits come from the caller, so scope and index are compared below.
        val flags = 0
        val dirty: Int
        // With flags fixed at 0 this branch always runs: dirty becomes 4 if the scope changed,
        // else 2.
        if ((flags and 0xe) == 0) {
            dirty = (if (composer.changed(column)) 4 else 2) or flags
        } else {
            dirty = flags
        }
        // Skip when neither the scope nor the index changed
        if (((if ((flags and 0x70) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x2db) == 146
            && composer.skipping
        ) {
            composer.skipToGroupEnd()
        } else {
            // Each element of items must be a SettingItem, or the cast throws ClassCastException.
            val item = items[index] as SettingItem
            val rowModifier = Modifier.padding(end = 8.dp).width(
                75.dp
            )
            val iconAction = stringResource(item.getStringId())
            val unselectedTextColor = ColorSchemeHolder.current.unselectedText
            // The row is selected when the state's current number equals the item's number.
            val isSelected = itemState.selectedNumber.intValue() == item.getNumber()
            val composerImpl = composer
            // This start must pair with endReplaceGroup below under the same key, or the
            // composer's group structure breaks.
            composerImpl.startReplaceGroup(-1327297779)
            val keysChanged = composerImpl.changed(itemState) or composerImpl.changed(item)
            val anyKeyChanged = keysChanged or composerImpl.changed(onSelect)
            var onClick = composerImpl.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, as on first composition.
            if (anyKeyChanged || onClick === Composer.Empty) {
                onClick = SetterAction(itemState, item, onSelect, 3)
                composerImpl.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = onClick as () -> Unit
            composerImpl.endReplaceGroup()
            // The third and sixth arguments are always false and 0 for these rows.
            OpenSettingsImpl(
                rowModifier,
                iconAction,
                false,
                unselectedTextColor,
                isSelected,
                0,
                clickAction,
            )
        }
    }
}
