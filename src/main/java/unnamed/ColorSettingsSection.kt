package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.layout.modifierMaterializerOf
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda

/**
 * Body for a StyleGroupScope slot. It draws a row with the text colour label and swatch, and a
 * second row for the active text colour while darkEnabled is true.
 */
public class ColorSettingsSection(
    public val state: ColorSettingsState,
    public val onClick: (Any?) -> Unit
) : Lambda<Unit>(3), Function3<StyleGroupScope, Composer?, Int, Unit> {
    override fun invoke(scope: StyleGroupScope, composer: Composer?, changed: Int) {
        // When the change bits report unchanged inputs and the composer can skip, both rows keep
        // their previous output.
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            // Row with the text colour label and its swatch
            val verticalAlignment = AlignmentDefaults.rowVerticalAlignment
            val composerImpl = composer as ComposerImpl
            composerImpl.startReplaceableGroup(693286680)
            val modifier = ModifierCompanion.INSTANCE
            val arrangement = Arrangements.rowArrangement
            val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(arrangement, verticalAlignment, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash = composerImpl.compositeKeyHash
            val localMap = composerImpl.currentCompositionLocalMap()
            val nodeFactory = ComposeUiNodeSetters.nodeFactory
            val materializer = modifierMaterializerOf(modifier)
            // Checked once here and reused by the second row, since the applier cannot change
            // within one invocation.
            val hasValidApplier = composerImpl.applier is Applier
            if (!hasValidApplier) {
                ComposeRuntimeErrors.invalidApplier()
                // invalidApplier reports the error. The throw makes sure nothing below runs
                // without a valid applier.
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            // A fresh node is created on first composition. On later passes the existing node is
            // reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNodeSetters.setMeasurePolicy
            NodeUpdater.set(composerImpl, measurePolicy, setMeasurePolicy)
            val setLocals = ComposeUiNodeSetters.setResolvedCompositionLocals
            NodeUpdater.set(composerImpl, localMap, setLocals)
            val setKeyHash = ComposeUiNodeSetters.setCompositeKeyHash
            // The key hash is only written when inserting or when it differs from the remembered
            // one. This avoids a redundant node update on every recomposition.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                ComposeHelpers.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeHelpers.materialize(0, materializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            SettingLabel.render(
                StringResolver.getStringResource(R.string.general_text_color, composerImpl),
                null, 0, 0L, ThemeAccess.typography(composerImpl).labelStyle, null, null, composerImpl, 0, 110
            )
            // The weight-1 spacer takes the free width, pushing the swatch to the row's end.
            Spacer(RowWeights.weight(modifier, 1.0f), composerImpl)
            composerImpl.startReplaceableGroup(-1409369123)
            val state = this.state
            val textColor = state.lightColor.value.value
            val unspecified = ColorValue.Unspecified
            val empty = ComposerConstants.empty
            val onClick = this.onClick
            // An Unspecified colour drops the swatch only. The label and spacer still render.
            if (textColor != unspecified) {
                val color = state.lightColor.value.value
                composerImpl.startReplaceableGroup(941115868)
                val clickChanged = composerImpl.changed(onClick)
                val remembered = composerImpl.rememberedValue()
                // The click action is rebuilt only when onClick changed or nothing was remembered
                // yet. Otherwise the same instance is kept across recompositions.
                val action = (if (clickChanged || remembered === empty) ComposeHelpers.rememberAction(25, onClick, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                ColorSwatches.FillDisplay(color, false, action, composerImpl, 0, 2)
            }
            // This closes the node and groups opened for this row. Starts and ends must stay
            // paired, or later groups read the wrong slots.
            ComposeHelpers.endNodeGroups(composerImpl, false, false, true, false)
            composerImpl.end(false)

            // Second row, shown only while the active text colour is enabled
            if (state.darkEnabled.value) {
                composerImpl.startReplaceableGroup(693286680)
                val activeMeasurePolicy = RowMeasurePolicies.rowMeasurePolicy(arrangement, verticalAlignment, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val activeKeyHash = composerImpl.compositeKeyHash
                val activeLocalMap = composerImpl.currentCompositionLocalMap()
                val activeMaterializer = modifierMaterializerOf(modifier)
                if (!hasValidApplier) {
                    ComposeRuntimeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.set(composerImpl, activeMeasurePolicy, setMeasurePolicy)
                NodeUpdater.set(composerImpl, activeLocalMap, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != activeKeyHash) {
                    ComposeHelpers.updateCompositeKeyHash(activeKeyHash, composerImpl, activeKeyHash, setKeyHash)
                }
                ComposeHelpers.materialize(0, activeMaterializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                SettingLabel.render(
                    StringResolver.getStringResource(R.string.caption_settings_color_settings_active_text_color, composerImpl),
                    null, 0, 0L, ThemeAccess.typography(composerImpl).labelStyle, null, null, composerImpl, 0, 110
                )
                Spacer(RowWeights.weight(modifier, 1.0f), composerImpl)
                composerImpl.startReplaceableGroup(-1409368510)
                val darkColor = state.darkColor
                // The swatch is omitted for Unspecified, the same rule as the first row.
                if (darkColor.value.value != unspecified) {
                    val colorActive = darkColor.value.value
                    composerImpl.startReplaceableGroup(941116485)
                    val activeClickChanged = composerImpl.changed(onClick)
                    val activeRemembered = composerImpl.rememberedValue()
                    // This action is built with 26 rather than 25, so it differs from the first
                    // row's action.
                    val activeAction = (if (activeClickChanged || activeRemembered === empty) ComposeHelpers.rememberAction(26, onClick, composerImpl) else activeRemembered) as Function0<*>
                    composerImpl.end(false)
                    ColorSwatches.FillDisplay(colorActive, false, activeAction, composerImpl, 0, 2)
                }
                ComposeHelpers.endNodeGroups(composerImpl, false, false, true, false)
                composerImpl.end(false)
            }
        }
    }
}
