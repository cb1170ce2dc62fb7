package unnamed

import android.graphics.PointF

/** The zoom the renderer applies to a frame: [scale] about the frame's centre, moved by [center]. */
data class ZoomFilterRenderInfo(val center: PointF, val scale: Float)
