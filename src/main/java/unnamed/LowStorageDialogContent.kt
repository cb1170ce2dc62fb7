/*
 * Builds a Compose card with a title, a message carrying the megabytes needed and a button that
 * opens the system's internal storage settings. It then exposes the card in the (Composer, Int)
 * shape a compiled composable takes, so it can be passed where composable content is expected.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

/**
 * The low-storage dialog's body: how many megabytes the recording or export needs, and a button to
 * the system's storage settings.
 */
class LowStorageDialogContent(val context: Context, val requiredMb: Long, val kind: Int) : (Composer, Int) -> Unit {
    /**
     * The lambda is made once for each instance, and it reads requiredMb and context each time it
     * composes.
     */
    private val content: @Composable () -> Unit = {
        Card(modifier = Modifier.padding(24.dp)) {
            Column(modifier = Modifier.padding(20.dp)) {
                Text(stringResource(R.string.low_storage_title))
                // requiredMb fills the string's format argument, so the number shown is the one
                // given to the constructor.
                Text(stringResource(R.string.low_storage_message, requiredMb), modifier = Modifier.padding(top = 8.dp))
                Button(onClick = {
                    context.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
                }, modifier = Modifier.padding(top = 16.dp)) {
                    Text(stringResource(R.string.low_storage_manage))
                }
            }
        }
    }

    /**
     * The cast depends on a composable lambda taking the composer and the changed flags; invoke
     * passes both through unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) =
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
