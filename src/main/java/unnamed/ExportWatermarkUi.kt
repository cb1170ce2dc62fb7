/*
 * Builds the export screen. It collects the view model's export state and result, forwards the
 * host's lifecycle events to the view model, and loads size info for key in the background into
 * pairState. The user picks a preset from the PresetOption entries. The Export button passes the
 * chosen ExportPreviewInfo through ValueDispatchLambda into DurationCheckAction, together with the
 * shared storageWarned, watermarkState and progress holders. While the export is limited for a
 * watermark, showExportLimitBanner shows showWatermarkBadge, and tapping its close button hides it
 * by clearing showWatermark.
 */
package unnamed

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Ref

/**
 * Unscaled badge size in dp; showWatermarkBadge multiplies both by scale, so a scale of 1.5 gives
 * 180 × 64.5 dp before the 8 dp padding is added.
 */
private const val watermarkWidthDp = 120f
private const val watermarkHeightDp = 43f

/**
 * Draws the watermark image clipped to WatermarkShape and overlays a 16 dp close button, aligned
 * top start, that calls onRemoveRequest. Padding comes before size in the modifier chain, so the
 * laid-out image is 16 dp wider and taller than the scaled size, and the button covers the padding
 * and the image's top-left corner.
 */
@Composable
fun showWatermarkBadge(
    modifier: Modifier = Modifier,
    scale: Float,
    onRemoveRequest: () -> Unit
) {
    Box(
        modifier = modifier
    ) {
        Image(
            painter = painterResource(R.drawable.ic_watermark),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .clip(WatermarkShape)
                .size(
                    width = watermarkWidthDp.dp * scale,
                    height = watermarkHeightDp.dp * scale
                )
        )
        IconButton(
            onClick = { onRemoveRequest() },
            modifier = Modifier
                .align(Alignment.TopStart)
                .background(MaterialTheme.colors.surface, RemoveButtonShape)
                .size(16.dp)
        ) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
    }
}

/**
 * A change of key restarts both the lifecycle observer and the background size load. cornerRadius
 * is used only as the banner's watermark scale. sourceName, searchQuery and cornerText are shown
 * as text, and searchQuery also goes to DurationCheckAction.
 */
@Composable
fun showExportScreen(
    sourceName: String,
    searchQuery: String,
    key: String,
    cornerRadius: Float,
    cornerText: String,
    viewModel: ExportViewModel = viewModel(),
    onBack: (Any?) -> Unit
) {
    val exportState by viewModel.exportState.collectAsState()
    val exportResult by viewModel.exportResult.collectAsState(initial = null)
    // The !! here and the cast below throw if the screen is hosted without a back-press dispatcher
    // owner or outside an AppCompatActivity.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
    val activity = LocalContext.current as AppCompatActivity
    val supportFragmentManager = activity.supportFragmentManager
    val lifecycleOwner = LocalLifecycleOwner.current
    var pendingAction = PendingExportAction.Idle
    val launcher = rememberLauncherForActivityResult(ExportResultContract()) { _ ->
        pendingAction = PendingExportAction.Idle
    }
    var isLoading by remember { mutableStateOf(false) }
    // Keyed on key, so a new key removes the old observer and adds a new one; onDispose also
    // removes it when the screen leaves composition, after which the view model gets no more
    // events.
    DisposableEffect(key) {
        val observer = LifecycleEventObserver { _, event ->
            viewModel.onLifecycleEvent(event)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // The watermark is shown when the export is limited because of the watermark
    val watermarkState = remember(exportState) {
        mutableStateOf(
            exportState is ExportLimited &&
                (exportState as ExportLimited).reason == ExportLimitReason.AddWatermark
        )
    }
    var showWatermark by watermarkState
    var isDialogVisible by remember { mutableStateOf(false) }
    // Holds a Pair whose first is the original-size ExportPreviewInfo and whose second is the
    // recommended one; both are null until the background task fills them in.
    val pairState = remember { mutableStateOf<Any?>(Pair(null, null)) }
    // Shared progress value: zeroed when key changes, then handed to BackgroundTaskCoroutine and
    // to DurationCheckAction.
    val progress = remember { Ref.LongRef() }
    // The size the export is made at, and whether the low-storage warning was shown (ExportStartAction)
    var preset by remember { mutableStateOf(PresetOption.Recommended) }
    val storageWarned = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Clears progress and sizes before the run, so a new key never shows the previous key's sizes
    // and the Export button stays disabled until the new sizes arrive.
    LaunchedEffect(key) {
        progress.element = 0L
        pairState.value = Pair(null, null)
        // The sizes an encoder takes for the video at key, and its duration
        BackgroundTaskCoroutine(key, progress, pairState).run()
    }
    Scaffold { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxWidth()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = sourceName)
                Text(text = searchQuery)
            }
            Text(text = cornerText)
            showExportLimitBanner(
                modifier = Modifier.fillMaxWidth(),
                text = key,
                watermarkScale = cornerRadius,
                visible = showWatermark,
                onClick = { showWatermark = false }
            )
            // The casts here and below expect pairState to hold a Pair of ExportPreviewInfo or
            // null values; any other value makes them throw.
            val sizes = pairState.value as Pair<*, *>
            // Each preset gets a row that is selectable as a whole, and the RadioButton has
            // onClick = null so the row handles the tap. Original reads sizes.first and every
            // other option reads sizes.second, and the dimensions appear only once that info is
            // loaded.
            PresetOption.entries.forEach { option ->
                val info = (if (option == PresetOption.Original) sizes.first else sizes.second) as ExportPreviewInfo?
                Row(
                    Modifier.selectable(preset == option, role = Role.RadioButton) { preset = option },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = preset == option, onClick = null)
                    Text(stringResource(if (option == PresetOption.Original) R.string.export_preview_original else R.string.export_preview_recommended))
                    info?.let { Text(" ${it.previewSize.width} × ${it.previewSize.height}") }
                }
            }
            // The original size when chosen and known, otherwise the recommended one; the export starts once the space is checked
            Button(
                onClick = {
                    val chosen = (if (preset == PresetOption.Original) sizes.first else null) ?: sizes.second
                    ValueDispatchLambda(4) {
                        // Example: Original chosen while sizes.first is still null falls back to
                        // sizes.second. Since the button is disabled while sizes.second is null,
                        // the value passed on is non-null.
                        DurationCheckAction(
                            activity, storageWarned, watermarkState, viewModel.exportState, supportFragmentManager,
                            it as ExportPreviewInfo, searchQuery, progress,
                        )()
                    }(chosen)
                },
                enabled = sizes.second != null,
            ) {
                Text(stringResource(R.string.general_export))
            }
        }
    }
}

/**
 * Centers showWatermarkBadge inside modifier while visible and hands onClick to it as the remove
 * action. The remembered dismissed, position and pending values go back to their defaults when the
 * lifecycle owner reaches ON_DESTROY.
 */
@Composable
fun showExportLimitBanner(
    modifier: Modifier,
    text: String,
    watermarkScale: Float,
    visible: Boolean,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    var dismissed by remember { mutableStateOf(false) }
    var position by remember { mutableLongStateOf(0L) }
    var pending by remember { mutableStateOf<Any?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the observer is added once when the banner enters composition and removed
    // when it leaves.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                pending = null
                position = 0L
                dismissed = false
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (visible) {
            showWatermarkBadge(scale = watermarkScale, onRemoveRequest = onClick)
        }
    }
}
