package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AnimationType

/**
 * Item content for one language: a preview tile above its label, laid out in a column.
 */
class LanguageItemContent(
    languages: ArrayList<AnimationType>,
    val pickerState: PickerStateHolder,
    val onSelect: (AnimationType) -> Unit,
) : (LanguageListSection, Int, UiComposer, Int) -> Unit {

    val languages: List<AnimationType> = languages

    override fun invoke(scope: LanguageListSection, index: Int, composer: UiComposer, flags: Int) {
        // When bits 0xe are zero the scope's state is unknown, so the composer is asked: 4 means
        // changed, 2 means unchanged.
        val dirty = if ((flags and 0xe) == 0) {
            (if ((composer as UiComposerImpl).changed(scope)) 4 else 2) or flags
        } else {
            flags
        }
        // Bits 0x70 carry the index state the same way: 32 means changed, 16 means unchanged.
        val dirtyWithIndex = if ((flags and 0x70) == 0) {
            dirty or (if ((composer as UiComposerImpl).changedInt(index)) 32 else 16)
        } else {
            dirty
        }
        // The masked flags equal 146 only with the unchanged bits 2 and 16 set, so an unchanged
        // item is skipped.
        if ((dirtyWithIndex and 0x2db) == 146 && (composer as UiComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The index must lie within languages, or this throws.
            val item = languages[index]
            val alignment = Alignment2.Start
            val impl = composer as UiComposerImpl
            // Each group started here must be closed by closeGroups at the end, so starts and
            // closes stay paired.
            impl.startReplaceableGroup(-483455358)
            val modifier = Modifier2.EMPTY
            val measurePolicy = ColumnLayout.columnMeasurePolicy(Arrangements.Top, alignment, impl)
            impl.startReplaceableGroup(-1323940314)
            val keyHash = impl.compoundKeyHash
            val localMap = impl.currentLocalMap()
            val nodeFactory = UiNodeSetters.NODE_FACTORY
            val materializer = androidx.compose.ui.layout.a.i(modifier)
            if (impl.applier !is NodeApplier) {
                ComposeErrors.invalidApplier()
            }
            impl.startReusableNode()
            // A node is created only on first insertion; after that the existing node is reused.
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(impl, measurePolicy, UiNodeSetters.SET_MEASURE_POLICY)
            NodeUpdater.set(impl, localMap, UiNodeSetters.SET_LOCAL_MAP)
            val setKeyHash = UiNodeSetters.SET_KEY_HASH
            // The key hash is written on insertion, or when the stored value differs from it.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                ComposeHelpers.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            ComposeHelpers.invokeMaterializer(0, materializer, SkippableComposer(impl), impl, 2058660585)
            val previewModifier = androidx.compose.foundation.layout.d.b(
                androidx.compose.foundation.layout.d.l(modifier, 75f),
                56f
            )
            val previewStyle = AppTheme.typography(impl).titleStyle
            val state = pickerState
            // The tile is selected only when the state holds this same instance (===), not merely
            // an equal one.
            PreviewTiles.AnimationTile(
                previewModifier, "ABC", false, previewStyle, (state.selected.value as AnimationType) === item, 0,
                AnimationClickAction(state, item, onSelect, 0), impl, 54, 36
            )
            val stringResId = StringResolver.stringResource(item.stringId, impl)
            val style = AppTheme.typography(impl).bodyStyle
            val color = AppTheme.colors(impl).secondaryTextColor()
            TextComposable.text(
                stringResId,
                androidx.compose.foundation.layout.d.l(
                    androidx.compose.foundation.layout.a.t(modifier, 0f, 4f, 0f, 0f, 13),
                    76f
                ),
                0, color, style, null, TextAlignment(3), impl, 48, 36
            )
            ComposeHelpers.closeGroups(impl, false, true, false, false)
        }
    }
}
