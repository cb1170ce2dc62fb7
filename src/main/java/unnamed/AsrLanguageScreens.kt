package unnamed

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.rennovel.base.util.Constant.Key
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.bi.UserRequestedFeature
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// The auto-caption sheet's language screens: what AsrOptionComposable, AsrLanguageSection and
// LanguageBundleHandler call, and the sheet that joins them (the video preview's auto captions).

/** The sheet's answer with the language its captions are asked in (the language's tag). */
typealias AsrOptionCallback = (String?) -> Unit

/** The languages the sheet offers, once known (the language section shows a progress until then). */
typealias AsrStatus = LanguageSelection

class LanguageSelection(val languages: List<RecognitionLanguage>)

/**
 * The languages speech recognition has a model for: those the app's language list (languages.json)
 * describes. Another language (a saved or a script language with no model) gives way to the default.
 */
object AsrLanguages {
    val supported: List<RecognitionLanguage>
        get() = RecognitionLanguage.values().filter { it.langTag in RecognitionLanguage.languageInfo }
}

/** The auto-caption settings: the languages the sheet offers. */
class AsrSettingsViewModel : ViewModel() {
    val supportedLanguages: StateFlow<LanguageSelection> = MutableStateFlow(LanguageSelection(AsrLanguages.supported))
}

/** The language screens' host: the sheet's navigation, a picked language handed back to the sheet. */
class AsrController(private val navController: NavController) {

    /**
     * A picked language becomes the saved ASR language and the first recent one, and goes back to the
     * sheet under its type's key ("selected_asr" for the spoken language, as the sheet reads it).
     */
    fun onLanguageSelected(language: RecognitionLanguage?, type: String) {
        if (language != null) {
            MmkvStorage.putStored(Key.SELECTED_ASR_LANGUAGE, language.langTag)
            ComposeWidgets2.saveRecent(language, Key.RECENTLY_USED_ASR_LANGUAGE)
        }
        navController.previousBackStackEntry?.savedStateHandle?.set(if (type == "origin") "selected_asr" else "selected_translate", language)
        navController.popBackStack()
    }

    /** Opens the dialog where a missing language is suggested. */
    fun suggestLanguage() {
        navController.navigate("languageSuggest")
    }

    fun dismiss() {
        navController.popBackStack()
    }
}

/**
 * The suggestion dialog's actions: a suggested language is reported (lowercased the same on every
 * device locale) as a feature the user asks for, with thanks.
 */
class LanguageSuggestActions(private val controller: AsrController) {
    fun onDismiss() = controller.dismiss()

    fun onSubmit(context: Context, language: String) {
        controller.dismiss()
        IntelligenceAnalytics.postEvent(UserRequestedFeature(language.lowercase(java.util.Locale.ROOT)), UserRequestedFeature::class.java)
        android.widget.Toast.makeText(context, R.string.toast_user_feedback_submit, android.widget.Toast.LENGTH_SHORT).show()
    }
}

@Composable
fun LanguageSuggestDialog(controller: AsrController) {
    LanguageSuggestDialogContent(actions = remember(controller) { LanguageSuggestActions(controller) })
}

/**
 * The video preview's auto-caption sheet: the language section on [language] (the default when it has
 * no model), its language picker and the suggestion dialog; captions are asked in the language chosen.
 */
@Composable
fun AutoCaptionSheet(language: RecognitionLanguage, onGenerateCaptions: AsrOptionCallback) {
    val navController = rememberNavController()
    val controller = remember(navController) { AsrController(navController) }
    val settings = remember { AsrSettingsViewModel() }
    val option = if (language in AsrLanguages.supported) language else RecognitionLanguage.Default
    NavHost(navController, "asrOption") {
        composable("asrOption") { entry -> AsrOptionComposable(settings, option, false, onGenerateCaptions, navController).invoke(this, entry) }
        composable(
            "autoCaptionLanguagePicker?selected={languageTag}&disableLanguage={disableLanguage}&type={type}",
            listOf(
                navArgument("languageTag") { type = NavType.StringType; nullable = true },
                navArgument("disableLanguage") { type = NavType.StringType; nullable = true },
                navArgument("type") { type = NavType.StringType; defaultValue = "origin" },
            ),
        ) { entry -> LanguageBundleHandler(controller, 0).handle(entry) }
        dialog("languageSuggest") { entry -> LanguageBundleHandler(controller, 2).handle(entry) }
    }
}

object AppIcons {
    val KeyboardArrowDown = Icons.Filled.KeyboardArrowDown
}

/** The tint of a row's trailing icon. */
val AppColors.iconTint: Color get() = secondaryText

/** A wide rounded button with its text: the accent colour when selected, grey when not enabled. */
@Composable
fun TextChip(modifier: Modifier, text: String, enabled: Boolean, selected: Boolean, onClick: () -> Unit) {
    Text(
        text,
        modifier.background(if (!enabled) AppTheme.colors.secondaryText else if (selected) AppTheme.colors.primary else AppTheme.colors.surface, RoundedCornerShape(24.dp))
            .clickable(enabled, onClick = onClick).padding(vertical = 12.dp),
        color = if (selected) Color.White else AppTheme.colors.onBackground,
        textAlign = TextAlign.Center,
    )
}

/** Captions are a member feature: the badge shows to a user whose membership is limited. */
object CaptionFeature {
    fun isBadgeVisible(): Boolean = MembershipHolder.isLimited()
}

@Composable
fun CaptionBadge(modifier: Modifier) {
    Text(stringResource(R.string.video_player_captions_badge), modifier.background(AppColors.accent, RoundedCornerShape(4.dp)).padding(horizontal = 4.dp), color = Color.White, fontSize = 10.sp)
}

// Moved here from ComposeUiKt.kt (out of the build):
@Composable
fun LanguageSuggestDialogContent(
    modifier: Modifier = Modifier,
    actions: LanguageSuggestActions,
) {
    val language = remember { mutableStateOf("") }
    val context = LocalContext.current
    Column(
        modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(top = 32.dp)
    ) {
        Text(
            text = stringResource(R.string.dialog_language_suggest_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color(0xFF2E1858),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = stringResource(R.string.dialog_language_suggest_message),
            modifier = Modifier.padding(horizontal = 24.dp).padding(top = 12.dp),
            color = Color(0xFF645581),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        OutlinedTextField(
            value = language.value,
            onValueChange = { language.value = it },
            modifier = Modifier.padding(top = 12.dp).padding(horizontal = 16.dp),
            placeholder = { Text(text = stringResource(R.string.dialog_language_suggest_hint)) },
            maxLines = 1,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = Color(0xFF645581),
                focusedBorderColor = AppTheme.colors.primary,
                unfocusedBorderColor = Color(0xFFE5E5E5),
            ),
        )
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp)) {
            OutlinedButton(
                onClick = { actions.onDismiss() },
                modifier = Modifier.weight(1f),
                border = BorderStroke(ButtonDefaults.OutlinedBorderSize, Color(0xFFE5E5E5)),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = Color(0xFF645581),
                ),
            ) {
                Text(text = stringResource(R.string.general_cancel))
            }
            Spacer(Modifier.width(10.dp))
            Button(
                onClick = { actions.onSubmit(context, language.value) },
                modifier = Modifier.weight(1f),
                enabled = language.value.isNotEmpty(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppTheme.colors.primary,
                    contentColor = Color.White,
                    disabledBackgroundColor = Color(0xFFE5E5E5),
                    disabledContentColor = Color.White,
                ),
            ) {
                Text(text = stringResource(R.string.general_submit))
            }
        }
    }
}
