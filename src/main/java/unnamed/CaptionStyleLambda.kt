/*
 * Runs several composable bodies and one gesture handler behind a single three-argument function,
 * with caseId choosing which one invoke executes and the four captured values first to fourth read
 * as different types in each case. invoke casts p1, p2 and p3 for the chosen case and either runs
 * the body inline or hands off: 4 and 7 go to paddedContent, and 8, 9, 10 and every unmatched id
 * go to styleGroupContent. The composable bodies drive the composer by hand. Each layout node
 * opens its groups, checks the applier, creates or reuses the node, sets measure policy, locals
 * and hash, materializes its modifier, emits children and closes again. Remembered callbacks sit
 * in their own groups and are rebuilt only when their keys change or their slot is still empty, so
 * every branch has to keep group starts and ends balanced.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color

/**
 * Composable lambda bodies shared by several style, dialog and list screens; [caseId] picks the body.
 */
class CaptionStyleLambda(
    @JvmField val caseId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Emits one style group into a column. First comes a row with an on/off toggle, a weighted
     * spacer and, when the group is enabled and its colour is specified, a colour swatch. Then,
     * still only when enabled, a slider row is emitted below it. caseId picks the state type and
     * strings: 8 stroke with thickness, 9 background with radius, 10 shadow with blur, and any
     * other id text stroke with thickness. In every case first is the state, second the slider
     * callback, third the toggle callback and fourth the swatch click callback.
     */
    fun styleGroupContent(scope: ColumnLayoutScope, composer: UiComposer?, changed: Int) {
        // This is the identity sentinel that rememberedValue returns for a slot never written.
        // Every remember block below compares the slot against it with === to decide whether to
        // build a new callback.
        val empty = ComposerCompanion.empty
        val integer = 0
        val rowCenter = Alignments.rowCenter
        val base = UiModifierCompanion.base
        // Each branch below repeats the same row, swatch and slider sequence and differs only in
        // state type, string resources, remembered callback types and the keys that invalidate
        // them.
        when (caseId) {
            8 -> {
                // The body is skipped only when the changed bits under mask 0x51 are exactly 16
                // and the composer reports skipping. For example, changed 0x10 gives 0x10 and 0x51
                // = 16 and may skip, while 0x11 gives 17 and always runs the body. The return
                // happens before any group is opened, so nothing needs closing.
                if ((changed and 0x51) == 16) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToEnd()
                        return
                    }
                }
                // These casts throw ClassCastException if the lambda was constructed for case 8
                // with captures of other types. The constructor call site must follow this
                // per-case layout of first to fourth.
                val state = first as StrokeStyleState
                val onToggle = third as Function2<*, *, *>
                val onColorClick = fourth as Function1<*, *>
                val composerImpl = composer as UiComposerImpl
                // Opens the row node's group. The row lays children out from the start and centres
                // them vertically through rowCenter.
                composerImpl.startGroup(693286680)
                val policy = RowLayout.measurePolicy(Arrangements.start, rowCenter, composerImpl)
                composerImpl.startGroup(-1323940314)
                val hash = composerImpl.compoundHash
                val locals = composerImpl.currentLocals()
                val factory = UiNodeOps.factory
                val materializer = androidx.compose.ui.layout.materializerOf(base)
                // Nodes can only be emitted through a UI applier. Any other applier aborts
                // composition here, first through the error helper and then with the exception.
                if (composerImpl.applier !is UiApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                // A new node is created only while the composer is inserting. Otherwise the node
                // already at this position is reused, and the setters below update it in place.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // Pushes the row measure policy and the current composition locals into the node,
                // so a reused node picks up changed locals.
                Updater.set(composerImpl, policy, UiNodeOps.setMeasurePolicy)
                Updater.set(composerImpl, locals, UiNodeOps.setLocals)
                val setHash = UiNodeOps.setCompositeHash
                // The hash setter runs only for a new node or when the stored value differs from
                // the current compound hash. A reused node at an unchanged position skips this
                // write.
                if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                    ComposeHelpers.applyHash(hash, composerImpl, hash, setHash)
                }
                // Applies the materialized base modifier and opens the node's content. Every child
                // below up to endNodes is emitted inside this row.
                ComposeHelpers.materialize(composerImpl, materializer, composerImpl, integer, 2058660585)
                val title = Strings.resource(com.rennovel.blink.android.R.string.tedit_stroke_color, composerImpl)
                val enabled = state.enabled.getValue() as Boolean
                composerImpl.startGroup(371205977)
                // In this case the toggle callback is keyed only on onToggle, not on state. A new
                // FlagCallback is stored when onToggle changes or the slot is empty; otherwise the
                // stored instance is reused, so toggleRow receives the same object across
                // recompositions.
                val toggleChanged = composerImpl.changed(onToggle)
                var toggleSlot = composerImpl.rememberedValue()
                if (toggleChanged || toggleSlot === empty) {
                    toggleSlot = FlagCallback(onToggle, 1)
                    composerImpl.updateRemembered(toggleSlot)
                }
                val onCheckedChange = toggleSlot as Function1<*, *>
                composerImpl.endGroup(false)
                // The toggle shows the current enabled value and reports changes through the
                // remembered callback. The trailing 0 and 1 are passed through to toggleRow
                // unchanged.
                StyleControls.toggleRow(null, title, enabled, onCheckedChange, composerImpl, 0, 1)
                (@Composable { Spacer(RowWeights.weight(base, 1.0f)) } as (Composer, Int) -> Unit)(composerImpl, 0)
                // The swatch sits in its own group, so the group structure stays the same whether
                // or not the swatch is emitted.
                composerImpl.startGroup(-1028063371)
                val enabledState = state.enabled
                if (enabledState.getValue() as Boolean) {
                    val colorState = state.color
                    // The swatch needs both an enabled group and a specified colour. A colour
                    // equal to Color.UNSPECIFIED leaves only the toggle and spacer in the row.
                    if ((colorState.getValue() as Color).packed != Color.UNSPECIFIED) {
                        val color = (colorState.getValue() as Color).packed
                        composerImpl.startGroup(371206286)
                        val clickChanged = composerImpl.changed(onColorClick)
                        val clickSlot = composerImpl.rememberedValue()
                        // The click handler is taken from the slot unless onColorClick changed or
                        // the slot is empty, in which case rememberCallback builds it with 18. The
                        // other branches pass 20, 22 and 23 instead.
                        val onClick = (if (clickChanged || clickSlot === empty) ComposeHelpers.rememberCallback(18, onColorClick, composerImpl) else clickSlot) as Function0<*>
                        composerImpl.endGroup(false)
                        StyleControls.colorSwatch(color, false, onClick, composerImpl, 0, 2)
                    }
                }
                // Closes the row node before the slider is emitted. The slider is therefore placed
                // by the enclosing column, below the row and not beside it.
                ComposeHelpers.endNodes(composerImpl, false, false, true, false)
                composerImpl.endGroup(false)
                // enabled is read again after the row. When the group is off, no slider is
                // composed and only the toggle row remains.
                if (enabledState.getValue() as Boolean) {
                    val thicknessTitle = Strings.resource(
                        com.rennovel.blink.android.R.string.caption_settings_color_settings_stroke_thickness,
                        composerImpl
                    )
                    // Thickness is a Number state truncated toward zero, so 12.7 becomes 12. The
                    // slider range is fixed at 0 to 30, whatever the stored value.
                    val thickness = (state.thickness.getValue() as Number).toInt()
                    val accent = AppTheme.colors(composerImpl).accent()
                    val range: ClosedFloatingPointRange<Float> = 0.0f..30.0f
                    composerImpl.startGroup(-1028062765)
                    val onThicknessChange = second as Function1<*, *>
                    val thicknessChanged = composerImpl.changed(onThicknessChange)
                    var sliderSlot = composerImpl.rememberedValue()
                    // The slider callback is keyed only on onThicknessChange.
                    // ValueChangeAdapter(8, ...) is rebuilt when that callback changes or the slot
                    // is empty.
                    if (thicknessChanged || sliderSlot === empty) {
                        sliderSlot = ValueChangeAdapter(8, onThicknessChange)
                        composerImpl.updateRemembered(sliderSlot)
                    }
                    val onValueChange = sliderSlot as Function1<*, *>
                    composerImpl.endGroup(false)
                    StyleControls.sliderRow(null, thicknessTitle, thickness, range, accent, onValueChange, composerImpl, 0, 1)
                }
                return
            }
            // Background group. The toggle callback here depends on both the state and onToggle,
            // and the slider edits the corner radius.
            9 -> {
                if ((changed and 0x51) == 16) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToEnd()
                        return
                    }
                }
                val state = first as BackgroundStyleState
                val onToggle = third as Function2<*, *, *>
                val onColorClick = fourth as Function1<*, *>
                val composerImpl = composer as UiComposerImpl
                composerImpl.startGroup(693286680)
                val policy = RowLayout.measurePolicy(Arrangements.start, rowCenter, composerImpl)
                composerImpl.startGroup(-1323940314)
                val hash = composerImpl.compoundHash
                val locals = composerImpl.currentLocals()
                val factory = UiNodeOps.factory
                val materializer = androidx.compose.ui.layout.materializerOf(base)
                if (composerImpl.applier !is UiApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composerImpl, policy, UiNodeOps.setMeasurePolicy)
                Updater.set(composerImpl, locals, UiNodeOps.setLocals)
                val setHash = UiNodeOps.setCompositeHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                    ComposeHelpers.applyHash(hash, composerImpl, hash, setHash)
                }
                ComposeHelpers.materialize(composerImpl, materializer, composerImpl, integer, 2058660585)
                val title = Strings.resource(
                    com.rennovel.blink.android.R.string.caption_settings_color_settings_caption_background_color,
                    composerImpl
                )
                val enabled = state.enabled.getValue() as Boolean
                composerImpl.startGroup(-359820368)
                // A non-short-circuit or is used so both changed calls run on every pass.
                // Composer.changed reads and updates a slot each time it is called, so skipping
                // the second call would shift later slots.
                val toggleChanged = composerImpl.changed(state) or composerImpl.changed(onToggle)
                var toggleSlot = composerImpl.rememberedValue()
                if (toggleChanged || toggleSlot === empty) {
                    // StyleCallback(1, ...) captures both state and onToggle. It is rebuilt
                    // whenever either key differs from the previous composition.
                    toggleSlot = StyleCallback(1, state, onToggle)
                    composerImpl.updateRemembered(toggleSlot)
                }
                val onCheckedChange = toggleSlot as Function1<*, *>
                composerImpl.endGroup(false)
                StyleControls.toggleRow(null, title, enabled, onCheckedChange, composerImpl, 0, 1)
                (@Composable { Spacer(RowWeights.weight(base, 1.0f)) } as (Composer, Int) -> Unit)(composerImpl, 0)
                composerImpl.startGroup(1030783123)
                val enabledState = state.enabled
                if (enabledState.getValue() as Boolean) {
                    val colorState = state.color
                    if ((colorState.getValue() as Color).packed != Color.UNSPECIFIED) {
                        val color = (colorState.getValue() as Color).packed
                        composerImpl.startGroup(-359819971)
                        val clickChanged = composerImpl.changed(onColorClick)
                        val clickSlot = composerImpl.rememberedValue()
                        // Same remembered click pattern as the stroke case, with 20 passed to
                        // rememberCallback.
                        val onClick = (if (clickChanged || clickSlot === empty) ComposeHelpers.rememberCallback(20, onColorClick, composerImpl) else clickSlot) as Function0<*>
                        composerImpl.endGroup(false)
                        StyleControls.colorSwatch(color, false, onClick, composerImpl, 0, 2)
                    }
                }
                ComposeHelpers.endNodes(composerImpl, false, false, true, false)
                composerImpl.endGroup(false)
                if (enabledState.getValue() as Boolean) {
                    val radiusTitle = Strings.resource(
                        com.rennovel.blink.android.R.string.caption_settings_style_decoration_radius,
                        composerImpl
                    )
                    // Radius is read as an Int directly from its holder. The slider still offers 0
                    // to 30, so a stored radius outside that range is shown as it is.
                    val radius = state.radius.intValue()
                    val accent = AppTheme.colors(composerImpl).accent()
                    val range: ClosedFloatingPointRange<Float> = 0.0f..30.0f
                    composerImpl.startGroup(1030783752)
                    val stateChanged = composerImpl.changed(state)
                    val onRadiusChange = second as Function1<*, *>
                    // The radius callback is keyed on state and on onRadiusChange. The state's
                    // changed call comes first, and the order must stay the same on every pass for
                    // the slot reads to line up.
                    val radiusChanged = stateChanged or composerImpl.changed(onRadiusChange)
                    var sliderSlot = composerImpl.rememberedValue()
                    if (radiusChanged || sliderSlot === empty) {
                        // RadiusCallback holds the state together with the caller's callback and
                        // is replaced only when one of the two keys changes.
                        sliderSlot = RadiusCallback(state, onRadiusChange, 0)
                        composerImpl.updateRemembered(sliderSlot)
                    }
                    val onValueChange = sliderSlot as Function1<*, *>
                    composerImpl.endGroup(false)
                    StyleControls.sliderRow(null, radiusTitle, radius, range, accent, onValueChange, composerImpl, 0, 1)
                }
                return
            }
            // Shadow group. The layout matches the background case; the slider edits blur, and the
            // toggle uses StyleCallback(4, ...).
            10 -> {
                if ((changed and 0x51) == 16) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToEnd()
                        return
                    }
                }
                val state = first as ShadowStyleState
                val onToggle = third as Function2<*, *, *>
                val onColorClick = fourth as Function1<*, *>
                val composerImpl = composer as UiComposerImpl
                composerImpl.startGroup(693286680)
                val policy = RowLayout.measurePolicy(Arrangements.start, rowCenter, composerImpl)
                composerImpl.startGroup(-1323940314)
                val hash = composerImpl.compoundHash
                val locals = composerImpl.currentLocals()
                val factory = UiNodeOps.factory
                val materializer = androidx.compose.ui.layout.materializerOf(base)
                if (composerImpl.applier !is UiApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composerImpl, policy, UiNodeOps.setMeasurePolicy)
                Updater.set(composerImpl, locals, UiNodeOps.setLocals)
                val setHash = UiNodeOps.setCompositeHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                    ComposeHelpers.applyHash(hash, composerImpl, hash, setHash)
                }
                ComposeHelpers.materialize(composerImpl, materializer, composerImpl, integer, 2058660585)
                // The shadow title comes from its own resource. The swatch and the slider below
                // still read the same enabled state.
                val title = Strings.resource(com.rennovel.blink.android.R.string.tedit_shadow_color, composerImpl)
                val enabled = state.enabled.getValue() as Boolean
                composerImpl.startGroup(1053717226)
                val toggleChanged = composerImpl.changed(state) or composerImpl.changed(onToggle)
                var toggleSlot = composerImpl.rememberedValue()
                if (toggleChanged || toggleSlot === empty) {
                    toggleSlot = StyleCallback(4, state, onToggle)
                    composerImpl.updateRemembered(toggleSlot)
                }
                val onCheckedChange = toggleSlot as Function1<*, *>
                composerImpl.endGroup(false)
                StyleControls.toggleRow(null, title, enabled, onCheckedChange, composerImpl, 0, 1)
                (@Composable { Spacer(RowWeights.weight(base, 1.0f)) } as (Composer, Int) -> Unit)(composerImpl, 0)
                composerImpl.startGroup(-1491021533)
                val enabledState = state.enabled
                if (enabledState.getValue() as Boolean) {
                    val colorState = state.color
                    if ((colorState.getValue() as Color).packed != Color.UNSPECIFIED) {
                        val color = (colorState.getValue() as Color).packed
                        composerImpl.startGroup(1053717560)
                        val clickChanged = composerImpl.changed(onColorClick)
                        val clickSlot = composerImpl.rememberedValue()
                        val onClick = (if (clickChanged || clickSlot === empty) ComposeHelpers.rememberCallback(22, onColorClick, composerImpl) else clickSlot) as Function0<*>
                        composerImpl.endGroup(false)
                        StyleControls.colorSwatch(color, false, onClick, composerImpl, 0, 2)
                    }
                }
                ComposeHelpers.endNodes(composerImpl, false, false, true, false)
                composerImpl.endGroup(false)
                if (enabledState.getValue() as Boolean) {
                    val blurTitle = Strings.resource(com.rennovel.blink.android.R.string.general_blur, composerImpl)
                    // Blur is a Number state truncated to Int, so 4.9 shows as 4 on the 0 to 30
                    // slider.
                    val blur = (state.blur.getValue() as Number).toInt()
                    val accent = AppTheme.colors(composerImpl).accent()
                    val range: ClosedFloatingPointRange<Float> = 0.0f..30.0f
                    composerImpl.startGroup(-1491021016)
                    val stateChanged = composerImpl.changed(state)
                    val onBlurChange = second as Function1<*, *>
                    val blurChanged = stateChanged or composerImpl.changed(onBlurChange)
                    var sliderSlot = composerImpl.rememberedValue()
                    if (blurChanged || sliderSlot === empty) {
                        // Both the toggle and the blur slider use StyleCallback, with ids 4 and 5.
                        // Each is keyed on state plus its own callback.
                        sliderSlot = StyleCallback(5, state, onBlurChange)
                        composerImpl.updateRemembered(sliderSlot)
                    }
                    val onValueChange = sliderSlot as Function1<*, *>
                    composerImpl.endGroup(false)
                    StyleControls.sliderRow(null, blurTitle, blur, range, accent, onValueChange, composerImpl, 0, 1)
                }
                return
            }
            else -> {
                // Fallback for any id other than 8, 9 and 10: text stroke settings with a
                // thickness slider.
                if ((changed and 0x51) == 16) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToEnd()
                        return
                    }
                }
                val state = first as TextStrokeState
                val onToggle = third as Function2<*, *, *>
                val onColorClick = fourth as Function1<*, *>
                val composerImpl = composer as UiComposerImpl
                composerImpl.startGroup(693286680)
                val policy = RowLayout.measurePolicy(Arrangements.start, rowCenter, composerImpl)
                composerImpl.startGroup(-1323940314)
                val hash = composerImpl.compoundHash
                val locals = composerImpl.currentLocals()
                val factory = UiNodeOps.factory
                val materializer = androidx.compose.ui.layout.materializerOf(base)
                if (composerImpl.applier !is UiApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composerImpl, policy, UiNodeOps.setMeasurePolicy)
                Updater.set(composerImpl, locals, UiNodeOps.setLocals)
                val setHash = UiNodeOps.setCompositeHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                    ComposeHelpers.applyHash(hash, composerImpl, hash, setHash)
                }
                ComposeHelpers.materialize(composerImpl, materializer, composerImpl, integer, 2058660585)
                // This branch reuses the stroke colour title resource from case 8.
                val title = Strings.resource(com.rennovel.blink.android.R.string.tedit_stroke_color, composerImpl)
                val enabled = state.enabled.getValue() as Boolean
                composerImpl.startGroup(-1115953374)
                val toggleChanged = composerImpl.changed(state) or composerImpl.changed(onToggle)
                var toggleSlot = composerImpl.rememberedValue()
                if (toggleChanged || toggleSlot === empty) {
                    toggleSlot = StyleCallback(6, state, onToggle)
                    composerImpl.updateRemembered(toggleSlot)
                }
                val onCheckedChange = toggleSlot as Function1<*, *>
                composerImpl.endGroup(false)
                StyleControls.toggleRow(null, title, enabled, onCheckedChange, composerImpl, 0, 1)
                (@Composable { Spacer(RowWeights.weight(base, 1.0f)) } as (Composer, Int) -> Unit)(composerImpl, 0)
                composerImpl.startGroup(-2138762509)
                val enabledState = state.enabled
                if (enabledState.getValue() as Boolean) {
                    val colorState = state.color
                    if ((colorState.getValue() as Color).packed != Color.UNSPECIFIED) {
                        val color = (colorState.getValue() as Color).packed
                        // The swatch is drawn highlighted only when state.kind equals 1. The
                        // trailing flag passed to colorSwatch is 0 here, where the other branches
                        // pass 2.
                        val highlighted = state.kind == 1
                        composerImpl.startGroup(-1115952900)
                        val clickChanged = composerImpl.changed(onColorClick)
                        val clickSlot = composerImpl.rememberedValue()
                        val onClick = (if (clickChanged || clickSlot === empty) ComposeHelpers.rememberCallback(23, onColorClick, composerImpl) else clickSlot) as Function0<*>
                        composerImpl.endGroup(false)
                        StyleControls.colorSwatch(color, highlighted, onClick, composerImpl, 0, 0)
                    }
                }
                ComposeHelpers.endNodes(composerImpl, false, false, true, false)
                composerImpl.endGroup(false)
                if (enabledState.getValue() as Boolean) {
                    val thicknessTitle = Strings.resource(
                        com.rennovel.blink.android.R.string.caption_settings_color_settings_stroke_thickness,
                        composerImpl
                    )
                    // Thickness is read as an Int directly from its holder, unlike case 8, which
                    // truncates a Number state.
                    val thickness = state.thickness.intValue()
                    val accent = AppTheme.colors(composerImpl).accent()
                    val range: ClosedFloatingPointRange<Float> = 0.0f..30.0f
                    composerImpl.startGroup(-2138761762)
                    val stateChanged = composerImpl.changed(state)
                    val onThicknessChange = second as Function1<*, *>
                    val thicknessChanged = stateChanged or composerImpl.changed(onThicknessChange)
                    var sliderSlot = composerImpl.rememberedValue()
                    if (thicknessChanged || sliderSlot === empty) {
                        // ThicknessCallback is keyed on state and on onThicknessChange and is
                        // rebuilt when either changes.
                        sliderSlot = ThicknessCallback(state, onThicknessChange, 0)
                        composerImpl.updateRemembered(sliderSlot)
                    }
                    val onValueChange = sliderSlot as Function1<*, *>
                    composerImpl.endGroup(false)
                    StyleControls.sliderRow(null, thicknessTitle, thickness, range, accent, onValueChange, composerImpl, 0, 1)
                }
                return
            }
        }
    }

    /**
     * Emits content inset by the given padding. caseId 4 shows one page of an array inside a box;
     * any other id shows a category catalogue in a column. For case 4, first to fourth are title,
     * subtitle, the page array and the page index holder. Otherwise they are the group list, the
     * selected group state, the selected item state and the activity.
     */
    fun paddedContent(padding: ContentPadding?, composer: UiComposer?, changed: Int) {
        val integer = 0
        val base = UiModifierCompanion.base
        val fallback = 2
        when (caseId) {
            4 -> {
                // The padding bit is added only when the caller left the bits under 0xe clear. For
                // example, changed 0x10 with unchanged padding becomes 0x12, and 0x12 and 0x5b =
                // 18 allows skipping. If the padding changed, the value becomes 0x14, which masks
                // to 0x10 and forces the body to run.
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as UiComposerImpl).changed(padding)) 4 else fallback) else changed) and 0x5b) == 18) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToEnd()
                        return
                    }
                }
                // The padding becomes the box modifier, so everything inside is inset by it.
                val modifier = base.padding(padding)
                val title = first as String?
                val subtitle = second as String?
                val pages = third as Array<*>
                val pageIndex = fourth as MutableIntHolder
                val composerImpl = composer as UiComposerImpl
                composerImpl.startGroup(733328855)
                // A box aligned to boxStart; false is passed as the second policy argument.
                val policy = BoxLayout.measurePolicy(Alignments.boxStart, false, composerImpl)
                composerImpl.startGroup(-1323940314)
                val hash = composerImpl.compoundHash
                val locals = composerImpl.currentLocals()
                val factory = UiNodeOps.factory
                val materializer = androidx.compose.ui.layout.materializerOf(modifier)
                if (composerImpl.applier !is UiApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composerImpl, policy, UiNodeOps.setMeasurePolicy)
                Updater.set(composerImpl, locals, UiNodeOps.setLocals)
                val setHash = UiNodeOps.setCompositeHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                    ComposeHelpers.applyHash(hash, composerImpl, hash, setHash)
                }
                ComposeHelpers.materialize(composerImpl, materializer, composerImpl, integer, 2058660585)
                // pages is indexed with the holder's current int. An index outside 0 until
                // pages.size throws ArrayIndexOutOfBoundsException during composition.
                ContentScreens.display(title, subtitle, composerImpl, pages[pageIndex.intValue()])
                // Closes the box node and its groups opened above.
                ComposeHelpers.endNodes(composerImpl, false, true, false, false)
                return
            }
            else -> {
                // Same dirty and skip computation as case 4, using the padding as the only tracked
                // parameter.
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as UiComposerImpl).changed(padding)) 4 else fallback) else changed) and 0x5b) == 18) {
                    val skipping = composer as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToEnd()
                        return
                    }
                }
                val modifier = base.padding(padding)
                val groups = first as List<*>
                val selectedGroup = second as MutableValue
                val selectedItem = third as MutableValue
                val activity = fourth as Activity
                val composerImpl = composer as UiComposerImpl
                // Opens a column placed at the top and aligned to columnStart, holding the
                // optional category bar and the item list.
                composerImpl.startGroup(-483455358)
                val policy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.columnStart, composerImpl)
                composerImpl.startGroup(-1323940314)
                val hash = composerImpl.compoundHash
                val locals = composerImpl.currentLocals()
                val factory = UiNodeOps.factory
                val materializer = androidx.compose.ui.layout.materializerOf(modifier)
                if (composerImpl.applier !is UiApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composerImpl, policy, UiNodeOps.setMeasurePolicy)
                Updater.set(composerImpl, locals, UiNodeOps.setLocals)
                val setHash = UiNodeOps.setCompositeHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                    ComposeHelpers.applyHash(hash, composerImpl, hash, setHash)
                }
                ComposeHelpers.materialize(composerImpl, materializer, composerImpl, integer, 2058660585)
                composerImpl.startGroup(-1832239675)
                val current = selectedGroup.getValue() as CategoryGroup?
                val empty = ComposerCompanion.empty
                // The category bar is only shown while no category is selected
                if (current == null) {
                    // The bar is padded 8dp above and 42dp below.
                    val barModifier = base.padding(top = 8.dp, bottom = 42.dp)
                    composerImpl.startGroup(-1832239454)
                    val slot = composerImpl.rememberedValue()
                    // The group setter is remembered with no key, so it is built once per position
                    // from selectedGroup and reused afterwards.
                    val onSelect = (if (slot === empty) ComposeHelpers.rememberSetter(14, selectedGroup, composerImpl) else slot) as Function1<*, *>
                    composerImpl.endGroup(false)
                    // The bar receives the full group list and the setter that writes the chosen
                    // group into selectedGroup.
                    CatalogViews.categoryBar(454, 0, composerImpl, barModifier, groups, onSelect)
                }
                composerImpl.endGroup(false)
                val items: List<*>
                // With no group selected, every group's items are concatenated, duplicates kept,
                // and sorted with ItemComparator(20); groups [[b, a], [c]] give [b, a, c] before
                // sorting. With a group selected, only that group's items are listed, in their
                // stored order. An empty group list yields an empty item list.
                if (selectedGroup.getValue() as CategoryGroup? == null) {
                    val all = ArrayList<Any?>()
                    for (group in groups as Iterable<CategoryGroup>) {
                        all.addAll(group.items as Iterable<Any?>)
                    }
                    items = all.sortedWith(ItemComparator(20) as Comparator<Any?>)
                } else {
                    val group = (selectedGroup.getValue() as CategoryGroup?)!!
                    items = group.items
                }
                val selected = selectedGroup.getValue() as CategoryGroup?
                composerImpl.startGroup(-1832238882)
                val slot = composerImpl.rememberedValue()
                // The item setter, like the group setter, is built only when its slot is empty and
                // writes into selectedItem.
                val onItemSelect = (if (slot === empty) ComposeHelpers.rememberSetter(15, selectedItem, composerImpl) else slot) as Function1<*, *>
                composerImpl.endGroup(false)
                // The list gets the items, the selected group and the item setter.
                // ActivityAction(activity, 1) is created anew on every pass rather than
                // remembered.
                CatalogViews.itemList(null, items, selected, onItemSelect, ActivityAction(activity, 1), composerImpl, 3648, 1)
                // Closes the column node and its groups.
                ComposeHelpers.endNodes(composerImpl, false, true, false, false)
                return
            }
        }
    }

    /**
     * Casts its three arguments to what the chosen case expects and returns Unit, except case 2,
     * which returns a modifier. Cases 4 and 7 go to paddedContent, and 8, 9, 10 and any id with no
     * branch go to styleGroupContent. Cases 0 to 3, 5 and 6 run inline.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val boxStart = Alignments.boxStart
        val empty = ComposerCompanion.empty
        val integer = 0
        // base is a var only so that case 2 can replace it with the cursor-drawing modifier it
        // returns.
        var base: UiModifier = UiModifierCompanion.base
        return when (caseId) {
            // Item body for an animated scope: p1 is the scope, p2 the composer, p3 the changed
            // flags.
            0 -> {
                val scope = p1 as AnimatedScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                // Bit 4 is added if the scope changed and 2 if not, but only when the caller left
                // the bits under 0xe clear. The body is skipped when the result masked with 0x5b
                // is 18 and the composer is skipping.
                val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as UiComposerImpl).changed(scope)) 4 else 2) else changed
                if ((dirty and 0x5b) == 18 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToEnd()
                } else {
                    val list = third as ObservableList
                    val holder = first as ContentHolder
                    // Registers a disposable effect keyed on the scope. EntryDisposer receives the
                    // list from third, the key in second and the holder.
                    Effects.disposable(scope, EntryDisposer(1, list, second, holder), composer)
                    val scopes = holder.scopes as MutableMap<Any?, Any?>
                    // Stores this scope's transition in holder.scopes under the key in second. A
                    // repeated key overwrites the earlier entry.
                    scopes.put(second, (scope as VisibilityScopeImpl).transition)
                    val composerImpl = composer as UiComposerImpl
                    composerImpl.startGroup(-492369756)
                    var slot = composerImpl.rememberedValue()
                    if (slot === empty) {
                        // ItemScope is created once per position and then kept. The content lambda
                        // in fourth receives it together with the key, the composer and 0 as
                        // flags.
                        slot = ItemScope()
                        composerImpl.updateRemembered(slot)
                    }
                    composerImpl.endGroup(false)
                    (fourth as (Any?, Any?, Any?, Any?) -> Any?).invoke(slot as ItemScope, second, composerImpl, integer)
                }
                Unit
            }
            // Sets up a subcompose layout. It remembers an item content factory and a
            // SubcomposeState once each, optionally runs the prefetcher, and lays out with a
            // measure block remembered against the factory and the measure function. The value of
            // p3 is cast but not used.
            1 -> {
                val holder = p1 as SaveableHolder
                val composer = p2 as UiComposer
                (p3 as Number).toInt()
                val providerState = fourth as ProviderState
                val composerImpl = composer as UiComposerImpl
                composerImpl.startGroup(-492369756)
                var factorySlot = composerImpl.rememberedValue()
                if (factorySlot === empty) {
                    // The provider wraps the state in fourth. Because this block runs only for an
                    // empty slot, a later change to fourth does not rebuild the factory.
                    val provider = ProviderLambda(providerState, 2)
                    factorySlot = ItemContentFactory(holder, provider)
                    composerImpl.updateRemembered(factorySlot)
                }
                composerImpl.endGroup(false)
                val factory = factorySlot as ItemContentFactory
                composerImpl.startGroup(-492369756)
                var stateSlot = composerImpl.rememberedValue()
                if (stateSlot === empty) {
                    // The reuse policy and the SubcomposeState are created once around the factory
                    // remembered above and are kept for this position.
                    val policy = ReusePolicy(factory)
                    stateSlot = SubcomposeState(policy)
                    composerImpl.updateRemembered(stateSlot)
                }
                composerImpl.endGroup(false)
                val subcomposeState = stateSlot as SubcomposeState
                val prefetchState = first as PrefetchState?
                composerImpl.startGroup(-1523807258)
                // Prefetching runs only when first holds a prefetch state. The surrounding group
                // is opened either way, so the slot layout is the same with or without it.
                if (prefetchState != null) {
                    Prefetcher.run(prefetchState, factory, subcomposeState, composerImpl, 576)
                }
                composerImpl.endGroup(false)
                val modifier = second as UiModifier
                val measure = third as Function2<*, *, *>
                composerImpl.startGroup(511388516)
                // Both keys are checked on every pass. MeasureBlock(2, ...) is rebuilt when the
                // factory or the measure function in third changes.
                val keysChanged = composerImpl.changed(factory) or composerImpl.changed(measure)
                var measureSlot = composerImpl.rememberedValue()
                if (keysChanged || measureSlot === empty) {
                    measureSlot = MeasureBlock(2, factory, measure)
                    composerImpl.updateRemembered(measureSlot)
                }
                composerImpl.endGroup(false)
                // Lays out the remembered state with the modifier from second and the current
                // measure block.
                SubcomposeLayouts.layout(subcomposeState, modifier, measureSlot as Function2<*, *, *>, composerImpl, 8, 0)
                Unit
            }
            // Builds a cursor modifier for a text field: p1 is the incoming modifier, fourth the
            // offset mapper. A remembered animatable starting at alpha 1 drives the blink. Drawing
            // is added only when the field in second has focus, the selection in third is
            // collapsed and the brush is not an unspecified solid colour. Otherwise the result is
            // UiModifierCompanion.base.
            2 -> {
                val modifier = p1 as UiModifier
                val composer = p2 as UiComposer
                (p3 as Number).toInt()
                val composerImpl = composer as UiComposerImpl
                // Returns the current slot under the two given group keys. The endGroup after the
                // remember block and the one before the result run on every path of this case.
                var slot = ComposeHelpers.startAndRemember(composerImpl, 1634330012, -492369756)
                if (slot === empty) {
                    slot = Animatables.create(1.0f)
                    composerImpl.updateRemembered(slot)
                }
                composerImpl.endGroup(false)
                val alpha = slot as FloatAnimatable
                val brush = first as ColorBrush?
                // An unspecified solid colour hides the cursor
                val visible = if (brush is SolidBrush && brush.color == Color.UNSPECIFIED) 0 else 1
                val fieldState = second as FieldState
                if (fieldState.hasFocus()) {
                    val value = third as FieldValue
                    // An expanded selection or a hidden brush skips both the blink effect and the
                    // drawing.
                    if (TextSelection.isCollapsed(value.selection) && visible != 0) {
                        val selection = value.selection
                        val selectionKey = TextSelection(selection)
                        val blink = BlinkAnimation(alpha, null)
                        // The blink effect restarts whenever the text or the collapsed selection
                        // changes, since both are passed as effect keys. TextSelection wraps the
                        // packed selection so it can serve as one.
                        Effects.launched2(value.text, selectionKey, blink, composerImpl)
                        val mapper = fourth as OffsetMapper
                        // CursorDrawer draws with the same animatable the effect drives, mapping
                        // the selection through the mapper from fourth.
                        base = modifier.drawWithContent(CursorDrawer(alpha, mapper, value, fieldState, brush, 1))
                    }
                }
                composerImpl.endGroup(false)
                base
            }
            // Wraps content in a box whose alpha and scale are animated. When areEqual holds,
            // alpha starts at 0 and scale at 0.8; otherwise both start at 1. Both tweens share the
            // same duration and delay but use different easings.
            3 -> {
                val content = p1 as Function2<*, *, *>
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                // changedInstance is used because content is a lambda compared by instance. The
                // flags follow the same 4, 2 and 18 pattern as case 0.
                val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as UiComposerImpl).changedInstance(content)) 4 else 2) else changed
                if ((dirty and 0x5b) == 18 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToEnd()
                } else {
                    Checks.inspect(first)
                    Checks.inspect(second)
                    val areEqual = (null as Any?) == (null as Any?)
                    val duration: Int
                    // The duration is 150 when areEqual holds and 75 otherwise.
                    if (areEqual) {
                        duration = 150
                    } else {
                        duration = 75
                    }
                    val delay: Int
                    if (areEqual) {
                        // The delay counts the non-null entries of the list in third: exactly one
                        // gives 0, and any other count, including none, gives 75. So [a, null]
                        // starts at once, while [a, b] waits 75.
                        val list = third as List<*>
                        val size = list.size
                        val nonNull = ArrayList<Any>(size)
                        val count = list.size
                        for (index in 0 until count) {
                            val item = list[index]
                            if (item != null) {
                                nonNull.add(item)
                            }
                        }
                        if (nonNull.size != 1) {
                            delay = 75
                        } else {
                            delay = 0
                        }
                    } else {
                        delay = 0
                    }
                    val fadeEasing = Easings.fadeEasing
                    val fadeSpec = TweenSpec(duration, delay, fadeEasing)
                    Checks.inspect(first)
                    val listener = fourth as FinishListener
                    // FadeFinished wraps the listener from fourth and is handed to the alpha
                    // animation as its completion callback.
                    val onFinished = FadeFinished(3, null, listener)
                    val composerImpl = composer as UiComposerImpl
                    var alphaSlot = ComposeHelpers.startAndRemember(composerImpl, 1016418159, -492369756)
                    if (alphaSlot === empty) {
                        alphaSlot = Animatables.create(if (!areEqual) 1.0f else 0.0f)
                        composerImpl.updateRemembered(alphaSlot)
                    }
                    composerImpl.endGroup(false)
                    val alpha = alphaSlot as FloatAnimatable
                    // The alpha animation is keyed on areEqual and is relaunched whenever that
                    // value changes.
                    Effects.launched(areEqual, AlphaAnimation(alpha, areEqual, fadeSpec, onFinished, null), composerImpl)
                    val alphaState = alpha.animState
                    composerImpl.endGroup(false)
                    val scaleEasing = Easings.scaleEasing
                    val scaleSpec = TweenSpec(duration, delay, scaleEasing)
                    composerImpl.startGroup(2003504988)
                    composerImpl.startGroup(-492369756)
                    var scaleSlot = composerImpl.rememberedValue()
                    if (scaleSlot === empty) {
                        scaleSlot = Animatables.create(if (!areEqual) 1.0f else 0.8f)
                        composerImpl.updateRemembered(scaleSlot)
                    }
                    composerImpl.endGroup(false)
                    val scale = scaleSlot as FloatAnimatable
                    // The scale animation uses the same key and timing as alpha, but the scale
                    // easing.
                    Effects.launched(areEqual, ScaleAnimation(scale, areEqual, scaleSpec, null), composerImpl)
                    val scaleState = scale.animState
                    composerImpl.endGroup(false)
                    // The layer reads the current values of both animations. The same scale is
                    // applied on both axes, so the content grows uniformly.
                    val layered = base.graphicsLayer(
                        scaleX = (scaleState.current.getValue() as Number).toFloat(),
                        scaleY = (scaleState.current.getValue() as Number).toFloat(),
                        alpha = (alphaState.current.getValue() as Number).toFloat()
                    )
                    Checks.inspect(first)
                    // Semantics are attached on top of the animated layer before the box measures
                    // it.
                    val semanticModifier = Semantics.apply(layered, false, SemanticsBlock(0))
                    composerImpl.startGroup(733328855)
                    val policy = BoxLayout.measurePolicy(boxStart, false, composerImpl)
                    composerImpl.startGroup(-1323940314)
                    val hash = composerImpl.compoundHash
                    val locals = composerImpl.currentLocals()
                    val factory = UiNodeOps.factory
                    val materializer = androidx.compose.ui.layout.materializerOf(semanticModifier)
                    if (composerImpl.applier !is UiApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, policy, UiNodeOps.setMeasurePolicy)
                    Updater.set(composerImpl, locals, UiNodeOps.setLocals)
                    val setHash = UiNodeOps.setCompositeHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                        ComposeHelpers.applyHash(hash, composerImpl, hash, setHash)
                    }
                    ComposeHelpers.materialize(composerImpl, materializer, composerImpl, integer, 2058660585)
                    // Content receives only its own dirty bits (dirty and 0xe), so it sees whether
                    // the content lambda itself changed.
                    ComposeHelpers.invokeContent(dirty and 0xe, content, composerImpl, false, true)
                    // These two closes end the box's groups opened at 691 and 693 after the node
                    // and content are finished.
                    composerImpl.endGroup(false)
                    composerImpl.endGroup(false)
                }
                Unit
            }
            // Cases 4 and 7 share paddedContent. Its own when sends 4 to the page box and every
            // other id, including 7, to the catalogue.
            4 -> {
                paddedContent(p1 as ContentPadding?, p2 as UiComposer?, (p3 as Number).toInt())
                Unit
            }
            // Vote prompt card: first is the dismiss callback, second the close callback, third
            // the vote state (null, true or false) and fourth the sent flag. A box holds a column
            // spaced 12 with title, description and two option buttons, with a close icon in one
            // corner.
            5 -> {
                val dialogScope = p1 as DialogScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToEnd()
                } else {
                    val widthModifier = base.padding(horizontal = 44.dp)
                    val background = AppTheme.colors(composer).surface()
                    val spacing = 16f
                    // The card keeps 44dp margins on each side and has a rounded background of
                    // radius 16. Inside, it is padded 16dp horizontally, 16dp on top and 8dp at
                    // the bottom.
                    val cardModifier = widthModifier.background(background, Shapes.rounded(spacing)).padding(horizontal = spacing.dp).padding(top = spacing.dp, bottom = 8.dp)
                    val onDismiss = first as Function0<*>
                    val onClose = second as Function0<*>
                    val vote = third as MutableValue
                    val voteSent = fourth as MutableValue
                    val composerImpl = composer as UiComposerImpl
                    composerImpl.startGroup(733328855)
                    val boxPolicy = BoxLayout.measurePolicy(boxStart, false, composerImpl)
                    composerImpl.startGroup(-1323940314)
                    val boxHash = composerImpl.compoundHash
                    val boxLocals = composerImpl.currentLocals()
                    val factory = UiNodeOps.factory
                    val boxMaterializer = androidx.compose.ui.layout.materializerOf(cardModifier)
                    // The applier is checked once, and the result is reused for the box, column
                    // and row nodes.
                    val hasApplier = composerImpl.applier is UiApplier
                    if (!hasApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setPolicy = UiNodeOps.setMeasurePolicy
                    Updater.set(composerImpl, boxPolicy, setPolicy)
                    val setLocals = UiNodeOps.setLocals
                    Updater.set(composerImpl, boxLocals, setLocals)
                    val setHash = UiNodeOps.setCompositeHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxHash) {
                        ComposeHelpers.applyHash(boxHash, composerImpl, boxHash, setHash)
                    }
                    ComposeHelpers.materialize(composerImpl, boxMaterializer, composerImpl, integer, 2058660585)
                    val boxScope = BoxScopeInstance
                    // Column children are spaced 12 apart and centred horizontally.
                    val columnSpacing = Arrangements.spacedBy(12f)
                    val columnAlignment = Alignments.columnCenter
                    composerImpl.startGroup(-483455358)
                    val columnPolicy = ColumnLayout.measurePolicy(columnSpacing, columnAlignment, composerImpl)
                    composerImpl.startGroup(-1323940314)
                    val columnHash = composerImpl.compoundHash
                    val columnLocals = composerImpl.currentLocals()
                    val columnMaterializer = androidx.compose.ui.layout.materializerOf(base)
                    if (!hasApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, columnPolicy, setPolicy)
                    Updater.set(composerImpl, columnLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnHash) {
                        ComposeHelpers.applyHash(columnHash, composerImpl, columnHash, setHash)
                    }
                    ComposeHelpers.materialize(composerImpl, columnMaterializer, composerImpl, integer, 2058660585)
                    val title = Strings.resource(com.rennovel.blink.android.R.string.asr_vote_prompt_title, composerImpl)
                    val titleStyle = AppTheme.typography(composerImpl).title
                    Texts.text(
                        title,
                        androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                        0,
                        0L,
                        titleStyle,
                        null,
                        TextAlignment(3),
                        composerImpl,
                        48,
                        44
                    )
                    Texts.text(
                        Strings.resource(com.rennovel.blink.android.R.string.asr_vote_prompt_description, composerImpl),
                        base.padding(horizontal = spacing.dp),
                        0,
                        0L,
                        null,
                        null,
                        TextAlignment(3),
                        composerImpl,
                        48,
                        60
                    )
                    val rowSpacing = Arrangements.spacedBy(spacing)
                    composerImpl.startGroup(693286680)
                    // The two options sit in a row spaced 16 apart and aligned to the top.
                    val rowPolicy = RowLayout.measurePolicy(rowSpacing, Alignments.rowTop, composerImpl)
                    composerImpl.startGroup(-1323940314)
                    val rowHash = composerImpl.compoundHash
                    val rowLocals = composerImpl.currentLocals()
                    val rowMaterializer = androidx.compose.ui.layout.materializerOf(base)
                    if (!hasApplier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, rowPolicy, setPolicy)
                    Updater.set(composerImpl, rowLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowHash) {
                        ComposeHelpers.applyHash(rowHash, composerImpl, rowHash, setHash)
                    }
                    ComposeHelpers.materialize(composerImpl, rowMaterializer, composerImpl, integer, 2058660585)
                    val voteKey = VoteOptions.voteKey
                    // A null vote leaves both options enabled
                    val upSelected = (vote.getValue() as Boolean?) == true
                    val upValue = vote.getValue() as Boolean?
                    val upEnabled = upValue ?: true
                    composerImpl.startGroup(-937984999)
                    var upSlot = composerImpl.rememberedValue()
                    if (upSlot === empty) {
                        // Both VoteSelect callbacks are remembered without keys and write into the
                        // same vote and voteSent states. They differ only in their 0 or 1
                        // argument.
                        upSlot = VoteSelect(vote, voteSent, 0)
                        composerImpl.updateRemembered(upSlot)
                    }
                    val onUp = upSlot as Function0<*>
                    composerImpl.endGroup(false)
                    VoteOptions.option(upSelected, upEnabled, true, onUp, composerImpl, 3456)
                    val downSelected = (vote.getValue() as Boolean?) == false
                    val downValue = vote.getValue() as Boolean?
                    val downEnabled = downValue == null || !downValue
                    composerImpl.startGroup(-937984608)
                    var downSlot = composerImpl.rememberedValue()
                    if (downSlot === empty) {
                        downSlot = VoteSelect(vote, voteSent, 1)
                        composerImpl.updateRemembered(downSlot)
                    }
                    val onDown = downSlot as Function0<*>
                    composerImpl.endGroup(false)
                    VoteOptions.option(downSelected, downEnabled, false, onDown, composerImpl, 3456)
                    // These closes mirror, in reverse, the row, the column and their groups opened
                    // above. Reordering them would unbalance the composer's groups before the
                    // close icon is emitted in the box.
                    ComposeHelpers.endNodes(composerImpl, false, true, false, false)
                    composerImpl.endGroup(false)
                    composerImpl.endGroup(true)
                    composerImpl.endGroup(false)
                    composerImpl.endGroup(false)
                    val closeIcon = AppIcons.close()
                    // The close icon is aligned through the box scope to boxCorner, so it overlaps
                    // the card content instead of taking space in the column.
                    val closeModifier = with(boxScope) { base.align(Alignments.boxCorner) }
                    composerImpl.startGroup(111987516)
                    // DismissAction(1, ...) holds both callbacks and is rebuilt when either one
                    // changes.
                    val closeChanged = composerImpl.changed(onDismiss) or composerImpl.changed(onClose)
                    var closeSlot = composerImpl.rememberedValue()
                    if (closeChanged || closeSlot === empty) {
                        closeSlot = DismissAction(1, onDismiss, onClose)
                        composerImpl.updateRemembered(closeSlot)
                    }
                    val onCloseClick = closeSlot as Function0<*>
                    composerImpl.endGroup(false)
                    IconViews.icon(
                        closeIcon,
                        closeModifier.clickable(onClick = onCloseClick),
                        AppTheme.colors(composerImpl).onSurface(),
                        composerImpl,
                        48,
                        0
                    )
                    // Closes the outer box node and its groups.
                    ComposeHelpers.endNodes(composerImpl, false, true, false, false)
                }
                Unit
            }
            // Transform gesture handler for a zoomable image. p1 is the zoom factor for this event
            // and p2 the packed pan; p3 is cast but unused. first holds the scale, second the
            // height, third the width and fourth the offset state.
            6 -> {
                val zoom = (p1 as Number).toFloat()
                var pan = (p2 as PointOffset).packed
                (p3 as Number).toFloat()
                val zoomKey = ZoomImage.zoomKey
                val scale = first as MutableFloatHolder
                // The scale is multiplied by the zoom and clamped to 1 to 2.5. For example, 2.0 ×
                // 1.5 = 3.0 becomes 2.5, and 1.2 × 0.5 = 0.6 becomes 1.0.
                scale.setFloat((scale.floatValue() * zoom).coerceIn(1.0f, 2.5f))
                // Panning is ignored while the gesture is zooming
                if (zoom != 1.0f) {
                    pan = PointOffset.ZERO
                }
                // The pan limit on each axis is (scale − 1) times half the size, so at scale 1 the
                // image cannot move. A height of 801 gives 801 / 2 = 400 by integer division, and
                // at scale 2.5 the limit is maxY = 1.5 × 400 = 600.
                val halfHeight = ((second as MutableIntHolder).intValue() / 2).toFloat()
                val maxY = (scale.floatValue() - 1.0f) * halfHeight
                val halfWidth = ((third as MutableIntHolder).intValue() / 2).toFloat()
                val maxX = (scale.floatValue() - 1.0f) * halfWidth
                val offset = fourth as MutableValue
                val currentX = PointOffset.x(ZoomImage.offsetOf(offset))
                // The new x is the current x plus the pan, clamped to ±maxX. With maxX 300,
                // current x 280 and pan 50, the result is 300.
                val newX = (PointOffset.x(pan) + currentX).coerceIn(-maxX, maxX)
                val currentY = PointOffset.y((offset.getValue() as PointOffset).packed)
                // y is clamped the same way within ±maxY, and both coordinates are packed into one
                // offset before being written back to the state.
                val packed = Offsets.pack(newX, (PointOffset.y(pan) + currentY).coerceIn(-maxY, maxY))
                offset.setValue(PointOffset(packed))
                Unit
            }
            7 -> {
                paddedContent(p1 as ContentPadding?, p2 as UiComposer?, (p3 as Number).toInt())
                Unit
            }
            // Cases 8 to 10 and the fallback all call styleGroupContent, which branches on caseId
            // again to choose the state type.
            8 -> {
                styleGroupContent(p1 as ColumnLayoutScope, p2 as UiComposer?, (p3 as Number).toInt())
                Unit
            }
            9 -> {
                styleGroupContent(p1 as ColumnLayoutScope, p2 as UiComposer?, (p3 as Number).toInt())
                Unit
            }
            10 -> {
                styleGroupContent(p1 as ColumnLayoutScope, p2 as UiComposer?, (p3 as Number).toInt())
                Unit
            }
            else -> {
                styleGroupContent(p1 as ColumnLayoutScope, p2 as UiComposer?, (p3 as Number).toInt())
                Unit
            }
        }
    }
}
