/*
 * Draws the script settings layer as a Compose box whose own click runs a ScriptSettingsAction on
 * settingsView; when the view currently has font settings, it also shows a FontSettingsSection
 * sized to part of the screen height. Every value shown or passed on is read from settingsView
 * through ScriptSettingsView accessors during composition, and the section's callbacks are action
 * objects bound to that same view. The remembered interaction sources sit in fixed replaceable
 * groups, so each one survives recomposition.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.model.TeleprompterMode

class ScriptSettingsContent(val settingsView: ScriptSettingsView) {
    @Composable
    operator fun invoke() {
        run {
            val modifier = Modifier
            val composerImpl = currentComposer
            // The group keeps the MutableInteractionSource in one slot; Composer.Empty marks the
            // first composition, when a new source is stored, and later passes reuse that source.
            composerImpl.startReplaceableGroup(84397083)
            var remembered = composerImpl.rememberedValue()
            val emptySlot = Composer.Empty
            if (remembered === emptySlot) {
                remembered = MutableInteractionSource()
                composerImpl.updateRememberedValue(remembered)
            }
            val interactionSource = remembered as MutableInteractionSource
            composerImpl.endReplaceableGroup()
            // A null indication is passed, so the box shows no visual press feedback.
            val clickableModifier = modifier.clickable(interactionSource, null, onClick = ScriptSettingsAction(this.settingsView, 0))
            Box(clickableModifier) { with(this@ScriptSettingsContent) {
            composerImpl.startReplaceableGroup(84397354)
            // When no font settings are available the panel is not drawn, but the group started
            // above is still ended, so the groups stay balanced.
            if (this.currentSettings() != null) {
                // The panel takes 42% of the screen height
                val panelHeight: Float = (LocalConfiguration.current.screenHeightDp * 0.42).toFloat()
                // For example, a screenHeightDp of 800 gives a panel 336 dp tall.
                val heightModifier = modifier.height(panelHeight.dp)
                composerImpl.startReplaceableGroup(695220596)
                var panelRemembered = composerImpl.rememberedValue()
                if (panelRemembered === emptySlot) {
                    panelRemembered = MutableInteractionSource()
                    composerImpl.updateRememberedValue(panelRemembered)
                }
                val panelInteractionSource = panelRemembered as MutableInteractionSource
                composerImpl.endReplaceableGroup()
                // The panel's own clickable does nothing, so taps on the panel are consumed here
                // instead of reaching the outer box's action.
                val panelModifier = heightModifier.clickable(panelInteractionSource, null, onClick = {})
                val fontSettings: ScriptPromptSettings.FontSettings = this.currentSettings()!!
                val modeSettings: ScriptPromptSettings.FontSettings = this.currentSettings()!!
                val aiMode = modeSettings.mode == TeleprompterMode.MODE_AI
                val countDown = ScriptSettingsView.countDownOf(this.settingsView)
                val onSettingsChange = ScriptSettingsChange(this.settingsView)
                FontSettingsSection(
                    panelModifier,
                    aiMode,
                    countDown,
                    fontSettings,
                    ScriptSettingsView.pickingColorTypeOf(this.settingsView),
                    IndexedViewAction(this.settingsView, 20),
                    ScriptSettingsAction(this.settingsView, 1),
                    ScriptSettingsAction(this.settingsView, 2),
                    onSettingsChange,
                )
            }
            composerImpl.endReplaceableGroup()
            } }
        }
    }

    /**
     * Returns null when the view has no font settings, and that null hides the panel.
     */
    private fun currentSettings(): ScriptPromptSettings.FontSettings? {
        return ScriptSettingsView.fontSettingsOf(this.settingsView)
    }
}
