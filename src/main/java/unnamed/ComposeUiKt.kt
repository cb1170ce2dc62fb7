/*
 * Provides shared building blocks: Compose pieces for caption-style settings and the export
 * screen, dialog wrappers, thin coroutine helpers, Android attribute id arrays, a file hash, error
 * detail lists, a mode priority check and a line lookup on a text Layout. The export composables
 * each take an ExportState and a SaveResult and derive what they show from that pair, so the
 * button, the texts and the progress indicator agree for a given pair. The settings composables
 * hold no state of their own except TextBlockEditBar's draft text, and report each change through
 * their callbacks. The caller must apply a change and pass the new values back before the UI shows
 * it.
 */
package unnamed

import android.text.Layout
import android.util.Base64
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log.Tag as LogTag
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Android attribute ids for a vector root element; if passed as a styleable array, values in the
 * result are indexed by position in this list, so reordering shifts those indices.
 */
@JvmField
val VECTOR_ATTRS: IntArray = intArrayOf(android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode, android.R.attr.viewportWidth, android.R.attr.viewportHeight)

/**
 * Attribute ids for a group element (name, pivot, scale, rotation, translation), indexed by
 * position in the same way.
 */
@JvmField
val GROUP_ATTRS: IntArray = intArrayOf(android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY)

/**
 * Attribute ids for a path element: fill, stroke, trim and alpha settings plus the path data
 * itself.
 */
@JvmField
val PATH_ATTRS: IntArray = intArrayOf(android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData, android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart, android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap, android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType)

/**
 * Attribute ids for a clip-path element, which only carries a name and path data.
 */
@JvmField
val CLIP_PATH_ATTRS: IntArray = intArrayOf(android.R.attr.name, android.R.attr.pathData)

val DownloadEntry.uriScheme: String
    get() =
        url.substringBefore("://")

/**
 * Delegates to launch with the same defaults; the Job is returned at once and the block runs
 * according to start.
 */
fun CoroutineScope.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch(context, start, block)

/**
 * Reads LocalDensity, so it can only be called during composition; at density 2.5, 100 px becomes
 * 40 dp.
 */
@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }

/**
 * Blocks the calling thread until block and its children finish and returns the block's result; an
 * interrupt while waiting surfaces as InterruptedException.
 */
@Throws(InterruptedException::class)
fun <T> runBlockingCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T,
): T {
    return runBlocking(context, block)
}

/**
 * Rethrows VirtualMachineError (for example OutOfMemoryError or StackOverflowError), ThreadDeath
 * and LinkageError, and returns normally for anything else, so a catch-all handler can call this
 * first and then treat the rest as ordinary failures.
 */
fun throwIfFatal(e: Throwable) {
    if (e is VirtualMachineError) {
        throw e
    }
    if (e is ThreadDeath) {
        throw e
    }
    if (e is LinkageError) {
        throw e
    }
}

/**
 * Copies every property one-to-one into a CaptionStyle; each argument is named, so same-typed
 * neighbours such as offsetX and offsetY or boxWidth and boxHeight cannot be swapped by parameter
 * order.
 */
fun TextStyleSource.toCaptionStyle(): CaptionStyle =
    CaptionStyle(
        fontSize = fontSize,
        strokeWidth = strokeWidth,
        offsetX = offsetX,
        offsetY = offsetY,
        boxWidth = boxWidth,
        boxHeight = boxHeight,
        maxLines = maxLines,
        wordsPerLine = wordsPerLine,
        strokeThickness = strokeThickness,
        backgroundColor = backgroundColor,
        textColor = textColor,
        padding = padding,
        animationType = animationType,
        fontName = fontName,
        strokeType = strokeType,
        alignment = alignment,
        activeWordHighlight = activeWordHighlight,
        capitalization = capitalization,
        position = position,
        layout = layout,
        shadow = shadow,
        fontWeight = fontWeight,
        highlight = highlight,
        textEffect = textEffect,
        fontPath = fontPath,
        templateId = templateId,
        presetName = presetName,
        keywords = keywords,
        isBackgroundEnabled = isBackgroundEnabled,
        isItalic = isItalic,
        isUnderline = isUnderline,
    )

/**
 * A null cause makes coroutines create a default CancellationException; the call returns without
 * waiting for the job or its children to finish.
 */
fun cancelJob(job: Job) {
    job.cancel(null)
}

/**
 * Suspends until block completes in the merged context and returns its result; an exception from
 * block is rethrown to the caller.
 */
suspend fun <T> withCoroutineContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T,
): T = withContext(context, block)

/**
 * Lets other coroutines on the same dispatcher run, and throws CancellationException if the
 * current job has already been cancelled.
 */
suspend fun yieldCoroutine(): Unit = yield()

/**
 * Shows one option per ActiveWordAnimation entry, in declaration order, skipping any in
 * hiddenAnimations. Each option is a 75x56 dp button with no text of its own and a 76 dp caption
 * below it. The selection is decided by equality with selectedAnimation. The selector keeps no
 * state, so a click only calls onAnimationSelected and the highlight moves when the caller passes
 * the new selection back.
 */
@Composable
fun ActiveWordAnimationSelector(
    modifier: Modifier = Modifier,
    selectedAnimation: ActiveWordAnimation,
    hiddenAnimations: List<ActiveWordAnimation>,
    onAnimationSelected: (ActiveWordAnimation) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (animation in ActiveWordAnimation.entries) {
            if (!hiddenAnimations.contains(animation)) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    OptionButton(
                        modifier = Modifier.width(75.dp).height(56.dp),
                        text = "",
                        textStyle = AppTheme.typography.button,
                        selected = selectedAnimation == animation,
                        onClick = { onAnimationSelected(animation) },
                    )
                    AppText(
                        text = stringResource(animation.stringId),
                        modifier = Modifier.padding(top = 4.dp).width(76.dp),
                        color = AppTheme.colors.textTertiary,
                        style = AppTheme.typography.caption,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Lays out a switch row on the left and an optional colour swatch pushed to the right edge by a
 * weighted spacer.
 */
@Composable
fun ColorSettingRow(
    @StringRes titleId: Int,
    enabled: Boolean,
    color: Color,
    onEnabledChange: (Boolean) -> Unit,
    onColorClick: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val title = stringResource(titleId)
        SwitchSettingRow(
            title = title,
            checked = enabled,
            onCheckedChange = { onEnabledChange(it) },
        )
        Spacer(Modifier.weight(1f))
        // The swatch appears only while the switch is on and a real colour is set;
        // Color.Unspecified hides it even when enabled.
        if (enabled && color != Color.Unspecified) {
            ColorSwatch(
                color = color,
                onClick = { onColorClick() },
            )
        }
    }
}

/**
 * Picks the button label from the export and save results: completed and saved gives Done,
 * completed but save failed gives Retry, and export failed gives Retry. Every other pair, such as
 * an export still in progress or completed with no save result yet, yields an empty label. An
 * empty label means no button is drawn at all.
 */
@Composable
fun ExportActionButton(
    modifier: Modifier = Modifier,
    exportState: ExportState? = null,
    saveResult: SaveResult? = null,
    onDoneClick: () -> Unit = {},
    onRetryClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // Keyed on both inputs, so the string lookup reruns only when the export state or the save
    // result changes.
    val buttonText = remember(exportState, saveResult) {
        var text = ""
        if (exportState is ExportCompleted) {
            if (saveResult is SaveSucceeded) {
                text = context.getString(R.string.general_done)
            } else if (saveResult is SaveFailed) {
                text = context.getString(R.string.general_retry)
            }
        } else if (exportState is ExportFailed) {
            text = context.getString(R.string.general_retry)
        }
        text
    }
    if (buttonText.isNotEmpty()) {
        TextButton(
            onClick = {
                if (exportState is ExportFailed || saveResult is SaveFailed) {
                    onRetryClick()
                } else {
                    onDoneClick()
                }
            },
            modifier = modifier
                .padding(bottom = 60.dp)
                .background(AppTheme.colors.primaryGradient(), RoundedCornerShape(8.dp)),
            contentPadding = PaddingValues(40.dp, 12.dp, 40.dp, 12.dp),
        ) {
            Text(text = buttonText)
        }
    }
}

/**
 * Derives a headline and a message from the same state pair used by ExportActionButton. The title
 * starts as "in progress" and only moves to finished or failed once the outcome is known. The
 * message falls back to the generic exporting text for anything unrecognised.
 */
@Composable
fun ExportStatusTexts(
    modifier: Modifier = Modifier,
    exportState: ExportState? = null,
    saveResult: SaveResult? = null,
) {
    val context = LocalContext.current
    val title = remember(exportState, saveResult) {
        // Default kept when the export is completed but no save result has arrived yet, so the
        // title still reads as in progress until saving finishes.
        var titleId = R.string.exporting_in_progress
        if (exportState is ExportCompleted) {
            if (saveResult is SaveSucceeded) {
                titleId = R.string.exporting_finished
            } else if (saveResult is SaveFailed) {
                titleId = R.string.exporting_failed
            }
        } else if (exportState is ExportFailed) {
            titleId = R.string.exporting_failed
        }
        context.getString(titleId)
    }
    val message = remember(exportState, saveResult) {
        if (exportState is ExportCompleted) {
            // A successful save leaves the message empty, but the second AppText is still composed
            // with its top padding.
            when (saveResult) {
                is SaveSucceeded -> ""
                is SaveFailed -> context.getString(R.string.export_save_failed_message)
                else -> context.getString(R.string.exporting_message)
            }
        } else if (exportState is ExportFailed) {
            // Only the insufficient-storage error code gets a dedicated message; every other
            // failure code shows the generic exporting message under the failed title.
            context.getString(
                if (exportState.code == ExportErrorCode.InsufficientStorageSpace.value) {
                    R.string.export_failed_not_enough_space_message
                } else {
                    R.string.exporting_message
                }
            )
        } else {
            context.getString(R.string.exporting_message)
        }
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppText(
            text = title,
            modifier = Modifier.padding(top = 24.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline,
        )
        AppText(
            text = message,
            modifier = Modifier.padding(top = 12.dp),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Renders exactly one of a percentage text or an info icon, or nothing for a null or unrecognised
 * state.
 */
@Composable
fun ExportProgressIndicator(
    modifier: Modifier = Modifier,
    exportState: ExportState? = null,
) {
    if (exportState is ExportProgress || exportState is ExportCompleted) {
        // toInt truncates toward zero, so a progress of 0.456 shows "45%" and 0.999 shows "99%"; a
        // completed export always shows "100%".
        val progressText = (if (exportState is ExportProgress) (exportState.progress * 100).toInt() else 100).toString() + "%"
        Text(
            text = progressText,
            modifier = modifier,
            color = AppTheme.colors.onMedia,
            style = AppTheme.typography.display,
        )
    } else if (exportState is ExportFailed) {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            modifier = modifier.size(48.dp),
            tint = AppTheme.colors.surface,
        )
    }
}

/**
 * Loads a local file preview with Coil, cropped to fill a rounded box of the given height and
 * dimmed by a translucent overlay.
 */
@Composable
fun ExportPreviewImage(
    imagePath: String = "",
    height: Dp = 160.dp,
    mirrored: Boolean = false,
    onImageState: (AsyncImagePainter.State) -> Unit = {},
) {
    val context = LocalContext.current
    // The request is rebuilt only when imagePath changes, so recompositions for other reasons do
    // not restart the load.
    val request = remember(imagePath) {
        ImageRequest.Builder(context)
            .data(File(imagePath))
            .build()
    }
    Box(Modifier.height(height).clip(RoundedCornerShape(8.dp))) {
        // A horizontal scale of -1 mirrors the image around its centre while the vertical scale
        // stays at 1; onState receives each loading, success or error state.
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().scale(if (mirrored) -1f else 1f, 1f),
            onState = onImageState,
            contentScale = ContentScale.Crop,
        )
        // Drawn after the image, so the overlay colour sits on top of it within the same rounded
        // clip.
        Box(Modifier.fillMaxSize().background(AppTheme.colors.overlay, RectangleShape))
    }
}

/**
 * Draws the watermark drawable at WatermarkSize multiplied by scale; with scale 0.5 both sides are
 * halved. The 8 dp padding comes before size in the chain, so it adds space around the scaled
 * image rather than shrinking it.
 */
@Composable
fun Watermark(
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    Image(
        painter = painterResource(R.drawable.ic_watermark),
        contentDescription = null,
        modifier = modifier
            .padding(8.dp)
            .size(WatermarkSize.width * scale, WatermarkSize.height * scale),
    )
}

/**
 * Builds the scrolling settings page for active-word emphasis: a region card that opens a picker,
 * style options when a region is chosen, and an animation selector when the region and position
 * allow it. Every change goes out through the callbacks; the only state read from
 * ActiveTextEmphasisState is region, position and animation. The page reflects a change only after
 * the caller updates that state.
 */
@Composable
fun ActiveTextEmphasisSettings(
    modifier: Modifier = Modifier,
    state: ActiveTextEmphasisState,
    onPickColorRequest: (Int) -> Unit,
    onSwitchValueChanged: (Int, Boolean) -> Unit,
    onBackgroundRadiusChanged: (Int) -> Unit,
    onWordStrokeThicknessChanged: (Int) -> Unit,
    onActiveWordRegionSelected: (ActiveWordRegion) -> Unit,
    onActiveWordAnimationSelected: (ActiveWordAnimation) -> Unit,
) {
    // Requires the composition's context to be an AppCompatActivity; the cast throws otherwise.
    // Its fragment manager hosts the region picker.
    val fragmentManager = (LocalContext.current as AppCompatActivity).supportFragmentManager
    // Both availability flags are recomputed on every recomposition from the current region,
    // position and animation values.
    val animationAvailable = isAnimationAvailable(state.region, state.position.value)
    val colorSettingsEnabled = isColorSettingAvailable(state.region, state.position.value, state.animation.value)
    // Line emphasis can't use the bounce animation
    val hiddenAnimations = remember(state.region) {
        // Keyed on the region, so the hidden list is rebuilt only when the region changes.
        mutableStateOf(if (state.region == ActiveWordRegion.Line) listOf(ActiveWordAnimation.Bounce) else emptyList())
    }
    Column(modifier.verticalScroll(rememberScrollState())) {
        AppText(
            text = stringResource(R.string.caption_settings_style_active_text_emphasis),
            modifier = Modifier.padding(top = 16.dp),
            style = AppTheme.typography.title,
        )
        SettingsCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .clickable {
                    // Passes both the region and animation callbacks, so the picker can report
                    // either kind of change.
                    showActiveWordRegionPicker(fragmentManager, state, onActiveWordRegionSelected, onActiveWordAnimationSelected)
                },
        ) {
            ActiveWordRegionItem(region = state.region)
        }
        // Style options are hidden entirely while no region is chosen; colorSettingsEnabled
        // decides which of them are interactive.
        if (state.region != ActiveWordRegion.None) {
            AppText(
                text = stringResource(R.string.clip_active_text_emphasis_style),
                modifier = Modifier.padding(top = 16.dp),
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.caption,
            )
            SettingsCard(modifier = Modifier.padding(top = 8.dp)) {
                ActiveTextEmphasisStyleOptions(
                    state,
                    onPickColorRequest,
                    colorSettingsEnabled,
                    onSwitchValueChanged,
                    onBackgroundRadiusChanged,
                    onWordStrokeThicknessChanged,
                )
            }
        }
        if (animationAvailable) {
            AppText(
                text = stringResource(R.string.caption_settings_item_animation),
                modifier = Modifier.padding(top = 16.dp),
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.caption,
            )
            // The selector reads hiddenAnimations, so Bounce is never offered for line emphasis.
            ActiveWordAnimationSelector(
                modifier = Modifier.padding(top = 8.dp),
                selectedAnimation = state.animation.value,
                hiddenAnimations = hiddenAnimations.value,
                onAnimationSelected = { onActiveWordAnimationSelected(it) },
            )
        }
        Spacer(Modifier.height(28.dp))
    }
}

/**
 * Edit bar for one text block. A draft is remembered without a key, so it is seeded once from
 * block.text, or empty for a placeholder block. It keeps its typed value even if a different block
 * is passed in while the bar stays composed. Every keystroke updates the draft and calls
 * onTextChange. The keyboard Done action and the check button both clear focus and then call
 * onEdit with the draft.
 */
@Composable
fun TextBlockEditBar(
    block: TextBlock,
    bottomPadding: Int,
    onEdit: (String) -> Unit,
    onTextChange: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val text = remember { mutableStateOf(if (block.isPlaceholder) "" else block.text) }
    // Keyed on Unit, so focus is requested once when the bar first enters composition, which
    // brings up the keyboard.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // bottomPadding arrives in pixels and is converted with pxToDp. The padding comes before
    // height(70.dp), so the bar is 70 dp plus that inset. The background is applied first, so it
    // also fills the inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface, RectangleShape)
            .padding(bottom = pxToDp(bottomPadding))
            .height(70.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field all width left after the fixed 56 dp check button.
        Box(
            Modifier
                .weight(1f)
                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                .height(38.dp)
                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(8.dp))
                .padding(horizontal = 15.dp, vertical = 9.dp)
        ) {
            BasicTextField(
                value = text.value,
                onValueChange = {
                    text.value = it
                    onTextChange(it)
                },
                modifier = Modifier.fillMaxSize().focusRequester(focusRequester),
                textStyle = AppTheme.typography.title.copy(color = AppTheme.colors.textPrimary),
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.clearFocus()
                    onEdit(text.value)
                }),
                singleLine = true,
                cursorBrush = SolidColor(AppTheme.colors.textPrimary),
            )
        }
        IconButton(
            onClick = {
                focusManager.clearFocus()
                onEdit(text.value)
            },
            modifier = Modifier.fillMaxHeight().width(56.dp),
        ) {
            Icon(Icons.Filled.Check, contentDescription = null)
        }
    }
}

/**
 * Wraps AppTextField with a rounded background, at most two lines, and a placeholder that is drawn
 * only while the current text is empty.
 */
@Composable
fun PlaceholderTextField(
    modifier: Modifier,
    placeholder: String,
    value: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
) {
    AppTextField(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(8.dp)),
        value = value,
        maxLines = 2,
        placeholder = {
            if (value.text.isEmpty()) {
                Text(text = placeholder)
            }
        },
        onValueChange = onValueChanged,
    )
}

/**
 * Convenience over ContentDialog for a plain text body. Cancel and confirm default to
 * onDismissRequest, and the default properties ignore taps outside the dialog.
 */
@Composable
fun MessageDialog(
    properties: DialogProperties = DialogProperties(dismissOnClickOutside = false),
    title: String? = null,
    text: String,
    cancelBtnText: String? = null,
    confirmBtnText: String,
    confirmBtnColor: Color? = null,
    onDismissRequest: () -> Unit,
    onCancelClick: () -> Unit = onDismissRequest,
    onConfirmClick: () -> Unit = onDismissRequest,
) {
    ContentDialog(
        properties = properties,
        title = title,
        content = { Text(text = text) },
        cancelBtnText = cancelBtnText,
        confirmBtnText = confirmBtnText,
        confirmBtnColor = confirmBtnColor,
        onDismissRequest = onDismissRequest,
        onCancelClick = onCancelClick,
        onConfirmClick = onConfirmClick,
    )
}

/**
 * Both buttons go into the AlertDialog confirm slot inside one Row, so cancel, when cancelBtnText
 * is not null, appears directly left of confirm. A null title passes a null slot, so no title area
 * is reserved. A null confirmBtnColor becomes Color.Unspecified, which lets the Text use its
 * inherited colour.
 */
@Composable
fun ContentDialog(
    properties: DialogProperties = DialogProperties(dismissOnClickOutside = false),
    title: String? = null,
    content: @Composable () -> Unit,
    cancelBtnText: String? = null,
    confirmBtnText: String,
    confirmBtnColor: Color? = null,
    onDismissRequest: () -> Unit,
    onCancelClick: () -> Unit = onDismissRequest,
    onConfirmClick: () -> Unit = onDismissRequest,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Row {
                if (cancelBtnText != null) {
                    TextButton(onClick = onCancelClick) {
                        Text(text = cancelBtnText)
                    }
                }
                TextButton(onClick = onConfirmClick) {
                    Text(text = confirmBtnText, color = confirmBtnColor ?: Color.Unspecified)
                }
            }
        },
        title = title?.let { { Text(text = it) } },
        text = { content() },
        shape = RoundedCornerShape(16.dp),
        backgroundColor = AppTheme.colors.surfaceVariant,
        properties = properties,
    )
}

/**
 * usePlatformDefaultWidth = false lets the dialog window span the full screen. A full-size Box
 * then centres the content and, when dismissOnClickOutside is true, calls onDismissRequest on taps
 * that reach it.
 */
@Composable
fun AppDialog(
    modifier: Modifier = Modifier,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .clickable(enabled = dismissOnClickOutside, onClick = onDismissRequest),
            contentAlignment = Alignment.Center,
        ) {
            Column(modifier) {
                content()
            }
        }
    }
}

/**
 * Neither back nor outside taps close it, and its dismiss callback does nothing, so it stays until
 * the caller stops composing it.
 */
@Composable
fun ProgressDialog(message: String) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator()
            Text(text = message)
        }
    }
}

/**
 * Produces a single SHA-256 digest over the bytes of all files concatenated in list order, so the
 * result depends on content and order but not on where the file boundaries fall. An empty list
 * hashes empty input. The 32-byte digest is encoded as URL-safe Base64 without padding or line
 * breaks, giving 43 characters.
 */
@Throws(IOException::class, NoSuchAlgorithmException::class)
fun sha256Base64(files: List<File>): String {
    // Looked up by the name "SHA256"; a provider without that name makes this throw
    // NoSuchAlgorithmException, which the function declares.
    val digest = MessageDigest.getInstance("SHA256")
    val buffer = ByteArray(8192)
    for (file in files) {
        // use closes each stream even when a read throws; the IOException still propagates and no
        // partial result is returned.
        FileInputStream(file).use { stream ->
            var read: Int
            do {
                // read returns -1 at end of stream, which ends the loop; a zero-length read adds
                // nothing and just loops again.
                read = stream.read(buffer)
                if (read > 0) {
                    digest.update(buffer, 0, read)
                }
            } while (read != -1)
        }
    }
    // The flags combine as a bit mask: URL_SAFE swaps '+' and '/' for '-' and '_', NO_PADDING
    // drops trailing '=' and NO_WRAP keeps it on one line.
    return Base64.encodeToString(digest.digest(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}

/**
 * One row of the region picker. A null region shows the generic "none" label. A selected row is
 * bold and shows a check icon.
 */
@Composable
fun ActiveWordRegionItem(
    region: ActiveWordRegion? = null,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    val labelId = remember(region) { region?.stringId ?: R.string.general_none }
    // clickable comes before padding and height, so the whole padded 40 dp row is the touch
    // target.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 4.dp)
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppText(
            text = stringResource(labelId),
            modifier = Modifier.weight(1f),
            style = if (selected) AppTheme.typography.bodyBold else AppTheme.typography.body,
        )
        if (selected) {
            // Color.Unspecified as tint keeps the drawable's own gradient colours instead of
            // tinting it a single colour.
            Icon(
                painter = painterResource(R.drawable.ic_check_gradient),
                contentDescription = null,
                modifier = Modifier.padding(end = 2.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Emits the colour row and, while enabled, a radius slider from 1 to 30 as siblings directly into
 * the caller's layout, with no container of their own.
 */
@Composable
fun BackgroundColorSettings(
    enabled: Boolean,
    color: Color,
    radius: Int,
    onEnabledChange: (Boolean) -> Unit,
    onColorClick: () -> Unit,
    onRadiusChange: (Int) -> Unit,
) {
    ColorSettingRow(R.string.general_background_color, enabled, color, onEnabledChange, onColorClick)
    if (enabled) {
        SliderSettingRow(
            title = stringResource(R.string.caption_settings_style_decoration_radius),
            value = radius,
            valueRange = 1f..30f,
            color = AppTheme.colors.accent,
            onValueChange = { onRadiusChange(it) },
        )
    }
}

/**
 * Same pattern as BackgroundColorSettings, but the thickness slider runs from 0 to 30.
 */
@Composable
fun StrokeColorSettings(
    enabled: Boolean,
    color: Color,
    thickness: Int,
    onEnabledChange: (Boolean) -> Unit,
    onColorClick: () -> Unit,
    onThicknessChange: (Int) -> Unit,
) {
    ColorSettingRow(R.string.tedit_stroke_color, enabled, color, onEnabledChange, onColorClick)
    if (enabled) {
        SliderSettingRow(
            title = stringResource(R.string.caption_settings_color_settings_stroke_thickness),
            value = thickness,
            valueRange = 0f..30f,
            color = AppTheme.colors.accent,
            onValueChange = { onThicknessChange(it) },
        )
    }
}

/**
 * Always returns three entries. An AppException gives its code, message and details. Any other
 * throwable gives its simple class name, its toString, and one string joining its cause with the
 * full stack trace. A null cause prints as "Cause: null".
 */
fun errorDetails(e: Throwable): List<Any?> =
    if (e is AppException) {
        listOf(e.errorCode, e.message, e.details)
    } else {
        listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e),
        )
    }

/**
 * Delegates to async; with CoroutineStart.LAZY the block does not run until the Deferred is
 * started or awaited.
 */
fun <T> CoroutineScope.asyncCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T,
): Deferred<T> = async(context, start, block)

/**
 * True for exactly the three values 2, 7 and 3, and false for every other mode.
 */
fun isPrimaryMode(mode: Int): Boolean = mode == 2 || mode == 7 || mode == 3

/**
 * Checks run top-down and the first match wins. 5 beats every other mode, and 6 beats all but 6
 * and 5. 4 beats all but 4, 3 beats 2, 7, 1 and 8, and 2 beats 1 and 8. Equal modes never win, and
 * modes such as 1, 7 or 8 never have priority over anything. Example: (3, 7) returns true while
 * (7, 3) returns false, and (4, 5) and (5, 4) both return true.
 */
fun hasPriorityOver(mode: Int, other: Int): Boolean {
    if (mode == 5 && other != 5) {
        return true
    }
    if (mode == 6 && other != 6 && other != 5) {
        return true
    }
    if (mode == 4 && other != 4) {
        return true
    }
    if (mode == 3 && (other == 2 || other == 7 || other == 1 || other == 8)) {
        return true
    }
    return mode == 2 && (other == 1 || other == 8)
}

// Past the last line the last line's index is returned, -1 for an empty layout
fun Layout.lineIndexForOffset(offset: Int): Int {
    // A negative offset is rejected before the scan and returns -1.
    if (offset < 0) {
        return -1
    }
    var lineIndex = -1
    for (line in 0 until lineCount) {
        if (offset <= getLineEnd(line) - 1) {
            AppLog.d(LogTag.Hover, "matchedLineIndex=%d", line)
            return line
        }
        lineIndex = line
    }
    return lineIndex
}
