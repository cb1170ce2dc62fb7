package unnamed

import android.content.res.Configuration

/**
 *  Content of the destination that shows the recognition language options in a bottom sheet.
 */
class AsrOptionComposable(
    private val settingsHolder: AsrSettingsViewModel,
    private val option: RecognitionLanguage,
    private val fullScreen: Boolean,
    onOptionChanged: AsrOptionCallback,
    private val sheetModifier: ModifierCompanion
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    private val onOptionChanged: Function1<*, *> = onOptionChanged

    override fun invoke(scope: Any?, entry: Any?, composer: Any?, changed: Any?) {
        scope as AnimatedScope
        val themeState = entry as ThemeState
        (changed as Number).toInt()
        val composerImpl = composer as ComposerImpl
        val screenHeight = (composerImpl.consume(AndroidLocals.localConfiguration) as Configuration).screenHeightDp
        val supportedLanguagesState = StateCollectors.collectAsState(settingsHolder.supportedLanguages, composerImpl)
        val savedState = themeState.savedStateHandle.value as AsrResultHandler
        // The selection starts as option until the saved-state key "selected_asr" supplies a
        // value.
        val selectState = StateCollectors.collectAsStateWithInitial(savedState.observe("selected_asr"), option, composerImpl)
        val baseModifier = EmptyModifier.INSTANCE

        // Each startReplaceGroup must be paired with the end call that follows its block.
        composerImpl.startReplaceGroup(-263913467)
        // Full screen passes two fifths of the screen height, e.g. 800dp gives 320; otherwise two
        // corners get radius 24 with the theme background.
        val modifier = if (fullScreen) {
            androidx.compose.foundation.layout.a.t(baseModifier, 0.0f, 0.0f, 0.0f, screenHeight.toFloat() * 2 / 5, 7)
        } else {
            val radius = 24f
            androidx.compose.foundation.a.e(
                androidx.compose.ui.draw.a.b(baseModifier, Shapes.roundedCorner(radius, radius, 0.0f, 0.0f, 12)),
                (AppTheme.of(composerImpl).palette.value as Palette).background,
                DefaultShapes.rectangle
            )
        }
        composerImpl.end(false)

        val selectedValue = selectState.value as RecognitionLanguage
        val supportedAsrLanguages = supportedLanguagesState.value as LanguageSelection
        val onSkipSelected = AsrSheetAction(sheetModifier, selectState, 28)

        // The selection callback is remembered until the callback or the selection state changes.
        composerImpl.startReplaceGroup(-263912893)
        val onOptionChanged = this.onOptionChanged
        val invalid = composerImpl.changed(onOptionChanged) or composerImpl.changed(selectState)
        var onValueSelected = composerImpl.rememberedValue()
        // EMPTY means nothing is remembered yet, so the first composition always builds the
        // action.
        if (invalid || onValueSelected === ComposerSentinels.EMPTY) {
            onValueSelected = AsrSheetAction(onOptionChanged, selectState, 29)
            composerImpl.updateRememberedValue(onValueSelected)
        }
        composerImpl.end(false)

        AsrLanguageSection(
            modifier,
            selectedValue,
            supportedAsrLanguages,
            onSkipSelected,
            onValueSelected as Function0<*>,
            composerImpl,
            0
        )
    }
}
