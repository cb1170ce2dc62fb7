/*
 * Adapts the MeasureRequest drawing calls onto the android.graphics.Canvas held in internalCanvas.
 * Each method forwards its arguments to that canvas, unpacking Long-packed points through
 * PackedOffset and taking the Android Paint from PaintWrapper. Both clip methods map clipOp 0 to
 * DIFFERENCE and every other value to INTERSECT. srcRect and dstRect are created on the first
 * drawImageRect call and reused, with their fields overwritten, by every later call.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Region

class AndroidCanvasDrawer : MeasureRequest {
    /**
     * Scratch source rectangle for drawImageRect. It is null until the first call and is
     * overwritten on every call after that.
     */
    var srcRect: Rect? = null
    /**
     * Destination rectangle paired with srcRect. It is always created in the same step, so it is
     * non-null whenever srcRect is.
     */
    var dstRect: Rect? = null
    /**
     * Every call below draws on this canvas. It is a public var, so drawing before another canvas
     * is assigned goes to CanvasHolder.emptyCanvas.
     */
    var internalCanvas: Canvas = CanvasHolder.emptyCanvas

    /**
     * Each save, and each saveLayer, pushes a state that one restore call pops, so the two must
     * stay balanced.
     */
    override fun save() {
        internalCanvas.save()
    }

    override fun restore() {
        internalCanvas.restore()
    }

    override fun translate(x: Float, y: Float) {
        internalCanvas.translate(x, y)
    }

    override fun scale(x: Float, y: Float) {
        internalCanvas.scale(x, y)
    }

    /**
     * Ignores any angle and always rotates the current matrix by 45 degrees about the current
     * origin.
     */
    override fun rotate() {
        val degrees = 45.0f
        internalCanvas.rotate(degrees)
    }

    /**
     * Turns Z ordering on for this canvas through CanvasCompat; disableZ turns it off again.
     */
    override fun enableZ() {
        CanvasCompat.setZEnabled(internalCanvas, true)
    }

    override fun disableZ() {
        CanvasCompat.setZEnabled(internalCanvas, false)
    }

    override fun clipRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        clipOp: Int
    ) {
        // An example: clipOp 0 keeps only what lies outside the rectangle, while 1, 2 or any
        // negative value keeps only what lies inside it.
        val actualClipOp = if (clipOp == 0) {
            Region.Op.DIFFERENCE
        } else {
            Region.Op.INTERSECT
        }
        internalCanvas.clipRect(left, top, right, bottom, actualClipOp)
    }

    /**
     * Skips the work when the 16 values form the 4x4 identity. The array must hold at least 16
     * entries, or the index check throws.
     */
    override fun concat(matrix: FloatArray) {
        var skip = true
        for (x in 0 until 4) {
            for (y in 0 until 4) {
                // The diagonal indices 0, 5, 10 and 15 must be 1 and all other indices 0. For
                // example, a value of 2 at index 0 clears skip.
                val targetValue = if (x == y) 1.0f else 0.0f
                if (matrix[x * 4 + y] != targetValue) {
                    skip = false
                }
            }
        }

        if (!skip) {
            // A new Matrix is allocated on each non-identity call and is built from the float
            // array before being concatenated.
            val androidMatrix = Matrix()
            androidx.compose.ui.graphics.a.o(androidMatrix, matrix)
            internalCanvas.concat(androidMatrix)
        }
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: PaintWrapper
    ) {
        internalCanvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            radiusX,
            radiusY,
            paint.paint
        )
    }

    override fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        paint: PaintWrapper
    ) {
        // useCenter is false, so only the arc itself is drawn and not a wedge closed to the
        // centre.
        internalCanvas.drawArc(
            left,
            top,
            right,
            bottom,
            startAngle,
            sweepAngle,
            false,
            paint.paint
        )
    }

    override fun drawRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        paint: PaintWrapper
    ) {
        internalCanvas.drawRect(
            left,
            top,
            right,
            bottom,
            paint.paint
        )
    }

    override fun drawPath(path: VectorPath, paint: PaintWrapper) {
        // Only AndroidPath exposes the android.graphics.Path that Canvas needs, so any other
        // VectorPath throws here.
        if (path !is AndroidPath) {
            // We must be given an internal Path instance as we rely on having
            // an android.graphics.Path
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        internalCanvas.drawPath(path.path, paint.paint)
    }

    /**
     * Both endpoints arrive packed in a Long, and each one is split into x and y by PackedOffset.
     */
    override fun drawLine(p1: Long, p2: Long, paint: PaintWrapper) {
        internalCanvas.drawLine(
            PackedOffset.getX(p1),
            PackedOffset.getY(p1),
            PackedOffset.getX(p2),
            PackedOffset.getY(p2),
            paint.paint
        )
    }

    /**
     * Opens an offscreen layer with ALL_SAVE_FLAG. The matching restore composites the layer back
     * using this paint.
     */
    override fun saveLayer(bounds: Rect2, paint: PaintWrapper) {
        this.internalCanvas.saveLayer(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom,
            paint.paint,
            Canvas.ALL_SAVE_FLAG
        )
    }

    /**
     * Draws one point per entry with the same paint, and an empty list draws nothing.
     */
    override fun drawPoints(paint: PaintWrapper, points: ArrayList<PackedOffset>) {
        val pointSize = points.size
        for (i in 0 until pointSize) {
            val point = points[i].packedValue
            internalCanvas.drawPoint(
                PackedOffset.getX(point),
                PackedOffset.getY(point),
                paint.paint
            )
        }
    }

    override fun drawImage(image: PaintConfig, topLeftOffset: Long, paint: PaintWrapper) {
        internalCanvas.drawBitmap(
            androidx.compose.ui.graphics.a.i(image),
            PackedOffset.getX(topLeftOffset),
            PackedOffset.getY(topLeftOffset),
            paint.paint
        )
    }

    override fun drawImageRect(
        image: PaintConfig,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        paint: PaintWrapper
    ) {
        // Both rectangles are created together, so checking srcRect alone is enough to make
        // dstRect!! non-null below.
        if (srcRect == null) {
            srcRect = Rect()
            dstRect = Rect()
        }

        // Offsets and sizes pack x/width in the high 32 bits and y/height in the low 32 bits
        internalCanvas.drawBitmap(
            androidx.compose.ui.graphics.a.i(image),
            srcRect!!.apply {
                // The high half is taken with an arithmetic shift and the low half with a mask.
                // For example, offset (10 shl 32) or 20 with size (100 shl 32) or 50 gives left
                // 10, top 20, right 110 and bottom 70.
                left = (srcOffset shr 32).toInt()
                top = (srcOffset and 0xffffffffL).toInt()
                right = left + (srcSize shr 32).toInt()
                bottom = top + (srcSize and 0xffffffffL).toInt()
            },
            dstRect!!.apply {
                left = (dstOffset shr 32).toInt()
                top = (dstOffset and 0xffffffffL).toInt()
                right = left + (dstSize shr 32).toInt()
                bottom = top + (dstSize and 0xffffffffL).toInt()
            },
            paint.paint
        )
    }

    /**
     * The centre is unpacked from the Long while radius is passed through unchanged.
     */
    override fun drawCircle(radius: Float, center: Long, paint: PaintWrapper) {
        internalCanvas.drawCircle(
            PackedOffset.getX(center),
            PackedOffset.getY(center),
            radius,
            paint.paint
        )
    }

    override fun clipPath(path: VectorPath, clipOp: Int) {
        // The same AndroidPath requirement and the same clipOp mapping apply as in drawPath and
        // clipRect.
        if (path !is AndroidPath) {
            // We must be given an internal Path instance as we rely on having
            // an android.graphics.Path
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        val actualClipOp = if (clipOp == 0) {
            Region.Op.DIFFERENCE
        } else {
            Region.Op.INTERSECT
        }

        internalCanvas.clipPath(path.path, actualClipOp)
    }
}
