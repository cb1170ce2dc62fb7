package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.FillElement
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.entity.TeleprompterSettings
import com.rennovel.teleprompter.model.TeleprompterMode

/**
 * Each setting is copied into remembered state that is rebuilt when its source changes; edits are
 * reported through onConfigModified.
 */
fun SettingsContent(
    modifier: Modifier2,
    settings: TeleprompterSettings,
    language: String,
    enabled: Boolean,
    onConfigModified: (TeleprompterSettings) -> Unit,
    composerHandle: ComposerHandle,
    changedFlags: Int
) {
    val composer = composerHandle as ActiveComposer
    composer.startRestartGroup(1928859978)
    // The context must be an AppCompatActivity, or this cast throws.
    val parentActivity = composer.consume(CompositionLocals.localContext) as AppCompatActivity
    val fragmentManager = parentActivity.supportFragmentManager
    val empty = ComposerSentinels.empty

    val fontSettings: ScriptPromptSettings.FontSettings = settings.fontSettings
    composer.startReplaceableGroup(-384576037)
    val fontSettingsChanged = composer.changed(fontSettings)
    var rememberedMode = composer.rememberedValue()
    // Keyed on fontSettings, so a new fontSettings value discards a locally changed mode; the
    // state is true only for MODE_AI.
    if (fontSettingsChanged || rememberedMode === empty) {
        rememberedMode = StateFactory.mutableState(fontSettings.mode == TeleprompterMode.MODE_AI)
        composer.updateRememberedValue(rememberedMode)
    }
    val isAIMode = rememberedMode as MutableValueState
    composer.endGroup(false)

    val speedKey = fontSettings.speed
    composer.startReplaceableGroup(-384575901)
    // Keyed on the speed int alone, so changes to other settings keep a local speed edit.
    val speedChanged = composer.changedInt(speedKey)
    var rememberedSpeed = composer.rememberedValue()
    if (speedChanged || rememberedSpeed === empty) {
        rememberedSpeed = IntStateFactory.mutableIntState(fontSettings.speed)
        composer.updateRememberedValue(rememberedSpeed)
    }
    val speed = rememberedSpeed as MutableIntValue
    composer.endGroup(false)

    composer.startReplaceableGroup(-384575780)
    // Font size, color, countdown and bound are keyed on the whole settings object, so any change
    // to it resets all four.
    val fontSizeChanged = composer.changed(settings)
    var rememberedFontSize = composer.rememberedValue()
    if (fontSizeChanged || rememberedFontSize === empty) {
        rememberedFontSize = IntStateFactory.mutableIntState(settings.fontSize)
        composer.updateRememberedValue(rememberedFontSize)
    }
    val fontSize = rememberedFontSize as MutableIntValue
    composer.endGroup(false)

    composer.startReplaceableGroup(-384575687)
    val fontColorChanged = composer.changed(settings)
    var rememberedFontColor = composer.rememberedValue()
    if (fontColorChanged || rememberedFontColor === empty) {
        val packedColor = androidx.compose.ui.graphics.a.b(settings.fontColor)
        rememberedFontColor = StateFactory.mutableState(ColorValue(packedColor))
        composer.updateRememberedValue(rememberedFontColor)
    }
    val fontColor = rememberedFontColor as MutableValueState
    composer.endGroup(false)

    composer.startReplaceableGroup(-384575581)
    val countdownChanged = composer.changed(settings)
    var rememberedCountdown = composer.rememberedValue()
    if (countdownChanged || rememberedCountdown === empty) {
        rememberedCountdown = IntStateFactory.mutableIntState(settings.countDownThreshold)
        composer.updateRememberedValue(rememberedCountdown)
    }
    val countdown = rememberedCountdown as MutableIntValue
    composer.endGroup(false)

    composer.startReplaceableGroup(-384575481)
    val boundChanged = composer.changed(settings)
    var rememberedBound = composer.rememberedValue()
    if (boundChanged || rememberedBound === empty) {
        rememberedBound = StateFactory.mutableState(settings.bound)
        composer.updateRememberedValue(rememberedBound)
    }
    val bound = rememberedBound as MutableValueState

    var rememberedPanelVisible = ComposerHelpers.endThenStartGroup(composer, false, -384575387)
    // Visibility has no key: it starts false and survives settings changes.
    if (rememberedPanelVisible === empty) {
        rememberedPanelVisible = StateFactory.mutableState(false)
        composer.updateRememberedValue(rememberedPanelVisible)
    }
    val isColorPanelVisible = rememberedPanelVisible as MutableValueState
    composer.endGroup(false)

    // Box layout node wrapping the settings sections
    composer.startReplaceableGroup(733328855)
    val boxModifier = BaseModifier.instance
    val measurePolicy = BoxLayouts.rememberMeasurePolicy(Alignments.defaultAlignment, false, composer)
    composer.startReplaceableGroup(-1323940314)
    val keyHash = composer.compoundKeyHash
    val localMap = composer.currentCompositionLocalMap()
    val nodeFactory = UiNodeOps.factory
    val materializer = androidx.compose.ui.layout.a.i(boxModifier)
    // This node needs a NodeApplier; any other applier raises an error.
    if (composer.applier !is NodeApplier) {
        ComposeErrors.invalidApplier()
        throw NullPointerException()
    }
    composer.startReusableNode()
    // A new node is created while inserting; otherwise the existing node is reused.
    if (composer.inserting) {
        composer.createNode(nodeFactory)
    } else {
        composer.useNode()
    }
    NodeUpdates.set(composer, measurePolicy, UiNodeOps.setMeasurePolicy)
    NodeUpdates.set(composer, localMap, UiNodeOps.setLocalMap)
    val setKeyHash = UiNodeOps.setKeyHash
    // The key hash is written only on insert or when it differs from the remembered one.
    if (composer.inserting || composer.rememberedValue() != keyHash) {
        SharedOutlines.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
    }
    SharedOutlines.applyMaterializer(0, materializer, SkippableNodeUpdater(composer), composer, 2058660585)

    val fill: FillElement = androidx.compose.foundation.layout.d.a
    SectionLayout.render(
        androidx.compose.foundation.a.e(
            modifier.then(fill),
            AppTheme.colors(composer).backgroundColor(),
            DefaultShapes.rectangle
        ),
        ComposableLambdas.rememberLambda(
            composer,
            387966058,
            HeadingContentLambda(
                fontSize,
                speed,
                countdown,
                fontColor,
                bound,
                language,
                onConfigModified
            )
        ),
        ComposableLambdas.rememberLambda(
            composer,
            -373254597,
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
            )
        ),
        composer,
        432
    )

    composer.startReplaceableGroup(-384568807)
    // The picker is composed only while the panel is visible; the dismiss action is remembered
    // once.
    if (isColorPanelVisible.value as Boolean) {
        val panelModifier = modifier.then(fill)
        composer.startReplaceableGroup(1424060873)
        val rememberedDismiss = composer.rememberedValue()
        val dismiss = (if (rememberedDismiss === empty) {
            OutlinedCalls.rememberAction(12, isColorPanelVisible, composer)
        } else {
            rememberedDismiss
        }) as Function0<*>
        composer.endGroup(false)
        val color = (fontColor.value as ColorValue).value
        composer.startReplaceableGroup(1424060993)
        val colorStateChanged = composer.changed(fontColor)
        // Re-create the color handler when the state or the callback changed
        val callbackChanged = (((changedFlags and 0xe000) xor 0x6000) > 16384 && composer.changed(onConfigModified)) ||
            (changedFlags and 0x6000) == 16384
        val shouldUpdate = callbackChanged or colorStateChanged
        var rememberedUpdate = composer.rememberedValue()
        if (shouldUpdate || rememberedUpdate === empty) {
            // The handler captures both fontColor and onConfigModified, so a change to either
            // rebuilds it.
            rememberedUpdate = StateUpdateLambda(12, fontColor, onConfigModified)
            composer.updateRememberedValue(rememberedUpdate)
        }
        val onColorSelected = rememberedUpdate as Function1<*, *>
        composer.endGroup(false)
        ColorPickerPanel.show(panelModifier, false, dismiss, color, onColorSelected, composer, 384, 2)
    }
    SharedOutlines.closeGroups(composer, false, false, true, false)
    composer.endGroup(false)
    val scope = composer.endRestartGroup()
    // When a restart scope exists, it receives the same arguments so this content can be
    // restarted.
    if (scope != null) {
        scope.block = SettingsContentRestarter(modifier, settings, language, enabled, onConfigModified, changedFlags)
    }
}
