/*
 * Holds the speech recognition language helpers and screens. Recent picks are stored under a key
 * as one comma-joined string of language tags. saveRecent puts the new pick first and keeps three,
 * and recentLanguages reads them back in that order, dropping tags that match no language.
 * LanguageSelectScreen builds its list from the current language, the recents and the supported
 * ones, and hands taps to the AsrController.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.base.util.Constant.Key
import com.rennovel.blink.android.R

object ComposeWidgets2 {
    /** A silence block of the timeline: no text, from [start] for [duration] ms. */
    fun createClipInfo(start: Long, duration: Long, deleted: Boolean, isDetectedSilence: Boolean): Segment =
        Segment("", start, duration, isDetectedSilence, false, deleted, false)

    /** The recently picked languages under [key], the latest first (at most three). */
    fun recentLanguages(key: Key): List<RecognitionLanguage> =
        (MmkvStorage.getStored(key, "") as String).split(",").mapNotNull { LanguageLoader.findByLangTag(it) }

    fun saveRecent(language: RecognitionLanguage, key: Key) {
        // Example: stored "en,fr,de" with fr picked becomes "fr,en,de"; with ja picked it becomes
        // "ja,en,fr", and de falls off.
        MmkvStorage.putStored(key, (listOf(language) + (recentLanguages(key) - language)).take(3).joinToString(",") { it.langTag })
    }

    /**
     * The language picker: the current and the recent languages first, then all that have a model; a
     * disabled one can't be picked; last, the suggestion of a missing one.
     */
    @Composable
    fun LanguageSelectScreen(host: AsrController, language: RecognitionLanguage?, disableList: Set<String>?, type: String) {
        // remember reads storage once while the screen stays composed, so a pick saved meanwhile
        // does not reorder the list.
        val recent = remember { ComposeWidgets2.recentLanguages(Key.RECENTLY_USED_ASR_LANGUAGE) }
        val supported = AsrLanguages.supported
        LazyColumn(Modifier.fillMaxWidth().heightIn(max = 400.dp).background(AppTheme.colors.background)) {
            // Unsupported current or recent languages are filtered out. distinct then removes the
            // repeats that appending supported brings, so the current language and the recents
            // lead and each language shows once.
            items(((listOfNotNull(language) + recent).filter { it in supported } + supported).distinct()) { option ->
                val enabled = disableList == null || option.langTag !in disableList
                Text(
                    option.displayName + if (option == language) " ✓" else "",
                    Modifier.fillMaxWidth().clickable(enabled) { host.onLanguageSelected(option, type) }.padding(horizontal = 24.dp, vertical = 12.dp),
                    color = if (enabled) AppTheme.colors.onBackground else AppTheme.colors.secondaryText,
                )
            }
            // The suggestion row comes after all the languages.
            item {
                Text(
                    stringResource(R.string.dialog_title_select_asr_suggest_language),
                    Modifier.fillMaxWidth().clickable { host.suggestLanguage() }.padding(24.dp, 16.dp),
                    color = AppTheme.colors.primary,
                )
            }
        }
    }

    /** One language's screen: its name, and back. */
    @Composable
    fun LanguageScreen(host: AsrController, language: RecognitionLanguage?) {
        Column(Modifier.fillMaxWidth().background(AppTheme.colors.background).padding(24.dp)) {
            // A null language shows an empty name.
            Text(language?.displayName ?: "")
            Text(stringResource(R.string.general_back), Modifier.clickable { host.dismiss() }.padding(top = 16.dp), color = AppTheme.colors.primary)
        }
    }
}
