/*
 * A composable function object used as a navigation destination's content. Each composition reads
 * the screen height, collects the supported languages from the view model, and observes the
 * "selected_asr" entry in the back stack entry's saved state. It then builds a modifier and hands
 * two callbacks, both AsrSheetAction instances, to AsrLanguageSection.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

/**
 *  Content of the destination that shows the recognition language options in a bottom sheet.
 */
class AsrOptionComposable(
    private val settingsHolder: AsrSettingsViewModel,
    private val option: RecognitionLanguage,
    private val fullScreen: Boolean,
    onOptionChanged: AsrOptionCallback,
    private val sheetModifier: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Kept with erased parameter types because it is only passed on to AsrSheetAction, never
     * called here.
     */
    private val onOptionChanged: Function1<*, *> = onOptionChanged

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val themeState = entry
        val composerImpl = currentComposer
        val screenHeight = LocalConfiguration.current.screenHeightDp
        val supportedLanguagesState = settingsHolder.supportedLanguages.collectAsState()
        val savedState = themeState.savedStateHandle
        // Until the saved state holds a value under "selected_asr", the constructor's option is
        // the selection.
        val selectState = savedState.getLiveData<RecognitionLanguage>("selected_asr").observeAsState(option)
        val baseModifier = Modifier

        // The replace group brackets the conditional modifier so each composition of this branch
        // has its own group.
        composerImpl.startReplaceGroup(-263913467)
        // Full screen pads the bottom by two fifths of the screen height, for example 800 dp gives
        // 320 dp. Otherwise the sheet gets 24 dp rounded top corners and the theme background.
        val modifier = if (fullScreen) {
            baseModifier.padding(bottom = (screenHeight.toFloat() * 2 / 5).dp)
        } else {
            val radius = 24f
            baseModifier.clip(RoundedCornerShape(topStart = radius.dp, topEnd = radius.dp)).background(
                AppTheme.colors.background,
                RectangleShape
            )
        }
        composerImpl.endReplaceGroup()

        val selectedValue = selectState.value as RecognitionLanguage
        val supportedAsrLanguages = supportedLanguagesState.value as LanguageSelection
        // Unlike the selection callback below, this action is built again on every recomposition.
        val onSkipSelected = AsrSheetAction(sheetModifier, selectState, 28)

        // The selection callback is remembered until the callback or the selection state changes.
        composerImpl.startReplaceGroup(-263912893)
        val onOptionChanged = this.onOptionChanged
        val invalid = composerImpl.changed(onOptionChanged) or composerImpl.changed(selectState)
        var onValueSelected = composerImpl.rememberedValue()
        // On first composition nothing is stored yet, so rememberedValue returns Composer.Empty
        // and the callback is created.
        if (invalid || onValueSelected === Composer.Empty) {
            onValueSelected = AsrSheetAction(onOptionChanged, selectState, 29)
            composerImpl.updateRememberedValue(onValueSelected)
        }
        composerImpl.endReplaceGroup()

        AsrLanguageSection(
            modifier,
            selectedValue,
            supportedAsrLanguages,
            onSkipSelected,
            onValueSelected as () -> Unit,
        )
    }
}
