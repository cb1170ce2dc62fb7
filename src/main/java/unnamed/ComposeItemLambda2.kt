package unnamed

/**
 * Row content for a list of SettingItem entries; every index passed in must hold a SettingItem, or
 * the cast throws.
 */
class ComposeItemLambda2(
    val items: Array<Any?>,
    val itemState: SettingSelectionState,
    val onSelect: (SettingItem) -> Unit
) : (ListItemScope, Int, UiComposer, Int) -> Unit {
    override fun invoke(column: ListItemScope, index: Int, composer: UiComposer, flags: Int) {
        val dirty: Int
        // When the caller gave no change state for the scope (bits 0xe clear), the composer is
        // asked: 4 means changed, 2 unchanged.
        if ((flags and 0xe) == 0) {
            dirty = (if ((composer as UiComposerImpl).changed(column)) 4 else 2) or flags
        } else {
            dirty = flags
        }
        // Skip when neither the scope nor the index changed
        if (((if ((flags and 0x70) == 0) dirty or (if ((composer as UiComposerImpl).changedInt(index)) 32 else 16) else dirty) and 0x2db) == 146
            && (composer as UiComposerImpl).skipping()
        ) {
            (composer as UiComposerImpl).skipToGroupEnd()
        } else {
            val item = items[index] as SettingItem
            val rowModifier = androidx.compose.foundation.layout.d.l(
                androidx.compose.foundation.layout.a.t(ModifierCompanion.INSTANCE, 0.0f, 0.0f, 8, 0.0f, 11),
                75
            )
            val iconAction = StringResolver.getStringResource(item.getStringId(), composer)
            val unselectedTextColor = ColorSchemeHolder.current(composer).unselectedText
            // A row is selected when the state's selected number equals the item's number.
            val isSelected = itemState.selectedNumber.intValue() == item.getNumber()
            val composerImpl = composer as UiComposerImpl
            // The click callback is kept in this group and rebuilt only on first composition or
            // when itemState, item or onSelect changes.
            composerImpl.startReplaceGroup(-1327297779)
            val keysChanged = composerImpl.changed(itemState) or composerImpl.changed(item)
            val anyKeyChanged = keysChanged or composerImpl.changed(onSelect)
            var onClick = composerImpl.rememberedValue()
            if (anyKeyChanged || onClick === ComposerSlots.EMPTY) {
                onClick = SetterAction(itemState, item, onSelect, 3)
                composerImpl.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = onClick as () -> Unit
            // Must close the replace group started above before the row is emitted.
            composerImpl.end(false)
            OpenSettingsImpl(
                rowModifier,
                iconAction,
                false,
                unselectedTextColor,
                isSelected,
                0,
                clickAction,
                composerImpl,
                6,
                36
            )
        }
    }
}
