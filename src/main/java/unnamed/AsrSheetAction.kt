package unnamed

import androidx.compose.runtime.State
import androidx.navigation.NavController

/**
 * The auto-caption sheet's language actions on the sheet's language state: kind 28 opens the language
 * picker on it, kind 29 hands its tag to the sheet's callback. They are ActionLambda2's kinds 28 and
 * 29, moved here; that R8 merge of Compose library internals stays out of the build.
 */
@Suppress("UNCHECKED_CAST")
class AsrSheetAction(
    @JvmField val callContext: Any?,
    @JvmField val actionContext: State<*>,
    @JvmField val kind: Int
) : () -> Unit {

    override fun invoke() {
        if (kind == 28) openLanguagePicker() else deliverLanguageTag()
    }

    private fun openLanguagePicker() {
        val navController = callContext as NavController
        val languageState = actionContext as State<*>
        val route =
            "autoCaptionLanguagePicker?selected=" + ((languageState.value as RecognitionLanguage?)?.langTag ?: "")
        navController.navigate(route)
    }

    private fun deliverLanguageTag() {
        val callback = callContext as (String?) -> Unit
        val recognitionLanguage = (actionContext as State<*>).value as RecognitionLanguage?
        callback.invoke(recognitionLanguage?.langTag)
    }
}
