/*
 * Picks which language composable to show for a navigation entry by a fixed mode. Mode 0 builds a
 * selection screen from the entry's arguments, mode 1 shows a plain language screen, and any other
 * value shows a suggestion dialog.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class LanguageBundleHandler(
    private val host: AsrController,
    private val mode: Int
) {
    @Composable
    fun handle(session: NavBackStackEntry) {
        when (mode) {
            0 -> {
                val language =
                    LanguageLoader.findByLangTag(session.arguments?.getString("languageTag"))
                val languagesJson =
                    session.arguments?.getString("disableLanguage")
                // The `!!` throws if the entry has no type argument, so every mode 0 route has to
                // supply it.
                val type = session.arguments?.getString("type")!!
                // A comma-separated disableLanguage string becomes a set, e.g. "en,fr" gives {en,
                // fr}; a missing argument gives null, not an empty set.
                val disableList = languagesJson?.split(",")?.toSet()
                ComposeWidgets2.LanguageSelectScreen(host, language, disableList, type = type)
            }

            1 -> {
                val language =
                    LanguageLoader.findByLangTag(session.arguments?.getString("languageTag"))
                ComposeWidgets2.LanguageScreen(host, language)
            }

            else -> {
                LanguageSuggestDialog(controller = host)
            }
        }
    }
}
