package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.activity.VideoPlayerActivity

/**
 * The video preview screen's AI actions for the shot spoken in [language]: auto captions, and for
 * the "/translate" destination a target language with a text or a voice translation.
 */
@Composable
fun ProjectTranslationScreen(destination: String?, language: RecognitionLanguage, activity: VideoPlayerActivity) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(text = stringResource(R.string.video_preview_spoken_language, language.languageName))
        if (destination != "/translate") {
            // The auto-caption sheet: its language (picked, or suggested when missing), then the captions asked in it.
            AutoCaptionSheet(language) { tag -> activity.startTranslation(tag, null, false) }
        } else {
            var target by remember { mutableStateOf<RecognitionLanguage?>(null) }
            Text(text = stringResource(R.string.video_preview_translate_to, target?.languageName ?: ""))
            LazyColumn(modifier = Modifier.heightIn(max = 160.dp)) {
                items(RecognitionLanguage.values().filter { it.languageCode != language.languageCode }) { option ->
                    Text(text = option.languageName, modifier = Modifier.fillMaxWidth().clickable { target = option }.padding(8.dp))
                }
            }
            Row {
                Button(enabled = target != null, onClick = { activity.startTranslation(language.langTag, target?.langTag, false) }) {
                    Text(text = stringResource(R.string.video_preview_translate_text))
                }
                Button(enabled = target != null, onClick = { activity.startTranslation(language.langTag, target?.langTag, true) }, modifier = Modifier.padding(start = 8.dp)) {
                    Text(text = stringResource(R.string.video_preview_translate_voice))
                }
            }
        }
    }
}
