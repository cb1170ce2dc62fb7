/*
 * Supplies composable content for a navigation entry, lazy list items and grid cells, with classId
 * choosing the body. invoke casts its four untyped arguments to a scope, an index or entry, the
 * composer and a changed bitmask. It then draws directly for classId 0 and 2, or hands off to
 * itemContent. data holds the backing list or host, and handler holds the selection state,
 * controller or click callback, so each classId needs its own pair of types or the casts fail.
 * Item bodies first build a dirty mask and skip when nothing they read changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

/**
 * classId picks the body. data and handler stay untyped and are cast in each branch, so their
 * types must match the classId the lambda was built with.
 */
class TextItemLambda(
    val classId: Int,
    val data: Any?,
    val handler: Any?,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * For classId 1, renders one list item as a selectable text row; for any other value, renders
     * it as a Segment tile. invoke reaches it for classId 1 and for every classId outside 0 to 2.
     */
    fun itemContent(scope: ItemScope?, index: Int, composer: UiComposer?, changed: Int) {
        // Passed to startContent for both the row and the column.
        val zero = 0
        when (classId) {
            1 -> {
                // Mark which arguments changed since the last composition
                var dirty = if ((changed and 0xe) == 0) {
                    // Bits 1 to 3 (0xe) are the scope's slot. When the caller left that slot
                    // unknown (0), the composer compares the scope and writes 4 for changed or 2
                    // for same.
                    changed or (if ((composer as UiComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                // Bits 4 to 6 (0x70) are the index's slot, filled the same way: 32 when changedInt
                // reports a new index, 16 when it does not.
                if ((changed and 0x70) == 0) {
                    dirty = dirty or (if (!(composer as UiComposerImpl).changedInt(index)) 16 else 32)
                }
                // 0x2db keeps bit 0 plus the lowest and highest bit of each of the first three
                // slots. A result of 146 (0x92) means every slot reads same or static and the
                // force bit is clear. Example: changed 0x80 with scope and index unchanged gives
                // 0x80|2|16 = 146, so the item is skipped while the composer is skipping; changed
                // 0 gives 18, and the body runs.
                if ((dirty and 0x2db) == 146) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return
                    }
                }
                // data must be a list of Strings here; an index past its end throws
                // IndexOutOfBoundsException.
                val item = (data as List<*>)[index] as String
                // These are the scope's slot bits, which are later folded into the label's changed
                // flags.
                val itemFlags = dirty and 0xe
                val rowVertical = AlignmentDefaults.rowVertical
                val modifier = ModifierCompanion.instance
                val impl = composer as UiComposerImpl
                // The row click action is remembered inside its own group. It is rebuilt only when
                // item changes or nothing is stored yet (the empty sentinel), so recompositions
                // with the same item reuse one instance.
                impl.startReplaceableGroup(-1663217674)
                val itemChanged = impl.changed(item)
                var rowAction = impl.rememberedValue()
                val empty = ComposerDefaults.empty
                if (itemChanged || rowAction === empty) {
                    // The row uses variant 0 and the radio below uses variant 1, both built from
                    // the same item and selection state.
                    rowAction = SetSelectionAction(item, handler as MutableValueState, 0)
                    impl.updateRememberedValue(rowAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onRowClick = rowAction as Function0<Unit>
                // Closes the remember group before the row's layout groups open, keeping starts
                // and ends paired.
                impl.endGroup(false)
                val rowModifier = modifier.clickable(onClick = onRowClick)

                // Row: radio button followed by a padded label column
                impl.startReplaceableGroup(693286680)
                // The measure policy comes from the row arrangement and vertical alignment. It is
                // written into the row node below, together with the locals and key hash.
                val rowPolicy = RowLayout.measurePolicy(Arrangements.rowArrangement, rowVertical, impl)
                impl.startReplaceableGroup(-1323940314)
                val rowKeyHash = impl.compoundKeyHash
                val rowLocals = impl.currentLocalMap()
                val factory = UiNodeSetters.nodeFactory
                val rowContent = androidx.compose.ui.layout.materializerOf(rowModifier)
                // The applier type is read once here and reused for the column check, since both
                // nodes go through the same composer.
                val validApplier = impl.applier is NodeApplier
                if (!validApplier) {
                    // invalidApplier always throws
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                // On first composition a new layout node is made from factory; on recomposition
                // the existing node is reused, so the setters below update it in place.
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setPolicy = UiNodeSetters.setMeasurePolicy
                Updaters.set(impl, rowPolicy, setPolicy)
                val setLocals = UiNodeSetters.setLocalMap
                Updaters.set(impl, rowLocals, setLocals)
                val setKeyHash = UiNodeSetters.setCompositeKeyHash
                // The key hash is written when inserting, or when the remembered value differs
                // from the current compound key hash.
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    ComposeInlines.updateKeyHash(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                // Opens the row's content; everything up to the matching endLayout is laid out
                // inside the row.
                ComposeInlines.startContent(impl, rowContent, impl, zero, 2058660585)
                val selected = handler as MutableValueState
                // The radio shows as selected when the shared state's String equals this item; a
                // null state value matches no item.
                val isSelected = (selected.value as String?) == item
                // Uses the same remember pattern as the row action, in a separate group so that
                // each action keeps its own slot.
                impl.startReplaceableGroup(2055308078)
                val selectChanged = impl.changed(item)
                var selectAction = impl.rememberedValue()
                if (selectChanged || selectAction === empty) {
                    selectAction = SetSelectionAction(item, selected, 1)
                    impl.updateRememberedValue(selectAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onSelect = selectAction as Function0<Unit>
                impl.endGroup(false)
                // The radio is emitted before the label column, so it comes first in the row.
                TranslationUiHelpers.SelectionRadio(isSelected, false, onSelect, impl, 0, 2)
                val columnModifier = modifier.padding(start = 8.dp, end = 16.dp)

                // The label column repeats the row's node setup with a column measure policy,
                // nested inside the row's content and padded 8 dp at the start and 16 dp at the
                // end.
                impl.startReplaceableGroup(-483455358)
                val columnPolicy = ColumnLayout.measurePolicy(
                    Arrangements.columnArrangement,
                    AlignmentDefaults.columnHorizontal,
                    impl,
                )
                impl.startReplaceableGroup(-1323940314)
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocalMap()
                val columnContent = androidx.compose.ui.layout.materializerOf(columnModifier)
                if (!validApplier) {
                    // invalidApplier always throws
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Updaters.set(impl, columnPolicy, setPolicy)
                Updaters.set(impl, columnLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    ComposeInlines.updateKeyHash(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                ComposeInlines.startContent(impl, columnContent, impl, zero, 2058660585)
                // itemFlags is at most 0xe, so shifting right by 3 leaves 0 or 1, and masking with
                // 0xe then leaves 0. The changed value passed here is therefore always 0x30 (48).
                TextItems.Label(
                    item,
                    modifier.padding(vertical = 12.dp),
                    0,
                    0L,
                    null,
                    null,
                    null,
                    impl,
                    itemFlags shr 3 and 0xe or 0x30,
                    124,
                )
                // The divider follows the label in the same column, so it is drawn below the text.
                DividerKit.Line(null, 0L, 0f, 0f, impl, 0, 15)
                // The two endLayout calls close the column first and then the row, in the reverse
                // of their opening order; dropping one would leave the composer's groups
                // unbalanced.
                ComposeInlines.endLayout(impl, false, true, false, false)
                ComposeInlines.endLayout(impl, false, true, false, false)
                return
            }

            else -> {
                // Follows the same dirty-mask rules as the classId 1 branch: the 0xe slot for the
                // scope, the 0x70 slot for the index, and a skip only when the masked value is
                // 146.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as UiComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                val allDirty = if ((changed and 0x70) == 0) {
                    dirty or (if ((composer as UiComposerImpl).changedInt(index)) 32 else 16)
                } else {
                    dirty
                }
                if ((allDirty and 0x2db) == 146) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return
                    }
                }
                // data must be a list of Segment objects for this branch.
                val item = (data as List<*>)[index] as Segment
                // Primary and regular segments get distinct group keys, so when an item switches
                // kind its content is replaced instead of reusing the other branch's slots.
                if (item.isPrimary) {
                    val impl = composer as UiComposerImpl
                    impl.startReplaceableGroup(1285152550)
                    val controller = handler as SegmentController
                    val controllerImpl = controller as SegmentControllerImpl
                    // The item counts as selected only while activeState is true and the item
                    // equals currentSegment. activeState must hold a non-null Boolean, or the cast
                    // throws. The click action uses variant 0.
                    SegmentViews.FeaturedItem(
                        item,
                        (controllerImpl.activeState.value as Boolean) &&
                            item == controllerImpl.currentSegment.value as Segment?,
                        SegmentClickAction(controller, item, 0),
                        impl,
                        8,
                    )
                    impl.endGroup(false)
                } else {
                    val impl = composer as UiComposerImpl
                    impl.startReplaceableGroup(1285152725)
                    val controller = handler as SegmentController
                    val controllerImpl = controller as SegmentControllerImpl
                    // Regular items also receive activeState on its own and use click variant 1;
                    // the selected rule is the same as in the primary branch.
                    SegmentViews.RegularItem(
                        item,
                        (controllerImpl.activeState.value as Boolean) &&
                            item == controllerImpl.currentSegment.value as Segment?,
                        controllerImpl.activeState.value as Boolean,
                        SegmentClickAction(controller, item, 1),
                        impl,
                        8,
                    )
                    impl.endGroup(false)
                }
                return
            }
        }
    }

    /**
     * Unpacks the four arguments for each classId, and the index and changed arguments must be
     * Numbers. classId 0 draws a navigation entry, 2 draws a grid cell, and every other value goes
     * to itemContent. Each path returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as AnimatedScope?
                val entry = p2 as NavEntry?
                val composer = p3 as UiComposer?
                (p4 as Number).toInt()
                // handler is a state holding the current entry list. The iterator starts past the
                // last element, so the search runs backwards.
                val entries = (handler as ValueState).value as List<*>
                val iterator = entries.listIterator(entries.size)
                // Find the last entry equal to the requested one
                var found: Any? = null
                // The loop stops at the last element equal to entry, or with found set to null
                // once the list is used up. Example: for entries [A, B, C] and entry B, C is
                // passed over and B matches; an entry not in the list renders nothing.
                do {
                    if (!iterator.hasPrevious()) {
                        found = null
                        break
                    }
                    found = iterator.previous()
                } while (entry != found as NavEntry?)
                // A null match renders nothing, whether it comes from no hit or from a null
                // element matching a null entry.
                val match = found as NavEntry?
                if (match != null) {
                    // data must be the EntryHost. The entry body is wrapped as a composable lambda
                    // with a fixed key and receives the match and the scope.
                    EntryViews.Render(
                        match,
                        data as EntryHost,
                        ComposableLambdas.create(composer, -1425390790, EntryContentAction(11, match, scope)),
                        composer,
                        456,
                    )
                }
                return Unit
            }

            1 -> {
                itemContent(p1 as ItemScope?, (p2 as Number).toInt(), p3 as UiComposer?, (p4 as Number).toInt())
                return Unit
            }

            // Grid cells apply the same scope and index dirty-mask rules as the list items before
            // drawing.
            2 -> {
                val scope = p1 as GridCellScope?
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer?
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 0xe) == 0) {
                    (if ((composer as UiComposerImpl).changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                val allDirty = if ((changed and 0x70) == 0) {
                    dirty or (if ((composer as UiComposerImpl).changedInt(index)) 32 else 16)
                } else {
                    dirty
                }
                // The cell is skipped only when the masked flags equal 146 and the composer is
                // currently skipping; otherwise it is drawn.
                if ((allDirty and 0x2db) == 146 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    // data must be a list of GridEntry, and handler must be a one-argument
                    // callback, which is wrapped with the entry into the click action.
                    val entry = (data as List<*>)[index] as GridEntry
                    @Suppress("UNCHECKED_CAST")
                    AudioPanelKt.AudioItem(
                        null,
                        entry,
                        ItemClickAction(7, handler as (Any?) -> Unit, entry),
                        composer,
                        64,
                        1,
                    )
                }
                return Unit
            }

            else -> {
                // Covers classId 1 and any value above 2 or below 0; itemContent then branches on
                // classId again.
                itemContent(p1 as ItemScope?, (p2 as Number).toInt(), p3 as UiComposer?, (p4 as Number).toInt())
                return Unit
            }
        }
    }
}
