/*
 * Builds the teleprompter settings screen with the Compose runtime's group and remember calls
 * written out by hand. Editable state is seeded from TeleprompterSettings: AI mode, speed, font
 * size, font color, countdown and mirror, plus a flag for whether the color panel is shown.
 * SettingsPanels.sectionLayout lays out two content lambdas that receive these states. When the
 * panel flag is set, a ColorPickerPanel is shown below them and reports picks through
 * onConfigModified. The host context must be an AppCompatActivity, whose fragment manager is
 * passed to the content.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.entity.TeleprompterSettings
import com.rennovel.teleprompter.model.TeleprompterMode

@Composable
fun SettingsContent(
    modifier: Modifier,
    settings: TeleprompterSettings,
    language: String,
    enabled: Boolean,
    onConfigModified: (Any) -> Unit,
    onDismiss: () -> Unit,
) {
    val composer = currentComposer
    // Every startReplaceableGroup must be closed by a matching endReplaceableGroup in nesting
    // order. This outermost group closes at the very end of the function, and each group key must
    // stay the same between compositions.
    composer.startReplaceableGroup(1928859978)
    // The cast throws ClassCastException when the composition is hosted in any other kind of
    // context.
    val parentActivity = LocalContext.current as AppCompatActivity
    val fragmentManager = parentActivity.supportFragmentManager
    val empty = Composer.Empty

    val fontSettings: ScriptPromptSettings.FontSettings = settings.fontSettings
    composer.startReplaceableGroup(-384576037)
    val fontSettingsChanged = composer.changed(fontSettings)
    var rememberedMode = composer.rememberedValue()
    // The state is rebuilt whenever fontSettings differs from the last composition, which discards
    // any local toggle. On the first pass rememberedValue returns Composer.Empty.
    if (fontSettingsChanged || rememberedMode === empty) {
        rememberedMode = mutableStateOf(fontSettings.mode == TeleprompterMode.MODE_AI)
        composer.updateRememberedValue(rememberedMode)
    }
    val isAIMode = rememberedMode as MutableState<Boolean>
    composer.endReplaceableGroup()

    val speedKey = fontSettings.speed
    composer.startReplaceableGroup(-384575901)
    // This state is keyed on the speed value alone, so an unchanged speed keeps the user's edit
    // even when other font settings change.
    val speedChanged = composer.changed(speedKey)
    var rememberedSpeed = composer.rememberedValue()
    if (speedChanged || rememberedSpeed === empty) {
        rememberedSpeed = mutableIntStateOf(fontSettings.speed)
        composer.updateRememberedValue(rememberedSpeed)
    }
    val speed = rememberedSpeed as MutableIntState
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(-384575780)
    // These four states key on the whole settings object, so any change to it resets font size,
    // color, countdown and mirror together.
    val fontSizeChanged = composer.changed(settings)
    var rememberedFontSize = composer.rememberedValue()
    if (fontSizeChanged || rememberedFontSize === empty) {
        rememberedFontSize = mutableIntStateOf(settings.fontSize)
        composer.updateRememberedValue(rememberedFontSize)
    }
    val fontSize = rememberedFontSize as MutableIntState
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(-384575687)
    val fontColorChanged = composer.changed(settings)
    var rememberedFontColor = composer.rememberedValue()
    if (fontColorChanged || rememberedFontColor === empty) {
        rememberedFontColor = mutableStateOf(Color(settings.fontColor))
        composer.updateRememberedValue(rememberedFontColor)
    }
    val fontColor = rememberedFontColor as MutableState<Color>
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(-384575581)
    val countdownChanged = composer.changed(settings)
    var rememberedCountdown = composer.rememberedValue()
    if (countdownChanged || rememberedCountdown === empty) {
        rememberedCountdown = mutableIntStateOf(settings.countDownThreshold)
        composer.updateRememberedValue(rememberedCountdown)
    }
    val countdown = rememberedCountdown as MutableIntState
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(-384575481)
    val boundChanged = composer.changed(settings)
    var rememberedBound = composer.rememberedValue()
    if (boundChanged || rememberedBound === empty) {
        // bound holds settings.mirror, typed as Any? rather than Boolean.
        rememberedBound = mutableStateOf(settings.mirror)
        composer.updateRememberedValue(rememberedBound)
    }
    val bound = rememberedBound as MutableState<Any?>
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(-384575387)
    var rememberedPanelVisible = composer.rememberedValue()
    // This state has no key, so the panel flag starts false once and survives settings changes.
    if (rememberedPanelVisible === empty) {
        rememberedPanelVisible = mutableStateOf(false)
        composer.updateRememberedValue(rememberedPanelVisible)
    }
    val isColorPanelVisible = rememberedPanelVisible as MutableState<Boolean>
    composer.endReplaceableGroup()

    // Box layout node wrapping the settings sections
    Box {
    SettingsPanels.sectionLayout(
        modifier.fillMaxWidth().background(
            AppTheme.colors.background,
            RectangleShape
        ),
            HeadingContentLambda(
                fontSize,
                speed,
                countdown,
                fontColor,
                bound,
                language,
                onConfigModified,
                onDismiss,
            ),
            SettingsScaffoldContent(
                speed,
                onConfigModified,
                fontSize,
                isAIMode,
                enabled,
                fragmentManager,
                fontColor,
                isColorPanelVisible,
                countdown,
                bound
            ),
    )

    composer.startReplaceableGroup(-384568807)
    // The group around this conditional is opened whether or not the panel shows, so the
    // surrounding group structure stays the same.
    if (isColorPanelVisible.value) {
        val panelModifier = modifier.fillMaxWidth()
        composer.startReplaceableGroup(1424060873)
        var rememberedDismiss = composer.rememberedValue()
        // The dismiss lambda is created only once, and all it does is hide the panel by clearing
        // the flag.
        if (rememberedDismiss === empty) {
            rememberedDismiss = { isColorPanelVisible.value = false }
            composer.updateRememberedValue(rememberedDismiss)
        }
        val dismiss = rememberedDismiss as () -> Unit
        composer.endReplaceableGroup()
        val color = fontColor.value
        composer.startReplaceableGroup(1424060993)
        val colorStateChanged = composer.changed(fontColor)
        // Re-create the color handler when the state or the callback changed
        val callbackChanged = composer.changed(onConfigModified)
        // Using or rather than || makes both changed() calls run every time, so each records its
        // value even when the state already changed.
        val shouldUpdate = callbackChanged or colorStateChanged
        var rememberedUpdate = composer.rememberedValue()
        if (shouldUpdate || rememberedUpdate === empty) {
            rememberedUpdate = StateUpdateLambda(12, fontColor, onConfigModified)
            composer.updateRememberedValue(rememberedUpdate)
        }
        val onColorSelected = rememberedUpdate as (Color) -> Unit
        composer.endReplaceableGroup()
        // The panel gets the current color, a callback that hides it, and the color handler
        // remembered above.
        ColorPickerPanel(panelModifier, dismiss, color, onColorSelected)
    }
    composer.endReplaceableGroup()
    }
    // Closes the outermost group, which was opened before the context was read.
    composer.endReplaceableGroup()
}
