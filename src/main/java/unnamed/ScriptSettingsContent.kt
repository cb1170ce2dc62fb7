package unnamed

import android.content.res.Configuration
import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.model.TeleprompterMode

/**
 * Draws a clickable box for settingsView; while the view has font settings, the box also holds the
 * settings panel.
 */
class ScriptSettingsContent(val settingsView: ScriptSettingsView) : Function2<Any?, Any?, Unit> {
    override fun invoke(composerArg: Any?, changed: Any?) {
        val composer = composerArg as ComposerHandle
        // Nothing changed since the last composition: skip the whole group
        if (((changed as Number).toInt() and 0xb) == 2 && (composer as ComposerInstance).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val modifier = ModifierRoot.EMPTY
            val composerImpl = composer as ComposerInstance
            // The interaction tracker is made only when the slot is empty and is reused
            // afterwards, so one source lasts across recompositions.
            composerImpl.startReplaceableGroup(84397083)
            val remembered = composerImpl.rememberedValue()
            val emptySlot = SlotMarkers.EMPTY_SLOT
            val interactionSource = (if (remembered === emptySlot) RememberHelpers.newInteractionTracker(composerImpl) else remembered) as InteractionTracker
            composerImpl.endGroup(false)
            val clickableModifier = androidx.compose.foundation.a.i(modifier, interactionSource, null, false, null, ScriptSettingsAction(this.settingsView, 0), 28)
            val alignment = Alignments.defaultAlignment
            composerImpl.startReplaceableGroup(733328855)
            val measurePolicy = BoxPolicies.rememberPolicy(alignment, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash: Int = composerImpl.compoundKeyHash
            val locals = composerImpl.currentLocals()
            val nodeFactory = UiNodeSetters.nodeFactory
            val materializer = androidx.compose.ui.layout.a.i(clickableModifier)
            // The box node can only be emitted into a UI applier; any other applier ends in an
            // exception.
            if (composerImpl.applier !is UiApplier) {
                ComposeErrors.invalidApplier()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            // The first composition creates the node; later compositions reuse the existing one.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, UiNodeSetters.setMeasurePolicy)
            NodeUpdater.set(composerImpl, locals, UiNodeSetters.setLocals)
            val setKeyHash = UiNodeSetters.setKeyHash
            // The key hash is written only on insert or when it differs from the remembered value,
            // which avoids updating the node needlessly.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                LayoutGroups.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            LayoutGroups.startContent(0, materializer, ComposerUpdater(composerImpl), composerImpl, 2058660585)
            composerImpl.startReplaceableGroup(84397354)
            // Without font settings the box stays empty.
            if (this.currentSettings() != null) {
                // The panel takes 42% of the screen height
                val f: Float = ((composerImpl.consume(ConfigurationLocals.localConfiguration) as Configuration).screenHeightDp * 0.42).toFloat()
                // For a screen 800 dp high the panel gets 336 dp.
                val heightModifier = androidx.compose.foundation.layout.d.b(modifier, f)
                composerImpl.startReplaceableGroup(695220596)
                val panelRemembered = composerImpl.rememberedValue()
                val panelInteractionSource = (if (panelRemembered === emptySlot) RememberHelpers.newInteractionTracker(composerImpl) else panelRemembered) as InteractionTracker
                composerImpl.endGroup(false)
                // The panel has its own click handler, so taps on it go there and not to the outer
                // box's action.
                val panelModifier = androidx.compose.foundation.a.i(heightModifier, panelInteractionSource, null, false, null, NoOpClick.INSTANCE, 28)
                // These reads rely on the null check above and on the view returning the same
                // settings each time.
                val scriptPromptSettings_FontSettings: ScriptPromptSettings.FontSettings = this.currentSettings()!!
                val modeSettings: ScriptPromptSettings.FontSettings = this.currentSettings()!!
                val aiMode = modeSettings.mode == TeleprompterMode.MODE_AI
                val countDown = ScriptSettingsView.countDownOf(this.settingsView)
                val onSettingsChange = ScriptSettingsChange(this.settingsView)
                FontSettingsPanel.render(
                    panelModifier,
                    aiMode,
                    countDown,
                    scriptPromptSettings_FontSettings,
                    ScriptSettingsView.pickingColorTypeOf(this.settingsView),
                    IndexedViewAction(this.settingsView, 20),
                    ScriptSettingsAction(this.settingsView, 1),
                    ScriptSettingsAction(this.settingsView, 2),
                    onSettingsChange,
                    composerImpl,
                    (ScriptPromptSettings.FontSettings.`$stable` shl 9),
                )
            }
            // Closes the content and groups opened above; every start needs this matching end.
            LayoutGroups.endContent(composerImpl, false, false, true, false)
            composerImpl.endGroup(false)
        }
    }

    private fun currentSettings(): ScriptPromptSettings.FontSettings? {
        return ScriptSettingsView.fontSettingsOf(this.settingsView)
    }
}
