/*
 * Drawing settings; the zoom info defaults to point (0, 0) with value 1f.
 */
package unnamed

import android.graphics.PointF

data class DrawParams2(
    var flip: Boolean = false,
    val rotation: Int = 0,
    var zoomFilterRenderInfo: ZoomFilterRenderInfo = ZoomFilterRenderInfo(PointF(0f, 0f), 1f)
)
