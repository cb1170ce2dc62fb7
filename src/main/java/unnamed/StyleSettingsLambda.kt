package unnamed

import com.rennovel.blink.android.R
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.rangeTo

/**
 * caseIndex 0 draws the background color row and the radius slider from a TemplateColorState. Any
 * other value draws the stroke color row and the thickness slider from an OutlineColorSetter. If
 * state is not the matching type, the cast throws.
 */
class StyleSettingsLambda(
    val state: Any,
    val onValueChange: (Any) -> Unit,
    val onClick: (Any) -> Unit,
    val caseIndex: Int
) : Function3<StyleGroupScope, Composer, Int, Unit> {

    // Lays out a row (label, spacer, color swatch when a color is set) followed by a slider.
    fun render(zm: StyleGroupScope, ev: Composer, i: Int) {
        val empty = ComposerMarkers.EMPTY
        val integer = 0
        val top = AlignmentDefaults.top
        val modifier = UiModifier.NONE
        when (caseIndex) {
            0 -> {
                // Emission is skipped only when the masked change bits equal 16 and the composer
                // reports it can skip. Otherwise the whole row and slider are emitted again.
                if ((i and 0x51) == 16) {
                    val jv = ev as CompositionComposer
                    if (jv.isSkipping()) {
                        jv.skipToGroupEnd()
                        return
                    }
                }
                val kk = state as TemplateColorState
                val jv = ev as CompositionComposer
                // Group keys must stay the same across recompositions. Every start here is matched
                // by the endGroups call and the endGroup calls after the swatch.
                jv.startReplaceableGroup(693286680)
                val policy = RowLayout.measurePolicy(Arrangements.start, top, jv)
                jv.startReplaceableGroup(-1323940314)
                val keyHash = jv.compoundKeyHash
                val locals = jv.currentLocalMap()
                val factory = NodeOps.create
                val content = androidx.compose.ui.layout.a.i(modifier)
                // Row nodes need a NodeApplier. With any other applier the error helper runs and
                // this throws.
                if (jv.applier !is NodeApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                jv.startReusableNode()
                // A new node is created only while inserting. On recomposition the existing node
                // is reused.
                if (jv.inserting) {
                    jv.createNode(factory)
                } else {
                    jv.useNode()
                }
                NodeUpdates.set(jv, policy, NodeOps.setMeasurePolicy)
                NodeUpdates.set(jv, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                // The key hash is written on insert or when the stored value differs, so unchanged
                // rows skip the update.
                if (jv.inserting || jv.rememberedValue() != keyHash) {
                    ComposeHelpers.updateKeyHash(keyHash, jv, keyHash, setKeyHash)
                }
                ComposeHelpers.materializeAndStartGroup(jv, content, jv, integer, 2058660585)
                CommonUtils.displayText(ResourceStrings.getStringResource(R.string.caption_settings_color_settings_active_text_background_color, jv), null, 0, 0L, CompositionContext.typography(jv).body, null, null, jv, 0, 110)
                // Weight 1 takes the remaining width, so the swatch ends up at the row's end.
                androidx.compose.foundation.layout.a.d(LayoutWeightModifiers.weight(modifier, 1.0F), jv)
                // This group opens whether or not a color is set, so the group structure stays the
                // same when the swatch appears or disappears.
                jv.startReplaceableGroup(1030784443)
                if ((kk.color.value as ColorValue).value != ColorValue.UNSPECIFIED) {
                    val color = (kk.color.value as ColorValue).value
                    jv.startReplaceableGroup(-359818658)
                    val changed = jv.changed(onClick)
                    val remembered = jv.rememberedValue()
                    // The click action is rebuilt only when onClick changed or the slot is still
                    // empty. Otherwise the stored action is reused.
                    val action = (if (changed || remembered === empty) ComposeHelpers.rememberAction(21, onClick, jv) else remembered) as () -> Unit
                    jv.endGroup(false)
                    BackgroundSettingsHelper.colorSwatch(color, false, action, jv, 0, 2)
                }
                ComposeHelpers.endGroups(jv, false, false, true, false)
                jv.endGroup(false)
                val label = ResourceStrings.getStringResource(R.string.caption_settings_style_decoration_radius, jv)
                val current = kk.radius.intValue()
                val accent = CompositionContext.colors(jv).accent()
                // The slider covers 0 to 30, and the current value is read as an int.
                val range: ClosedFloatingPointRange<Float> = 0.0F.rangeTo(30.0F)
                jv.startReplaceableGroup(1030785054)
                // `or` evaluates both changed() calls, so both slots are always checked. A change
                // to either one rebuilds the callback.
                val changed = jv.changed(kk) or jv.changed(onValueChange)
                var remembered = jv.rememberedValue()
                if (changed || remembered === empty) {
                    remembered = TemplateColorChangeLambda(kk, onValueChange, 1)
                    jv.updateRememberedValue(remembered)
                }
                val onChange = remembered as (Any) -> Unit
                jv.endGroup(false)
                BackgroundSettingsHelper.sliderRow(null, label, current, range, accent, onChange, jv, 0, 1)
            }

            else -> {
                // Same skip rule as the background branch.
                if ((i and 0x51) == 16) {
                    val jv = ev as CompositionComposer
                    if (jv.isSkipping()) {
                        jv.skipToGroupEnd()
                        return
                    }
                }
                val pca1 = state as OutlineColorSetter
                val jv = ev as CompositionComposer
                jv.startReplaceableGroup(693286680)
                val policy = RowLayout.measurePolicy(Arrangements.start, top, jv)
                jv.startReplaceableGroup(-1323940314)
                val keyHash = jv.compoundKeyHash
                val locals = jv.currentLocalMap()
                val factory = NodeOps.create
                val content = androidx.compose.ui.layout.a.i(modifier)
                if (jv.applier !is NodeApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                jv.startReusableNode()
                if (jv.inserting) {
                    jv.createNode(factory)
                } else {
                    jv.useNode()
                }
                NodeUpdates.set(jv, policy, NodeOps.setMeasurePolicy)
                NodeUpdates.set(jv, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (jv.inserting || jv.rememberedValue() != keyHash) {
                    ComposeHelpers.updateKeyHash(keyHash, jv, keyHash, setKeyHash)
                }
                ComposeHelpers.materializeAndStartGroup(jv, content, jv, integer, 2058660585)
                CommonUtils.displayText(ResourceStrings.getStringResource(R.string.caption_settings_color_settings_active_text_stroke_color, jv), null, 0, 0L, CompositionContext.typography(jv).body, null, null, jv, 0, 110)
                androidx.compose.foundation.layout.a.d(LayoutWeightModifiers.weight(modifier, 1.0F), jv)
                jv.startReplaceableGroup(-2138761113)
                // Like the background swatch, this one appears only for a color other than
                // UNSPECIFIED.
                if ((pca1.color.value as ColorValue).value != ColorValue.UNSPECIFIED) {
                    val color = (pca1.color.value as ColorValue).value
                    jv.startReplaceableGroup(-1115951614)
                    val changed = jv.changed(onClick)
                    val remembered = jv.rememberedValue()
                    val action = (if (changed || remembered === empty) ComposeHelpers.rememberAction(24, onClick, jv) else remembered) as () -> Unit
                    jv.endGroup(false)
                    BackgroundSettingsHelper.colorSwatch(color, false, action, jv, 0, 2)
                }
                ComposeHelpers.endGroups(jv, false, false, true, false)
                jv.endGroup(false)
                val label = ResourceStrings.getStringResource(R.string.caption_settings_color_settings_stroke_thickness, jv)
                val current = pca1.thickness.intValue()
                val accent = CompositionContext.colors(jv).accent()
                val range: ClosedFloatingPointRange<Float> = 0.0F.rangeTo(30.0F)
                jv.startReplaceableGroup(-2138760507)
                val changed = jv.changed(pca1) or jv.changed(onValueChange)
                var remembered = jv.rememberedValue()
                if (changed || remembered === empty) {
                    remembered = OutlineColorChangeLambda(pca1, onValueChange, 1)
                    jv.updateRememberedValue(remembered)
                }
                val onChange = remembered as (Any) -> Unit
                jv.endGroup(false)
                BackgroundSettingsHelper.sliderRow(null, label, current, range, accent, onChange, jv, 0, 1)
            }

        }
    }

    /**
     * Both branches call render, which switches on caseIndex itself.
     */
    override fun invoke(zm: StyleGroupScope, ev: Composer, i: Int) {
        when (caseIndex) {
            0 -> render(zm, ev, i)
            else -> render(zm, ev, i)
        }
    }
}
