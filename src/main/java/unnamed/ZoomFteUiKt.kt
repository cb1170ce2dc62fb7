/*
 * Builds a full-screen Compose editor for a zoom keyframe: a video preview where the user picks a
 * point and a scale, a percent readout, a hint overlay that can be dismissed for good, and a panel
 * to choose gradual or instant easing. ZoomFteDialog owns all the state and passes values and
 * change callbacks down to ZoomPreview and the private helpers here, which keep no state of their
 * own. On confirm, the chosen point is divided by the last preview size reported through
 * onSizeChange, and the mode, point and scale go to onConfirm. System back calls onCancel, and the
 * back arrow sends a back press through the dispatcher.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R

/**
 * There is one storage key per dialog variant, and each key names its own ignored_dialog flag, so
 * dismissing the zoom-in hint leaves the zoom-out and edit hints showing.
 */
private val zoomInKey = Constant.Key.FTE_ZOOM_IN

private val zoomOutKey = Constant.Key.FTE_ZOOM_OUT

private val zoomEditKey = Constant.Key.FTE_ZOOM_EDIT

private fun solveScaleStart(startScale: Float, endScale: Float, durationMicros: Int): Float {
    check(durationMicros > 0)
    val durationMicrosFloat = durationMicros.toFloat()

    val a = -durationMicrosFloat / 2f - startScale
    val b = -durationMicros * endScale / 2f

    return (a - b) / (durationMicrosFloat * endScale)
}

private fun solveScaleEnd(startScale: Float, endScale: Float, durationMicros: Int): Float {
    check(durationMicros > 0)
    val durationMicrosFloat = durationMicros.toFloat()

    val a = -durationMicrosFloat / 2f - startScale
    val b = -durationMicros * endScale / 2f

    return (a - b) / (durationMicrosFloat * endScale)
}

/**
 * Every state starts from keyframeGroup when editing and from isZoomIn otherwise. These remember
 * blocks have no keys, so later changes to the parameters do not reset the picked mode, point or
 * scale while this composable stays in composition.
 */
@Composable
fun ZoomFteDialog(
    timeMicros: Long,
    videoPath: String,
    percent: Float,
    isZoomIn: Boolean,
    keyframeGroup: KeyframeGroup? = null,
    onCancel: () -> Unit,
    onConfirm: (EasingMode, Offset, Float) -> Unit
) {
    BackHandler { onCancel() }
    // Editing takes precedence: with a keyframeGroup the edit key is used whatever isZoomIn says.
    val key =
        if (keyframeGroup != null) zoomEditKey
        else if (isZoomIn) zoomInKey else zoomOutKey
    var shouldDisplayHintState by remember {
        // The hint shows unless the "ignored_dialog" flag for this key is stored as true. A
        // missing flag reads as false, so the hint shows. Tapping the hint away stores the flag.
        mutableStateOf(!(MmkvStorage.getStored("ignored_dialog/$key", false) as Boolean))
    }
    // An existing group maps fromStart true to Gradual and false to Instant, and a new zoom starts
    // as Gradual.
    var zoomModeState by remember {
        mutableStateOf(
            if (keyframeGroup != null)
                if (keyframeGroup.fromStart) EasingMode.Gradual else EasingMode.Instant
            else EasingMode.Gradual
        )
    }
    // The point uses the same units as the preview size reported by onSizeChange, since confirm
    // divides one by the other; it starts at the origin.
    var renderPointState by remember { mutableStateOf(Offset.Zero) }
    // Editing resumes from the x scale of the group's last keyframe, and last() throws
    // NoSuchElementException if keyframes is empty. A new zoom-in starts at 1.1764705 and a new
    // zoom-out at 1.0.
    var scaleState by remember {
        mutableFloatStateOf(
            if (keyframeGroup != null) keyframeGroup.keyframes.last().transform.scale.x
            else if (isZoomIn) 1.1764705f else 1.0f
        )
    }
    // These hold the last size reported by ZoomPreview; both stay 0 until the first onSizeChange
    // call.
    var previewWidthState by remember { mutableIntStateOf(0) }
    var previewHeightState by remember { mutableIntStateOf(0) }
    val context = LocalContext.current
    // The back button is drawn after the Column, so it sits on top of the preview's top-left
    // corner.
    Box {
        Column(modifier = Modifier.fillMaxSize().background(themeColors().background)) {
            // weight(1f) gives the preview all the height left over once the mode panel below has
            // been measured.
            BoxWithConstraints(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                ZoomPreview(
                    context = context,
                    videoPath = videoPath,
                    timeMicros = timeMicros,
                    keyframeGroup = keyframeGroup,
                    renderPoint = renderPointState,
                    scale = scaleState,
                    onRenderPointChange = { point -> renderPointState = point },
                    onScaleChange = { newScale -> scaleState = newScale },
                    onSizeChange = { width, height ->
                        previewWidthState = width
                        previewHeightState = height
                    }
                )
                ZoomPercentText(
                    modifier = Modifier.align(Alignment.TopEnd),
                    percent = percent
                )
                if (shouldDisplayHintState) {
                    // In edit mode key is zoomEditKey, so this argument is false and the zoom-out
                    // image shows even when isZoomIn was true.
                    ZoomHintImage(
                        modifier = Modifier.clickable {
                            shouldDisplayHintState = false
                            MmkvStorage.putStored("ignored_dialog/$key", true)
                        },
                        isZoomIn = key == zoomInKey
                    )
                }
            }
            // Confirm divides the point by the preview size: point (300, 200) in a 600 by 400
            // preview gives Offset(0.5, 0.5). If no size has been reported yet, the Float division
            // by 0 yields NaN or infinity.
            ZoomModeSelector(
                zoomMode = zoomModeState,
                onSelectItem = { zoomMode ->
                    zoomModeState = zoomMode
                },
                onConfirm = {
                    onConfirm(
                        zoomModeState,
                        Offset(
                            renderPointState.x / previewWidthState,
                            renderPointState.y / previewHeightState
                        ),
                        scaleState
                    )
                }
            )
        }
        ZoomBackButton(
            modifier = Modifier
                .topBarPadding()
                .align(Alignment.TopStart)
                .padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

/**
 * The highlighted option comes only from zoomMode, so a tap shows only after the caller stores the
 * value passed to onSelectItem and recomposes.
 */
@Composable
private fun ZoomModeSelector(
    zoomMode: EasingMode,
    onSelectItem: (EasingMode) -> Unit,
    onConfirm: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().background(Color.DarkGray)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppText(
                text = stringResource(R.string.tedit_zoom_motion),
                modifier = Modifier.padding(start = 16.dp),
                color = themeColors().text,
                style = themeTypography().title
            )
            // The spacer takes all the free width, so the check button sits at the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            IconButton(onClick = { onConfirm() }) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ZoomModeOption(
                checked = zoomMode == EasingMode.Gradual,
                label = stringResource(R.string.tedit_zoom_gradual),
                onClick = {
                    onSelectItem(EasingMode.Gradual)
                }
            )
            ZoomModeOption(
                checked = zoomMode == EasingMode.Instant,
                label = stringResource(R.string.tedit_zoom_instant),
                onClick = {
                    onSelectItem(EasingMode.Instant)
                }
            )
        }
    }
}

/**
 * The checked option gets an outline border and its click is disabled, so tapping the current mode
 * again never calls onClick. clip comes before clickable, so the press ripple stays inside the
 * rounded corners.
 */
@Composable
private fun ZoomModeOption(
    checked: Boolean,
    label: String,
    onClick: () -> Unit
) {
    AppText(
        text = label,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = !checked, onClick = { onClick() })
            .then(
                if (checked)
                    Modifier.border(
                        width = 1.dp,
                        color = themeColors().outline,
                        shape = RoundedCornerShape(8.dp)
                    )
                else Modifier
            )
            .background(themeColors().background)
            .width(168.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = themeTypography().label,
        textAlign = TextAlign.Center
    )
}

/**
 * This sends a back press through the activity's dispatcher rather than calling a callback, so
 * enabled back callbacks, such as ZoomFteDialog's BackHandler, handle it as they would the system
 * back key. With no dispatcher owner in composition, the tap does nothing.
 */
@Composable
private fun ZoomBackButton(modifier: Modifier) {
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = null,
        modifier = modifier
            .clickableNoRipple { dispatcher?.onBackPressed() }
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x99000000))
            .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
        tint = Color.White
    )
}

/**
 * The caller's modifier, which carries the dismiss click, comes before fillMaxSize, so the whole
 * translucent scrim over the preview is the tap target.
 */
@Composable
private fun ZoomHintImage(
    modifier: Modifier,
    isZoomIn: Boolean
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0x80000000)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                bitmap = ImageBitmap.imageResource(
                    if (isZoomIn) R.drawable.img_fte_zoom_in
                    else R.drawable.img_fte_zoom_out
                ),
                contentDescription = null,
                tint = Color.White
            )
            AppText(
                text = stringResource(R.string.fte_zoom_description),
                style = themeTypography().body,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * This shows 100 divided by the square of percent: percent 0.5 gives 400.00% and percent 1 gives
 * 100.00%. format uses the default locale, so the decimal separator may be a comma, and percent 0
 * divides by zero and prints Infinity%.
 */
@Composable
private fun ZoomPercentText(
    modifier: Modifier,
    percent: Float,
) {
    val zoom = 100f / (percent * percent)
    AppText(
        text = "%.2f%%".format(zoom),
        modifier = modifier.padding(16.dp),
        style = themeTypography().caption.copy(color = Color.White)
    )
}
