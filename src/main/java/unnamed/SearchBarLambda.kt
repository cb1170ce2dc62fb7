/*
 * One three-argument lambda type serves several call sites, and kind picks what it does: kinds 0
 * and 1 forward a motion event to content, keyed by the holder, and then run callback. Kind 2 lays
 * out a column with content and a StyleStrip under it, plus an overlaid box holding a thin
 * vertical handle. Any other kind lays out a search bar: a rounded field with a search icon, a
 * placeholder shown while the query is empty, the text field content passed in, and a clear button
 * shown while the query is not empty. The layout kinds drive the Composer by hand: open groups,
 * create or reuse a node, set its measure policy, locals and key hash, materialize the modifier,
 * emit the children, and close everything in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color

/**
 * content, holder and callback have no fixed types; each branch casts them to what its kind needs,
 * so a value of the wrong type fails with ClassCastException only when that branch runs.
 */
class SearchBarLambda(val kind: Int, val content: Any?, val holder: Any?, val callback: Any?): Lambda<Any>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Unpacks the offset, calls content with the holder's key, offset, value and easing mode, then
     * calls callback. Kind 0 expects holder to be a MotionSource, any other kind a
     * MotionSourceNode.
     */
    fun emitMotion(packedValue: Long, value: Float, motion: EasingMode) {
        when (kind) {
            0 -> {
                (content as Function4<Any?, Offset, Float, EasingMode, Unit>).invoke(
                    (holder as MotionSource).key,
                    Offset(packedValue),
                    value,
                    motion
                )
                val ctn = callback as Function0<Unit>
                ctn()
            }
            else -> {
                val kan = content as Function4<Any?, Offset, Float, EasingMode, Unit>
                val analysis = holder as MotionSourceNode
                val bald = Offset(packedValue)
                kan.invoke(
                    analysis.key,
                    bald,
                    value,
                    motion
                )
                callback as Function0<Unit>
                callback()
            }
        }
    }

    /**
     * Every branch returns Unit, and so does the skip path.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val zero = 0
        val modifier = ModifierCompanion.instance
        when (kind) {
            0 -> {
                // The offset arrives boxed; only its packed Long is passed on, and emitMotion
                // rebuilds the Offset from it.
                val packedValue =(p1 as Offset).packedValue
                // Any boxed number is accepted and narrowed to Float.
                val f = (p2 as Number).toFloat()
                val motion = p3 as EasingMode
                emitMotion(packedValue, f, motion)
                return Unit
            }
            1 -> {
                // Takes the same path as kind 0; emitMotion picks the holder type from kind.
                emitMotion((p1 as Offset).packedValue, (p2 as Number).toFloat(), p3 as EasingMode)
                return Unit
            }
            2 -> {
                val scope = p1 as androidx.compose.foundation.layout.BoxWithConstraintsScope
                val composer = p2 as Composer
                val int = (p3 as Number).toInt()
                // If the scope's bits in 0xe are unset, the composer is asked whether the scope
                // changed: 4 means changed, 2 means same. Example: int 0 with an unchanged scope
                // gives 2.
                val changed =
                    if ((int and 0xe) == 0) int or (if ((composer as ComposerImpl).changed(scope)) 4 else 2) else int
                // Skips only when the masked flags equal 18 and the composer allows it. Example:
                // int 16 with an unchanged scope gives 18, and 18 and 0x5b is 18, so it skips; int
                // 0 gives 2, so it recomposes.
                if ((changed and 0x5b) == 18 && (composer as ComposerImpl).shouldSkip()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // constraints is only used for its max width, which sizes the strip's side
                    // padding.
                    val constraints = scope.b
                    val spacing = 8f
                    val paddedModifier = modifier.padding(vertical = spacing.dp)
                    val arrangement = Arrangements.columnArrangement
                    val function = content as Function2<Any?, Any?, Any?>
                    val kont = holder as ItemListState
                    val apr = callback as Density
                    val composerImpl = composer as ComposerImpl

                    // Column with the content and the strip below it
                    composerImpl.startReplaceableGroup(-483455358)
                    val measurePolicy = ColumnLayout.measurePolicy(arrangement, Alignments.columnAlignment, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val keyHash = composerImpl.compoundKeyHash
                    val locals = composerImpl.currentLocals()
                    val factory = UiNodeOps.nodeFactory
                    val materializer = androidx.compose.ui.layout.materializerOf(paddedModifier)
                    // The applier is checked once and the result reused for every node below,
                    // since all of them are emitted through the same composer.
                    val validApplier = composerImpl.applier is NodeApplier
                    if (!validApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    // On first composition a new node comes from the factory; on recomposition the
                    // existing node at this slot is reused.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = UiNodeOps.setMeasurePolicy
                    NodeUpdater.applyValue(composerImpl, measurePolicy, setMeasurePolicy)
                    val setLocals = UiNodeOps.setLocals
                    NodeUpdater.applyValue(composerImpl, locals, setLocals)
                    val setKeyHash = UiNodeOps.setKeyHash
                    // The key hash is written while inserting, or when the remembered value no
                    // longer matches the current compound key hash.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    // Materializes the padded modifier for the node and opens its content group
                    // before any children are emitted.
                    ComposeHelpers.materializeContent(composerImpl, materializer, composerImpl, zero, 2058660585)
                    // The caller's content is emitted first, with changed flags 0, so it sits
                    // above the strip.
                    function.invoke(composerImpl, zero)
                    val stripModifier =
                        androidx.compose.ui.Modifier.fillMaxWidth().padding(vertical = 4.dp)
                    val entries = (kont as ItemListStateImpl).entries
                    // The max width of the constraints is converted to dp with the captured
                    // density.
                    val width = apr.toDp(ConstraintValues.maxWidth(constraints))
                    val half = 2f
                    // Horizontal padding is half the available width on each side. Example: 360 dp
                    // of width gives 180 dp on the left and 180 dp on the right.
                    StyleStrip.show(
                        stripModifier,
                        entries,
                        PaddingValues(horizontal = (width / half).dp),
                        false,
                        composerImpl,
                        3078,
                        0
                    )
                    ComposeHelpers.endGroups(composerImpl, false, true, false, false)

                    // Overlay box holding the handle
                    val fillModifier = with(BoxScopeInstance) { modifier.matchParentSize() }
                    val boxAlignment = Alignments.boxAlignment
                    composerImpl.startReplaceableGroup(733328855)
                    val boxPolicy = BoxLayout.measurePolicy(boxAlignment, false, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxLocals = composerImpl.currentLocals()
                    val boxMaterializer = androidx.compose.ui.layout.materializerOf(fillModifier)
                    if (!validApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    NodeUpdater.applyValue(composerImpl, boxPolicy, setMeasurePolicy)
                    NodeUpdater.applyValue(composerImpl, boxLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        ComposeHelpers.updateKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    // Same node setup as the column, but with the box policy and the fill
                    // modifier, reusing the column's factory, setters and applier check.
                    ComposeHelpers.materializeContent(composerImpl, boxMaterializer, composerImpl, zero, 2058660585)
                    (@Composable { Spacer(modifier.padding(vertical = spacing.dp).background(Color.handleBackground, ShapeFactory.pill()).then(androidx.compose.ui.Modifier.fillMaxHeight()).width(half.dp)) } as (Composer, Int) -> Unit)(composerImpl, 0)
                    // These four ends close, in reverse order of opening, the box content group,
                    // the box node (true), and the two replaceable groups.
                    composerImpl.end(false)
                    composerImpl.end(true)
                    composerImpl.end(false)
                    composerImpl.end(false)
                }
                return Unit
            }
            else -> {
                // Here p1 is the text field content; it is emitted inside the placeholder box
                // below.
                val function = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var int =  (p3 as Number).toInt()
                // Same changed-flag rule as kind 2, but it tests the function instance, since a
                // lambda has no value equality.
                if ((int and 0xe) == 0) {
                    int = int or (if ((composer as ComposerImpl).changedInstance(function)) 4 else 2)
                }
                if ((int and 0x5b) == 18 && (composer as ComposerImpl).shouldSkip()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val mod = content as Modifier2
                    val rowAlignment = Alignments.rowAlignment
                    val query = holder as String
                    val valueCallback = callback as Function1<Any?, Any?>
                    val composerImpl = composer as ComposerImpl

                    // Outer row
                    composerImpl.startReplaceableGroup(693286680)
                    val measurePolicy = RowLayout.measurePolicy(Arrangements.rowArrangement, rowAlignment, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val keyHash = composerImpl.compoundKeyHash
                    val locals = composerImpl.currentLocals()
                    val factory = UiNodeOps.nodeFactory
                    val materializer = androidx.compose.ui.layout.materializerOf(mod)
                    val validApplier = composerImpl.applier is NodeApplier
                    if (!validApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = UiNodeOps.setMeasurePolicy
                    NodeUpdater.applyValue(composerImpl, measurePolicy, setMeasurePolicy)
                    val setLocals = UiNodeOps.setLocals
                    NodeUpdater.applyValue(composerImpl, locals, setLocals)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposeHelpers.materializeContent(composerImpl, materializer, composerImpl, zero, 2058660585)
                    // Weight 1 lets the field take the row's width left over after the clear
                    // button.
                    val weighted = RowModifiers.weight(modifier, 1.0f)
                    val fieldBackground = AppTheme.colors(composerImpl).fieldBackground()
                    val spacing = 8f
                    // The field gets a background with corners rounded by 8, then 12 dp horizontal
                    // and 8 dp vertical padding inside it.
                    val fieldModifier = weighted.background(fieldBackground, ShapeFactory.rounded(spacing)).padding(12.dp, spacing.dp)
                    val spacedBy = Arrangements.spacedBy(spacing)

                    // Inner row with the search icon and the field
                    composerImpl.startReplaceableGroup(693286680)
                    // The inner row puts 8 dp between the search icon and the text box.
                    val innerPolicy = RowLayout.measurePolicy(spacedBy, Alignments.innerRowAlignment, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val innerKeyHash = composerImpl.compoundKeyHash
                    val innerLocals = composerImpl.currentLocals()
                    val innerMaterializer = androidx.compose.ui.layout.materializerOf(fieldModifier)
                    if (!validApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    NodeUpdater.applyValue(composerImpl, innerPolicy, setMeasurePolicy)
                    NodeUpdater.applyValue(composerImpl, innerLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != innerKeyHash) {
                        ComposeHelpers.updateKeyHash(innerKeyHash, composerImpl, innerKeyHash, setKeyHash)
                    }
                    ComposeHelpers.materializeContent(composerImpl, innerMaterializer, composerImpl, zero, 2058660585)

                    // Builds the search icon once and caches it
                    var searchIcon = SearchIcon.cachedVector
                    if (searchIcon == null) {
                        // The path coordinates below are in this 24 by 24 viewport.
                        val builder = VectorBuilder("Filled.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = SolidFill(Color.iconFill)
                        val path = PathNodeBuilder(1)
                        path.moveTo(15.5f, 14.0f)
                        path.horizontalLineToRelative(-0.79f)
                        path.lineToRelative(-0.28f, -0.27f)
                        path.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                        path.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                        path.reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                        path.reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                        path.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                        path.lineToRelative(0.27f, 0.28f)
                        path.verticalLineToRelative(0.79f)
                        path.lineToRelative(5.0f, 4.99f)
                        path.lineTo(20.49f, 19.0f)
                        path.lineToRelative(-4.99f, -5.0f)
                        path.close()
                        path.moveTo(9.5f, 14.0f)
                        path.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                        path.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                        path.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                        path.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                        path.close()
                        // The finished path nodes are added to the builder as one path filled with
                        // iconFill.
                        VectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                        searchIcon = builder.build()
                        SearchIcon.cachedVector = searchIcon
                    }
                    // The icon gets no modifier and is tinted with the theme's hint color.
                    VectorIcon.draw(searchIcon, null, AppTheme.colors(composerImpl).hintColor(), composerImpl, 48, 4)

                    // Box holding the placeholder and the field
                    composerImpl.startReplaceableGroup(733328855)
                    val boxPolicy = BoxLayout.measurePolicy(Alignments.placeholderAlignment, false, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxLocals = composerImpl.currentLocals()
                    // The placeholder box uses the bare modifier, so it is sized by its children.
                    val boxMaterializer = androidx.compose.ui.layout.materializerOf(modifier)
                    if (!validApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    NodeUpdater.applyValue(composerImpl, boxPolicy, setMeasurePolicy)
                    NodeUpdater.applyValue(composerImpl, boxLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        ComposeHelpers.updateKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    ComposeHelpers.materializeContent(composerImpl, boxMaterializer, composerImpl, zero, 2058660585)
                    // A group wraps the optional placeholder, so the slots after it stay aligned
                    // whether or not the label is emitted.
                    composerImpl.startReplaceableGroup(-1773486743)
                    // The placeholder text is loaded from a string resource and shown only while
                    // the query is empty.
                    if (query.length == 0) {
                        TextLabel.draw(
                            ResourceLoader.string(com.rennovel.blink.android.R.string.general_search, composerImpl),
                            null,
                            0,
                            AppTheme.colors(composerImpl).hintColor(),
                            null,
                            null,
                            null,
                            composerImpl,
                            0,
                            118
                        )
                    }
                    composerImpl.end(false)
                    // The text field content gets only the bits of int masked by 0xe, which were
                    // worked out above.
                    ComposeHelpers.invokeContent(int and 0xe, function, composerImpl, false, true)
                    // Closes the placeholder box; the next two ends close the inner row.
                    ComposeHelpers.endGroups(composerImpl, false, false, false, true)
                    composerImpl.end(false)
                    composerImpl.end(false)

                    // Clear button, shown only while there is a query
                    composerImpl.startReplaceableGroup(-677727121)
                    if (query.length > 0) {
                        composerImpl.startReplaceableGroup(-1052242766)
                        // The remembered click lambda is rebuilt only when valueCallback changed
                        // or the slot is still empty; otherwise the stored one is reused.
                        val callbackChanged = composerImpl.changed(valueCallback)
                        val remembered = composerImpl.rememberedValue()
                        val onClick = (if (callbackChanged || remembered === SlotMarkers.empty)
                            ComposeHelpers.rememberLambda(27, valueCallback, composerImpl)
                        else remembered) as Function0<Unit>?
                        composerImpl.end(false)
                        // Padding comes after clickable, so the 8 dp around the icon also responds
                        // to clicks.
                        val clearModifier = modifier.clickable(onClick = onClick).padding(spacing.dp)
                        // Cached like the search icon, in ClearIcon.cachedVector.
                        var clearIcon = ClearIcon.cachedVector
                        if (clearIcon == null) {
                            val builder = VectorBuilder("Filled.Clear", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fill = SolidFill(Color.iconFill)
                            val path = PathNodeBuilder(1)
                            path.moveTo(19.0f, 6.41f)
                            path.lineTo(17.59f, 5.0f)
                            path.lineTo(12.0f, 10.59f)
                            path.lineTo(6.41f, 5.0f)
                            path.lineTo(5.0f, 6.41f)
                            path.lineTo(10.59f, 12.0f)
                            path.lineTo(5.0f, 17.59f)
                            path.lineTo(6.41f, 19.0f)
                            path.lineTo(12.0f, 13.41f)
                            path.lineTo(17.59f, 19.0f)
                            path.lineTo(19.0f, 17.59f)
                            path.lineTo(13.41f, 12.0f)
                            path.close()
                            VectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                            clearIcon = builder.build()
                            ClearIcon.cachedVector = clearIcon
                        }
                        VectorIcon.draw(clearIcon, clearModifier, AppTheme.colors(composerImpl).hintColor(), composerImpl, 48, 0)
                    }
                    // Closes the clear-button group and the outer row's node and content; the last
                    // end closes the row's outer group.
                    ComposeHelpers.endGroups(composerImpl, false, false, true, false)
                    composerImpl.end(false)
                }
                return Unit
            }
        }
    }
}
