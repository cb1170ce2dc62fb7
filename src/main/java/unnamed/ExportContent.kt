package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity

/**
 * The exporting screen ([route] `/exporting`): starts the export of the shot at [shotPath] unless
 * it waits for the editor's GL surface to go, and shows how far it has come.
 */
@Composable
fun ExportContent(route: String, shotPath: String) {
    val activity = LocalContext.current as VideoExporterActivity
    val viewModel = activity.viewModel
    val status by viewModel.progressStateRef.observeAsState()
    LaunchedEffect(route, shotPath) {
        if (!viewModel.shouldWaitGlDestroy) {
            activity.startTime.longValue = System.currentTimeMillis()
            ExportServiceStarter.start(activity, shotPath)
        }
    }
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.exporting_in_progress))
        (status as? Progress)?.let { Text("${(it.percent * 100).toInt()}%") }
    }
}
