package unnamed

import androidx.compose.runtime.MutableState

class LanguageListUpdater(
    val state: AsrController,
    val selected: RecognitionLanguage?,
    val language: RecognitionLanguage?,
    val showAll: MutableState<Boolean>,
    val kind: Int
) : Function0<Unit> {
    override fun invoke(): Unit = when (kind) {
        0 -> {
            // With showAll true the options are narrowed to those sharing language's code; with
            // it false only language itself is offered, or nothing when it is null.
            val languageList = if (showAll.value) {
                languageOptions.filter { it.languageCode == language?.languageCode }
            } else {
                if (language != null) listOf(language) else emptyList()
            }
            navigateToLanguagePicker(
                state, "target", selected, languageList
            )
        }

        else -> {
            // Same as kind 0, but it draws from alternateLanguageOptions.
            val languageList = if (showAll.value) {
                alternateLanguageOptions.filter { it.languageCode == language?.languageCode }
            } else {
                if (language != null) listOf(language) else emptyList()
            }
            navigateToLanguagePicker(
                state, "target", selected, languageList
            )
        }
    }
}
