/*
 * Builds the Compose pieces of the caption and export screens, along with a few plain helpers they
 * rely on. Caption cards and list items share one border rule: a selection border wins over a
 * dashed outline, and `dashedBorder` draws that outline. `ExportShotScreen` drives exporting
 * through `viewModel`: loading is keyed on the shot path, and effects react to changes in the
 * result and the status. The non-UI helpers cover error details, channel cancellation, claiming a
 * reusable cancellable continuation, counted-character text indexing and reading a build number
 * from manifest metadata. The object holds one mutable field, `dialogState`, shared by all
 * callers.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Scaffold
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import kotlin.coroutines.Continuation
import kotlin.math.ceil
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.IntRange
import kotlinx.coroutines.Active
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletedContinuation
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.REUSABLE_CLAIMED

object CaptionDialogs {

    @Composable
    fun CaptionItemCard(segment: Segment, selected: Boolean, active: Boolean, onClick: () -> Unit) {
        // The star badge is a sibling of the clickable box, so it is drawn on top of the card, not
        // inside its padding.
        Box(contentAlignment = Alignment.TopCenter) {
            val clipped = Modifier.padding(horizontal = 1.dp).clip(RoundedCornerShape(4.dp))
            // Outlined segments get no surface fill, so only the dashed border and the
            // highlight-coloured text mark them.
            val background = if (!segment.outlined) {
                Modifier.background(AppTheme.colors.surface)
            } else {
                Modifier
            }
            val outlined = segment.outlined
            // Selection is checked first, so a selected outlined segment shows the selection
            // border and never the dashed one.
            val border = if (selected) {
                Modifier.border(2.dp, AppTheme.colors.selectionBrush(), RoundedCornerShape(4.dp))
            } else if (outlined) {
                dashedBorder(2.dp, AppTheme.colors.highlight, 4.dp)
            } else {
                Modifier
            }
            Box(
                modifier = clipped.then(background).then(border)
                    .clickable { onClick() }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                var text = segment.text
                // For example, start 1200, duration 3000 and text "Hi" show as "{1200,3000}Hi".
                if (DebugSettings.isEnabled()) {
                    // In debug builds the start and duration are shown before the text
                    text = "{" + segment.start + "," + segment.duration + "}" + text
                }
                // Debug text may wrap to any number of lines so the prefix cannot push the caption
                // out of view; otherwise the text is cut to one line.
                val maxLines = if (DebugSettings.isEnabled()) Int.MAX_VALUE else 1
                val style = AppTheme.typography.body.copy(textAlign = TextAlign.Center)
                val color = if (outlined) AppTheme.colors.highlight else AppTheme.colors.textSecondary
                AppText(
                    text = text,
                    maxLines = maxLines,
                    color = color,
                    style = style,
                    fontWeight = if (outlined) FontWeights.emphasized else FontWeights.regular,
                )
            }
            if (segment.starred) {
                Image(
                    painter = painterResource(R.drawable.ic_star_12dp),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd).graphicsLayer(starBadgeLayer),
                )
            }
        }
    }

    /**
     * Shows a caption as a chip whose width follows its duration in whole seconds. For 2500 ms:
     * 2.5 rounds to 3, times 10 is 30, plus 45 gives 75.dp. For 1400 ms: 1.4 rounds to 1, giving
     * 55.dp. The ceil and round calls leave the value unchanged, because it is already an integer
     * times 10.
     */
    @Composable
    fun CaptionListItem(
        segment: Segment,
        selected: Boolean,
        onClick: () -> Unit,
    ) {
        // 大概计算每个字幕的宽度
        val width = if (segment.duration > 1000L) {
            (round(ceil((segment.duration / 1000.0).roundToInt() * 10.0)).toInt() + 45).toFloat()
        } else {
            // A duration of 1000 ms or less, including zero or a negative value, takes this 45.dp
            // width, which is the same base added to longer durations.
            45f
        }

        // Unlike the card, every list item gets the variant fill, outlined or not.
        val background = Modifier.padding(horizontal = 1.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AppTheme.colors.surfaceVariant)
        val outlined = segment.outlined
        // Same precedence as in the card: a selection border hides the dashed outline.
        val border = if (selected) {
            Modifier.border(2.dp, AppTheme.colors.selectionBrush(), RoundedCornerShape(4.dp))
        } else if (outlined) {
            dashedBorder(2.dp, AppTheme.colors.highlight, 4.dp)
        } else {
            Modifier
        }
        // The width is applied after the clip, fill, border and click modifiers, so it fixes the
        // size of the padded content and the chip follows it.
        Box(
            modifier = background.then(border)
                .clickable { onClick() }
                .padding(vertical = 8.dp)
                .width(width.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            val style = AppTheme.typography.body
            val color = if (outlined) AppTheme.colors.highlight else AppTheme.colors.textSecondary
            AppText(
                text = segment.text,
                maxLines = 1,
                color = color,
                style = style,
                fontWeight = if (outlined) FontWeights.emphasized else FontWeights.regular,
            )
        }
    }

    /**
     * Always returns three entries. For `ChannelListError` they are its code, message and details;
     * for any other throwable they are the simple class name, `toString()` and one string with the
     * cause and the full stack trace.
     */
    fun throwableDetails(e: Throwable): List<Any?> {
        if (e is ChannelListError) {
            return listOf(e.code, e.message, e.details)
        }

        return listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
        )
    }

    /**
     * The cancel button label keeps the current setting and the confirm label turns the feature
     * on. Only `onConfirm` runs on confirm; any other dismissal goes to `onDismissRequest`.
     */
    @Composable
    fun AiCaptionEnabledDialog(onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
        ConfirmDialog(
            title = stringResource(R.string.dialog_ai_caption_enabled_title),
            message = stringResource(R.string.dialog_ai_caption_enabled_message),
            onCancel = stringResource(R.string.dialog_ai_caption_keep_action),
            onConfirm = stringResource(R.string.dialog_ai_caption_turn_on_action),
            onDismissRequest = onDismissRequest,
            onConfirmRequest = onConfirm,
        )
    }



    /**
     * Scroll position lives in `state.listState`, so the list keeps its place for as long as the
     * caller keeps that state. `scrollEnabled` only blocks user gestures.
     */
    @Composable
    fun StyleList(
        modifier: Modifier,
        state: StyleListState = rememberStyleListState(),
        contentPaddingValues: PaddingValues,
        scrollEnabled: Boolean,
    ) {
        LazyColumn(
            modifier = modifier,
            state = state.listState,
            contentPadding = contentPaddingValues,
            userScrollEnabled = scrollEnabled,
        ) {
            // Items come from `state`, so the list content and the scroll state always come from
            // the same object.
            styleListItems(state)
        }
    }

    /**
     * `range` sets the slider's value range and defaults to 0 to 1. One `color` tints both the
     * thumb and the active track.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ValueSlider(
        value: Float,
        modifier: Modifier = Modifier,
        range: ClosedFloatingPointRange<Float> = 0f..1f,
        color: Color = AppTheme.colors.primary,
        steps: Int = 0,
        onValueChange: (Float) -> Unit,
    ) {
        // A negative `steps` fails here with an IllegalStateException before the slider is built.
        check(steps >= 0)

        // Turning off minimum-touch-target enforcement lets the slider take only the size its
        // modifier gives, with no extra padding added around it.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            Slider(
                value = value,
                onValueChange = onValueChange,
                modifier = modifier,
                valueRange = range,
                steps = steps,
                colors = SliderDefaults.colors(thumbColor = color, activeTrackColor = color),
            )
        }
    }

    /**
     * Shows an info button that opens a dialog with the current caption's rotation values; the
     * button does nothing when `caption` is null.
     */
    @Composable
    fun CaptionDebugInfo(modifier: Modifier = Modifier, caption: Caption?, transform: Transform?) {
        var showDialog by remember { mutableStateOf(false) }

        // The dialog is composed only while `showDialog` is true, and both of its buttons set it
        // back to false.
        if (showDialog) {
            // A null `transform` or dynamic transform is printed as "null" in the message. The
            // empty-string fallback only applies when `caption` is null, which the button already
            // prevents.
            ConfirmDialog(
                title = "Current caption",
                message = caption?.let {
                    """
                    rotation: ${transform?.rotation?.value}
                    dynamicRotation: ${it.animation.dynamicTransform?.rotation}
                    """.trimIndent()
                } ?: "",
                onConfirm = "OK",
                onDismissRequest = { showDialog = false },
                onConfirmRequest = { showDialog = false },
            )
        }

        IconButton(
            onClick = {
                if (caption != null) {
                    showDialog = true
                }
            },
            modifier = modifier,
        ) {
            Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
        }
    }

    var dialogState: DialogState? = null

    @Composable
    fun ExportShotScreen(
        viewModel: ShotExporter = viewModel(),
        exportViewModel: ShotExportViewModel = viewModel(),
        shotPath: String,
        preview: Boolean,
        onStartGenerateExportFile: (String) -> Unit,
    ) {
        // Requires the hosting context to be an AppCompatActivity; any other context throws a
        // ClassCastException.
        val activity = LocalContext.current as AppCompatActivity
        // Both flows start from the given initial values, so the first composition sees no result
        // and an Idle status.
        val exportResult by viewModel.exportResult.collectAsState(null)
        val exportStatus by viewModel.exportStatus.collectAsState(ExportStatus.Idle)

        val onExportReady: () -> Unit = { viewModel.onExportReady(activity, preview, exportViewModel) }
        val onExportFinished: () -> Unit = { viewModel.finishExport(activity) }

        // Keyed on `shotPath`, so loading runs again only when the path changes, not on every
        // recomposition.
        LaunchedEffect(shotPath) {
            viewModel.load(activity, shotPath, onStartGenerateExportFile)
        }

        // Re-runs each time the result changes. A non-null result with Idle status means the
        // export can start; with any other status the export is finished.
        LaunchedEffect(exportResult) {
            if (exportResult != null) {
                if (exportStatus == ExportStatus.Idle) onExportReady() else onExportFinished()
            }
        }

        // Every status change, including the first Idle value, is passed to the view model along
        // with the finish callback.
        LaunchedEffect(exportStatus) {
            viewModel.onStatusChanged(activity, exportStatus, onExportFinished)
        }

        // Back during a running export that has no result yet ends the export; in every other case
        // it closes the activity.
        val onBack: () -> Unit = {
            if (exportResult == null && exportStatus != ExportStatus.Idle) onExportFinished() else activity.finish()
        }
        val onAction: () -> Unit = {
            viewModel.onAction(activity, exportResult, exportStatus, onStartGenerateExportFile, onExportReady)
        }

        // The system back gesture uses the same `onBack` as the top bar, so both behave the same.
        BackHandler { onBack() }

        // The Scaffold's content padding is not used; `ExportShotContent` gets the status, the
        // result and the callbacks directly.
        Scaffold(
            topBar = { ExportTopBar(onBack = onBack) },
        ) { _ ->
            ExportShotContent(
                viewModel = viewModel,
                preview = preview,
                onAction = onAction,
                result = exportResult,
                status = exportStatus,
                activity = activity,
                onExportFinished = onExportFinished,
            )
        }
    }

    /**
     * Gives a cancel cause for a consumed channel. A null error cancels with no cause, a
     * CancellationException is passed on unchanged, and any other error is wrapped so the original
     * is kept as the cause.
     */
    fun cancelChannel(channel: ReceiveChannel<*>, e: Throwable?) {
        val cause = when {
            e == null -> null
            e is CancellationException -> e
            else -> CancellationException("Channel was consumed, consumer had failed", e)
        }
        channel.cancel(cause)
    }

    /**
     * Returns a modifier that draws a dashed rounded outline behind the content without changing
     * its layout size.
     */
    fun dashedBorder(width: Dp, color: Color, cornerRadius: Dp): Modifier {
        return Modifier.composed {
            drawBehind {
                // The dash and the gap are each twice the stroke width. For a 2.dp stroke at
                // density 3, that is a 6px stroke with 12px dashes and 12px gaps.
                val strokeWidth = width.toPx()
                drawRoundRect(
                    color = color,
                    style = Stroke(
                        width = strokeWidth,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(strokeWidth * 2, strokeWidth * 2)),
                    ),
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                )
            }
        }
    }

    /**
     * Shows a preview with a status line and action buttons, with the actions pushed to the bottom
     * of the column.
     */
    @Composable
    fun ProgressIndicatorWithLabel(
        modifier: Modifier,
        aspectRatio: Float = 1f,
        label: String = "",
        autoPlay: Boolean = false,
        overlayEnabled: Boolean = false,
        result: ExportResult? = null,
        status: ExportStatus,
        onClick: () -> Unit = {},
        onLongClick: () -> Unit = {},
    ) {
        var overlayVisible by remember { mutableStateOf(false) }
        // Wide or square previews (ratio 1 or more) use 160.dp; taller ones use 360.dp.
        val previewWidth = remember(aspectRatio) { if (aspectRatio >= 1f) 160.dp else 360.dp }
        // For ratio 1 or more, the scale is 160/360, about 0.44. For ratio 0.5, it is 360 × 0.5 /
        // 360 = 0.5, so it follows the preview's drawn width.
        val progressScale = remember(aspectRatio) {
            if (aspectRatio >= 1f) previewWidth.value / 360f else previewWidth.value * aspectRatio / 360f
        }

        Column(
            modifier = modifier.fillMaxSize().padding(top = 12.dp).padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(contentAlignment = Alignment.TopCenter) {
                // The preview reports through this callback whether the overlay should show, and
                // that drives `overlayVisible`.
                ExportPreview(label, previewWidth, autoPlay, { overlayVisible = it })
                ExportResultBadge(Modifier.align(Alignment.CenterEnd), result)
                // The overlay needs both the caller's `overlayEnabled` flag and the visibility
                // reported by the preview.
                if (overlayEnabled && overlayVisible) {
                    ExportProgressOverlay(Modifier.align(Alignment.CenterStart), progressScale)
                }
            }
            ExportStatusText(result = result, status = status)
            // The weighted spacer takes all the space left over, so `ExportActions` sits at the
            // bottom of the column.
            Spacer(Modifier.weight(1f))
            ExportActions(
                result = result,
                status = status,
                onClick = onClick,
                onLongClick = onLongClick,
            )
        }
    }

    /**
     * For example, shot id "abc" gives the key "CaptionTurnedOff_abc".
     */
    fun captionTurnedOffKey(shotId: String): String = "CaptionTurnedOff_$shotId"

    /**
     * Returns a cancellable continuation for `continuation`, reusing the one cached on a
     * dispatched continuation when it can be claimed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrCreateCancellableContinuation(continuation: Continuation<T>): CancellableContinuationImpl<T> {
        // A continuation that is not dispatched has no reuse slot, so a fresh instance is made.
        if (continuation !is DispatchedContinuation<T>) {
            return CancellableContinuationImpl(continuation, 1)
        }
        var claimed: CancellableContinuationImpl<T>? = null
        // Loops until the slot is claimed. An empty slot is marked claimed with nothing to reuse.
        // A cached instance is reused only if the compare-and-set wins; if it loses, the loop
        // reads the slot again. While the slot holds the claimed marker or a Throwable, the loop
        // keeps reading.
        claim@ while (true) {
            val state = continuation._reusableCancellableContinuation.value
            when {
                state == null -> {
                    continuation._reusableCancellableContinuation.value = REUSABLE_CLAIMED
                    break@claim
                }
                state is CancellableContinuationImpl<*> -> {
                    if (continuation._reusableCancellableContinuation.compareAndSet(state, REUSABLE_CLAIMED)) {
                        claimed = state as CancellableContinuationImpl<T>
                        break@claim
                    }
                }
                // Any other value in the slot is treated as corrupt and throws.
                state !== REUSABLE_CLAIMED && state !is Throwable ->
                    throw IllegalStateException("Inconsistent state $state")
            }
        }
        if (claimed != null) {
            val state = claimed._state.value
            // A claimed instance already completed by an idempotent resume cannot be reused, so it
            // is detached from its parent and a new instance is created instead.
            if (state is CompletedContinuation && state.idempotentResume != null) {
                claimed.detachChild()
            } else {
                // Reset to an undecided state so the continuation can be reused
                claimed._decisionAndIndex.value = 536870911
                claimed._state.value = Active
                return claimed
            }
        }
        return CancellableContinuationImpl(continuation, 2)
    }

    /**
     * Counts the characters in `range` (both ends included) that `TextRules.isCounted` accepts.
     */
    fun countCountedCharsInRange(s: String, range: IntRange): Int {
        // An empty range returns 0 before `substring`, which would throw for an out-of-bounds
        // range even when empty.
        if (range.isEmpty()) return 0
        // A non-empty range outside `s` makes `substring` throw.
        return s.substring(range)
            .filter { TextRules.isCounted(it) }
            .length
    }

    /**
     * Returns the integer `buildNumber` from the app's manifest metadata, or 0 when there is no
     * metadata.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getBuildNumber(context: Context): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and above need the `ApplicationInfoFlags` overload, and below that only the
            // deprecated int-flag overload exists; both request metadata.
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
            )
        } else {
            // A missing `buildNumber` key also gives 0, because `Bundle.getInt` returns 0 when the
            // key is absent.
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
        }.metaData?.getInt("buildNumber") ?: 0

    /**
     * Finds the nearest counted character at or before `index`.
     */
    fun lastCountedIndexBefore(index: Int, s: String): Int {
        // An index at or past the end is clamped to the last index without checking whether that
        // character is counted; an empty string gives -1.
        if (index >= s.length) return s.length - 1
        var i = index
        // For example, if the character at 5 is not counted but the one at 4 is, the result is 4.
        // A negative index skips the loop.
        while (i >= 0) {
            if (TextRules.isCounted(s[i])) return i
            i--
        }
        // When no counted character is found, the original index is returned, not -1.
        return index
    }
}
