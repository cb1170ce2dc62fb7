/*
 * Shows one frame of the video at a given time and reports pan and pinch gestures, without holding
 * any view state of its own. The frame is decoded once for each path and time pair and kept across
 * recompositions. Gestures only call onRenderPointChange and onScaleChange, so the picture moves
 * only when the caller passes the new values back in as renderPoint and scale. The box's pixel
 * size goes out through onSizeChange, so the caller knows the area that renderPoint lies in.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged

/**
 * The manual zoom's preview: the video's frame at [timeMicros], scaled by [scale] about
 * [renderPoint]; a drag moves the point and a pinch changes the scale (never below 1).
 */
@Composable
fun ZoomPreview(
    context: Context,
    videoPath: String,
    timeMicros: Long,
    keyframeGroup: KeyframeGroup?,
    renderPoint: Offset,
    scale: Float,
    onRenderPointChange: (Offset) -> Unit,
    onScaleChange: (Float) -> Unit,
    onSizeChange: (Int, Int) -> Unit,
) {
    // Keyed on videoPath and timeMicros, so a new frame is decoded only when one of them changes.
    // Any failure gives null, and then nothing is drawn over the black box.
    val frame: Bitmap? = remember(videoPath, timeMicros) {
        // release runs in finally, so the retriever is freed even when setDataSource throws;
        // runCatching then turns that throw into null.
        runCatching { MediaMetadataRetriever().run { try { setDataSource(videoPath); getFrameAtTime(timeMicros) } finally { release() } } }.getOrNull()
    }
    // pointerInput(Unit) never restarts its gesture loop, so that lambda would keep the first
    // scale and point; these holders give it the values of the latest composition instead.
    val latestScale = rememberUpdatedState(scale)
    val latestPoint = rememberUpdatedState(renderPoint)
    Box(
        Modifier.fillMaxSize().background(Color.Black)
            .onSizeChanged { onSizeChange(it.width, it.height) }
            .pointerInput(Unit) {
                // Each event adds pan to the point and multiplies the scale by zoom: scale 2 with
                // zoom 1.5 becomes 3, while scale 1.2 with zoom 0.5 gives 0.6, which is raised to
                // 1.
                detectTransformGestures { _, pan, zoom, _ ->
                    onRenderPointChange(latestPoint.value + pan)
                    onScaleChange((latestScale.value * zoom).coerceAtLeast(1f))
                }
            },
    ) {
        // With no frame only the black box shows, and gestures are still reported.
        if (frame != null) {
            Image(
                frame.asImageBitmap(), null,
                Modifier.fillMaxSize().graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    // graphicsLayer scales about the layer's centre by default, so a point
                    // renderPoint away from the centre would land at renderPoint*scale; this shift
                    // moves it back, keeping that point still while the rest grows around it. For
                    // example, scale 2 and renderPoint.x 100 give translationX -100.
                    translationX = -renderPoint.x * (scale - 1f)
                    translationY = -renderPoint.y * (scale - 1f)
                },
            )
        }
    }
}
