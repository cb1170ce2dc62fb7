package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

/**
 * The audio picker's screen (PickAudioActivity): the sounds on the device, as MediaStore lists
 * them. A sound tapped is the picker's result (its file path in [EXTRA_AUDIO_PATH]) and the picker
 * closes; with no sound on the device it says so and picks nothing.
 */
object PickAudioScreens {
    const val EXTRA_AUDIO_PATH = "audio_path"

    val pickAudio: @Composable () -> Unit = { DeviceSounds() }

    /** The device's sounds, by title, whose files the app can read. */
    fun deviceSounds(context: Context): List<AudioAsset> {
        val columns = arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA)
        val sounds = ArrayList<AudioAsset>()
        context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.TITLE)?.use { cursor ->
            val title = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            val data = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            while (cursor.moveToNext()) {
                val path = cursor.getString(data) ?: continue
                sounds.add(AudioAsset(cursor.getString(title) ?: path.substringAfterLast('/'), path))
            }
        }
        return sounds
    }

    @Composable
    private fun DeviceSounds() {
        val activity = LocalContext.current as Activity
        val sounds = remember { deviceSounds(activity) }
        Column {
            Text(stringResource(R.string.tedit_all_sounds), Modifier.padding(start = 24.dp, top = 16.dp, bottom = 10.dp))
            Divider()
            if (sounds.isEmpty()) {
                Text(stringResource(R.string.pick_audio_empty), Modifier.padding(24.dp))
            }
            LazyColumn {
                items(sounds) { sound ->
                    Text(sound.name, Modifier.fillMaxWidth().clickable {
                        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_AUDIO_PATH, sound.path))
                        activity.finish()
                    }.padding(horizontal = 24.dp, vertical = 12.dp))
                }
            }
        }
    }
}
