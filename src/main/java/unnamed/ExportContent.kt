package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * The exporting screen ([route] `/exporting`): starts the export of the shot at [shotPath] unless
 * it waits for the editor's GL surface to go, and shows how far it has come. The finished video is
 * saved to the album, then handed to the share page.
 */
@Composable
fun ExportContent(route: String, shotPath: String) {
    val activity = LocalContext.current as VideoExporterActivity
    val viewModel = activity.viewModel
    val statusState = viewModel.progressStateRef.observeAsState()
    val status = statusState.value
    val saveState = viewModel.exportStateRef.observeAsState()
    LaunchedEffect(route, shotPath) {
        if (!viewModel.shouldWaitGlDestroy) {
            activity.startTime.longValue = System.currentTimeMillis()
            ExportServiceStarter.start(activity, shotPath)
        }
    }
    // The album takes the video once its quota is granted: an export without the watermark needs
    // one of the exports the screen was handed (QUOTA_EXPORT; -1 when there is no limit), which
    // the server counts. Each run acts on the status it was launched for (read at composition): a
    // run for an earlier status that starts once the export has finished leaves the save to the
    // finished status's own run (one save an export).
    LaunchedEffect(status) {
        ExportStatusObserver(
            { file, deleteWhenSaved ->
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    saveEditedVideoToAlbum(
                        viewModel, { viewModel.sizeOverride?.enabled != false || viewModel.retryCount < 0 || viewModel.retryCount > 0 && FeatureConfigs.useNoWatermarkExport() },
                        file!!, activity, deleteWhenSaved,
                    )
                }
            },
            {}, activity, mutableStateOf(status), saveState,
        )(this)
    }
    LaunchedEffect(saveState.value) { ShareFinishedLambda(viewModel, activity, {}, saveState)(this) }
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.exporting_in_progress))
        (status as? Progress)?.let { Text("${(it.percent * 100).toInt()}%") }
        if (saveState.value is ExportFailed) Text(stringResource(R.string.exporting_failed))
    }
}
