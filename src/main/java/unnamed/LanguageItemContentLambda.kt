/*
 * Composable content for one row of a lazy language list: it reads the item at index, works out
 * whether it is selected, disabled by languageTags and last in itemsState, remembers a click
 * handler and draws the row through LanguageRows.languageRow. Both kinds run the same steps and
 * differ only in the replace-group key and the kind given to SelectLanguageLambda.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

class LanguageItemContentLambda(
    val items: List<LanguageItem>,
    val languageTags: Set<String>?,
    val selected: MutableState<RecognitionLanguage>,
    val itemsState: State<*>,
    val kind: Int,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val rawComposer = currentComposer
        // No change bits come from the caller, so scope and index are compared below.
        val changed = 0
        when (kind) {
            0 -> {
                var i = changed
                val composer = rawComposer
                if ((changed and 14) == 0) {
                    // Since changed is 0, both change-bit checks run: scope adds 4 if it changed
                    // and 2 otherwise, and index adds 32 or 16, so an unchanged scope and index
                    // give i = 18.
                    i = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 112) == 0) {
                    i = i or (if (composer.changed(index)) 32 else 16)
                }
                if ((i and 731) != 146 || !composer.skipping) {
                    // An index beyond the end of items throws here, before any group is started.
                    val item = items[index]
                    val itemFlags = i and 112 or (i and 14)
                    val language = item.language
                    val isSelected = selected.value == language
                    // A language whose tag is in languageTags is disabled; a null set leaves every
                    // row enabled.
                    val isEnabled = languageTags?.contains(language.langTag) != true
                    // isLast is measured against the list held in itemsState rather than items,
                    // and that value must be a List or the cast throws.
                    val isLast = index == (itemsState.value as List<*>).lastIndex
                    composer.startReplaceGroup(273058259)
                    // Rebuild the click handler only when the item changed.
                    val restart = ((itemFlags and 896) xor 384) > 256 && composer.changed(item) || (itemFlags and 384) == 256
                    var callback = composer.rememberedValue()
                    // Composer.Empty means nothing has been remembered in this group yet, as on
                    // first composition.
                    if (restart || callback === Composer.Empty) {
                        callback = SelectLanguageLambda(item, selected, 0)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as () -> Unit
                    // Closing the group before the row call keeps the remembered handler in its
                    // own keyed group, apart from the row's content.
                    composer.endReplaceGroup()
                    LanguageRows.languageRow(Modifier, item, isSelected, isEnabled, isLast, onClick)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                var i = changed
                val composer = rawComposer
                if ((changed and 14) == 0) {
                    i = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 112) == 0) {
                    i = i or (if (composer.changed(index)) 32 else 16)
                }
                if ((i and 731) != 146 || !composer.skipping) {
                    val item = items[index]
                    val itemFlags = i and 112 or (i and 14)
                    val language = item.language
                    val isSelected = selected.value == language
                    val isEnabled = languageTags?.contains(language.langTag) != true
                    val isLast = index == (itemsState.value as List<*>).lastIndex
                    composer.startReplaceGroup(273058998)
                    // Rebuild the click handler only when the item changed.
                    val restart = ((itemFlags and 896) xor 384) > 256 && composer.changed(item) || (itemFlags and 384) == 256
                    var callback = composer.rememberedValue()
                    if (restart || callback === Composer.Empty) {
                        callback = SelectLanguageLambda(item, selected, 1)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as () -> Unit
                    composer.endReplaceGroup()
                    LanguageRows.languageRow(Modifier, item, isSelected, isEnabled, isLast, onClick)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
