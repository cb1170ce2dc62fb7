/*
 * Keeps a platform Outline and a clip region in step with a Compose Shape, the layer size, layout
 * direction and density, for drawing, outlines and hit testing. updateProperties records changes
 * and sets outlineDirty. draw and getOutline both call updateOutline first, and it rebuilds only
 * while dirty. updateOutline asks the shape for a Compose outline and stores its bounds in topLeft
 * and lastSize, plus either a single corner radius or an exact clip path, which draw then clips
 * by. containsPoint reads outlineCache as updateOutline last left it, without refreshing it.
 */
package unnamed

import android.graphics.Outline
import android.os.Build
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.Outline as ShapeOutline

class ShapeOutlineHelper(density: Density) {
    var density: Density = density
    /**
     * Platform outline returned by getOutline; alpha starts at 1 and is overwritten on every
     * updateProperties call.
     */
    val outline = Outline().apply { alpha = 1f }

    /**
     * Reused for non-simple round rects, so each rebuild resets one path instead of allocating a
     * new one.
     */
    var pathCache: AndroidPath? = null

    /**
     * Exact clip shape, set by updateOutline for non-simple round rects and generic outlines; null
     * means draw clips by cornerRadius or by a rectangle.
     */
    var clipPath: Path? = null

    /**
     * Set by updateProperties when shape, clipping, layout direction or density changes; cleared
     * by updateOutline.
     */
    var outlineDirty = false

    /**
     * True when the platform outline cannot clip on its own: canClip is false, or a concave path
     * was rejected on API 28 and below.
     */
    var requiresClipping = false
    /**
     * Round-rect path cached by draw, together with the bounds it was built from, which are
     * compared on each draw to skip rebuilding.
     */
    var roundRectPath: Path? = null
    var roundRectBounds: RoundRect? = null
    /**
     * Layer size the outline is made for; updateOutline makes no outline while either side is zero
     * or less.
     */
    var size = Size.Zero
    var shape: Shape = RectangleShape
    /**
     * Uniform corner radius of a simple round rect; 0 means draw clips by a plain rectangle unless
     * clipPath is set.
     */
    var cornerRadius: Float = 0f
    /**
     * True when clipping was requested or elevation is positive.
     */
    var clipEnabled: Boolean = false
    /**
     * Last Compose outline made by updateOutline; containsPoint tests against it.
     */
    var outlineCache: ShapeOutline? = null
    /**
     * False when a concave path was rejected on API 28 and below; getOutline then returns null.
     */
    var outlineValid: Boolean = true

    /**
     * Bounds of the last outline, reset to the origin and the current size on every rebuild, so
     * the rectangle clip covers the whole layer when no outline is made.
     */
    var topLeft: Offset = Offset.Zero
    var lastSize: Size = size
    var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    /**
     * Clip precedence is the exact path for a non-simple round rect or a generic outline first, then a cached round
     * rect when the radius is positive, then a plain rectangle.
     */
    fun draw(canvas: Canvas) {
        // Refresh first so the branches below read the current clipPath, cornerRadius and bounds.
        updateOutline()

        val clipPath = clipPath
        if (clipPath != null) {
            canvas.clipPath(clipPath, ClipOp.Intersect)
        } else {
            val cornerRadius = cornerRadius
            if (cornerRadius > 0f) {
                var roundRectPath = roundRectPath
                val roundRectBounds = roundRectBounds
                // Rebuild the cached path only when the bounds or radius changed
                if (roundRectPath == null ||
                    roundRectBounds == null ||
                    !roundRectBounds.isSimple ||
                    roundRectBounds.left != topLeft.x ||
                    roundRectBounds.top != topLeft.y ||
                    roundRectBounds.right != topLeft.x + lastSize.width ||
                    roundRectBounds.bottom != topLeft.y + lastSize.height ||
                    roundRectBounds.topLeftCornerRadius.x != cornerRadius
                ) {
                    // Example: topLeft (0,0), lastSize 100×40 and radius 8 give RoundRect(0, 0,
                    // 100, 40) with 8×8 corners.
                    val left = this@ShapeOutlineHelper.topLeft.x
                    val top = this@ShapeOutlineHelper.topLeft.y
                    val right: Float = left + this@ShapeOutlineHelper.lastSize.width
                    val bottom: Float = top + this@ShapeOutlineHelper.lastSize.height
                    val radius = this@ShapeOutlineHelper.cornerRadius
                    val bounds = RoundRect(left, top, right, bottom, CornerRadius(radius, radius))
                    // Reuses the earlier path when there is one, resetting it so the old round
                    // rect is not kept alongside the new one.
                    if (roundRectPath == null) {
                        roundRectPath = Path()
                    } else {
                        roundRectPath.reset()
                    }
                    roundRectPath.addRoundRect(bounds)
                    this@ShapeOutlineHelper.roundRectBounds = bounds
                    this@ShapeOutlineHelper.roundRectPath = roundRectPath
                }
                canvas.clipPath(roundRectPath, ClipOp.Intersect)
            } else {
                // With no positive radius the clip is the outline's bounds, or the whole layer
                // from the origin when updateOutline made no outline.
                val left = this@ShapeOutlineHelper.topLeft.x
                val top = this@ShapeOutlineHelper.topLeft.y
                val right: Float = left + this@ShapeOutlineHelper.lastSize.width
                val bottom: Float = top + this@ShapeOutlineHelper.lastSize.height
                canvas.clipRect(left, top, right, bottom, ClipOp.Intersect)
            }
        }
    }

    /**
     * Returns the platform outline only while clipping is on and the path was accepted; otherwise
     * null.
     */
    fun getOutline(): Outline? {
        updateOutline()
        return if (clipEnabled && outlineValid) {
            outline
        } else {
            null
        }
    }

    /**
     * Hit test against the cached Compose outline. With clipping off, or before any outline
     * exists, every point counts as inside. Right and bottom edges are exclusive.
     */
    fun containsPoint(point: Offset): Boolean {
        if (!clipEnabled) {
            return true
        }

        val outlineCache = outlineCache
        if (outlineCache == null) {
            return true
        }

        val x = point.x
        val y = point.y

        when (outlineCache) {
            is androidx.compose.ui.graphics.Outline.Rectangle -> {
                val rect = outlineCache.rect
                return rect.left <= x && x < rect.right && rect.top <= y && y < rect.bottom
            }
            is androidx.compose.ui.graphics.Outline.Rounded -> {
                val roundRect = outlineCache.roundRect
                // Points outside the bounding box are rejected before any corner math.
                if (x < roundRect.left || x >= roundRect.right || y < roundRect.top || y >= roundRect.bottom) {
                    return false
                }
                val topLeftRadius = roundRect.topLeftCornerRadius
                val topRightRadius = roundRect.topRightCornerRadius
                val bottomRightRadius = roundRect.bottomRightCornerRadius
                val bottomLeftRadius = roundRect.bottomLeftCornerRadius
                // Non-overlapping corners: only points inside a corner box need the ellipse test
                if (topLeftRadius.x + topRightRadius.x <= roundRect.width &&
                    bottomLeftRadius.x + bottomRightRadius.x <= roundRect.width &&
                    topLeftRadius.y + bottomLeftRadius.y <= roundRect.height &&
                    topRightRadius.y + bottomRightRadius.y <= roundRect.height
                ) {
                    val topLeftX = roundRect.left + topLeftRadius.x
                    val topLeftY = roundRect.top + topLeftRadius.y
                    val topRightX = roundRect.right - topRightRadius.x
                    val topRightY = roundRect.top + topRightRadius.y
                    val bottomRightX = roundRect.right - bottomRightRadius.x
                    val bottomRightY = roundRect.bottom - bottomRightRadius.y
                    val bottomLeftY = roundRect.bottom - bottomLeftRadius.y
                    val bottomLeftX = roundRect.left + bottomLeftRadius.x
                    // Example: a 100×100 rect at the origin with 20 radius corners. Point (5,5)
                    // lies in the top-left corner box (x < 20, y < 20), so it goes to
                    // isWithinEllipse with the centre at (20,20). Point (50,5) reaches the last
                    // branch and counts as inside.
                    return if (x < topLeftX && y < topLeftY) {
                        isWithinEllipse(x, y, topLeftX, topLeftY, topLeftRadius)
                    } else if (x < bottomLeftX && y > bottomLeftY) {
                        isWithinEllipse(x, y, bottomLeftX, bottomLeftY, bottomLeftRadius)
                    } else if (x > topRightX && y < topRightY) {
                        isWithinEllipse(x, y, topRightX, topRightY, topRightRadius)
                    } else if (x > bottomRightX && y > bottomRightY) {
                        isWithinEllipse(x, y, bottomRightX, bottomRightY, bottomRightRadius)
                    } else {
                        true
                    }
                }
                // Overlapping corners: intersect the shape with a tiny square around the point
                val roundRectPath = Path()
                roundRectPath.addRoundRect(roundRect)
                val touchPointPath = Path()
                // A non-empty intersection of the shape with this 0.01-wide square around the
                // point counts as a hit.
                touchPointPath.addRect(Rect(x - 0.005f, y - 0.005f, x + 0.005f, y + 0.005f))
                val intersection = Path()
                intersection.op(roundRectPath, touchPointPath, PathOperation.Intersect)
                val isEmpty = intersection.isEmpty
                intersection.reset()
                touchPointPath.reset()
                return !isEmpty
            }
            is androidx.compose.ui.graphics.Outline.Generic -> {
                // Generic outlines use the same square-intersection test against the outline's own
                // path.
                val touchPointPath = Path()
                touchPointPath.addRect(Rect(x - 0.005f, y - 0.005f, x + 0.005f, y + 0.005f))
                val intersection = Path()
                intersection.op(outlineCache.path, touchPointPath, PathOperation.Intersect)
                val isEmpty = intersection.isEmpty
                intersection.reset()
                touchPointPath.reset()
                return !isEmpty
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Copies the new layer properties and marks the outline dirty on any change that affects it;
     * alpha goes straight to the platform outline without marking it dirty. Returns true only when
     * the shape differs by equals.
     */
    fun updateProperties(
        shape: Shape,
        alpha: Float,
        clip: Boolean,
        elevation: Float,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Boolean {
        this@ShapeOutlineHelper.outline.alpha = alpha
        val shapeChanged: Boolean = this@ShapeOutlineHelper.shape != shape
        if (shapeChanged) {
            this@ShapeOutlineHelper.shape = shape
            this@ShapeOutlineHelper.outlineDirty = true
        }
        // Example: clip false with elevation 4 still turns clipEnabled on, so getOutline returns
        // the outline.
        val newClip = clip || elevation > 0f
        if (this@ShapeOutlineHelper.clipEnabled != newClip) {
            this@ShapeOutlineHelper.clipEnabled = newClip
            this@ShapeOutlineHelper.outlineDirty = true
        }
        if (this@ShapeOutlineHelper.layoutDirection != layoutDirection) {
            this@ShapeOutlineHelper.layoutDirection = layoutDirection
            this@ShapeOutlineHelper.outlineDirty = true
        }
        if (this@ShapeOutlineHelper.density != density) {
            this@ShapeOutlineHelper.density = density
            this@ShapeOutlineHelper.outlineDirty = true
        }
        return shapeChanged
    }

    /**
     * Does nothing unless dirty. It first resets the bounds to the origin and the current size,
     * the radius to 0 and clipPath to null, so a shape that yields no outline falls back to a
     * plain rectangle clip in draw.
     */
    fun updateOutline() {
        if (!outlineDirty) return
        this@ShapeOutlineHelper.topLeft = Offset.Zero
        this@ShapeOutlineHelper.lastSize = size
        this@ShapeOutlineHelper.cornerRadius = 0f
        this@ShapeOutlineHelper.clipPath = null
        this@ShapeOutlineHelper.outlineDirty = false
        this@ShapeOutlineHelper.requiresClipping = false

        // An outline is made only while clipping is on and both sides are positive; otherwise the
        // platform outline is set empty.
        if (this@ShapeOutlineHelper.clipEnabled && this@ShapeOutlineHelper.size.width > 0f && this@ShapeOutlineHelper.size.height > 0f) {
            this@ShapeOutlineHelper.outlineValid = true
            val outline = shape.createOutline(this@ShapeOutlineHelper.size, this@ShapeOutlineHelper.layoutDirection, this@ShapeOutlineHelper.density)
            this@ShapeOutlineHelper.outlineCache = outline
            when (outline) {
                is androidx.compose.ui.graphics.Outline.Rectangle -> {
                    // Rounded to whole pixels for the platform outline, while topLeft and lastSize
                    // keep the float bounds for draw.
                    val rect = outline.rect
                    this@ShapeOutlineHelper.topLeft = Offset(rect.left, rect.top)
                    this@ShapeOutlineHelper.lastSize = Size(rect.width, rect.height)
                    this@ShapeOutlineHelper.outline.setRect(
                        rect.left.roundToInt(),
                        rect.top.roundToInt(),
                        rect.right.roundToInt(),
                        rect.bottom.roundToInt(),
                    )
                }
                is androidx.compose.ui.graphics.Outline.Rounded -> {
                    val roundRect = outline.roundRect
                    val radius = roundRect.topLeftCornerRadius
                    this@ShapeOutlineHelper.topLeft = Offset(roundRect.left, roundRect.top)
                    this@ShapeOutlineHelper.lastSize = Size(roundRect.width, roundRect.height)
                    // A simple round rect, with the same circular radius on every corner, fits
                    // setRoundRect with one radius. That radius is stored so that draw clips by
                    // its cached round-rect path.
                    if (roundRect.isSimple) {
                        this@ShapeOutlineHelper.outline.setRoundRect(
                            roundRect.left.roundToInt(),
                            roundRect.top.roundToInt(),
                            roundRect.right.roundToInt(),
                            roundRect.bottom.roundToInt(),
                            radius.x
                        )
                        this@ShapeOutlineHelper.cornerRadius = radius.x
                    } else {
                        val path = this@ShapeOutlineHelper.pathCache
                        val androidPath = path ?: AndroidPath().also {
                            pathCache = it
                        }
                        val internalPath = androidPath.internalPath
                        internalPath.reset()
                        androidPath.addRoundRect(roundRect)
                        // On API 28 and below the platform outline rejects a concave path, so the
                        // outline is emptied and marked invalid, and draw clips by the path
                        // instead.
                        if (Build.VERSION.SDK_INT <= 28 && !internalPath.isConvex) {
                            this@ShapeOutlineHelper.outlineValid = false
                            this@ShapeOutlineHelper.outline.setEmpty()
                            this@ShapeOutlineHelper.requiresClipping = true
                        } else {
                            this@ShapeOutlineHelper.outline.setConvexPath(internalPath)
                            this@ShapeOutlineHelper.requiresClipping = !this@ShapeOutlineHelper.outline.canClip()
                        }
                        this@ShapeOutlineHelper.clipPath = androidPath
                    }
                }
                is androidx.compose.ui.graphics.Outline.Generic -> {
                    val path = outline.path
                    if (Build.VERSION.SDK_INT <= 28 && !path.isConvex) {
                        this@ShapeOutlineHelper.outlineValid = false
                        this@ShapeOutlineHelper.outline.setEmpty()
                        this@ShapeOutlineHelper.requiresClipping = true
                    } else {
                        this@ShapeOutlineHelper.outline.setConvexPath(path.asAndroidPath())
                        this@ShapeOutlineHelper.requiresClipping = !this@ShapeOutlineHelper.outline.canClip()
                    }
                    // Stored even when the outline is rejected, so draw still clips to the exact
                    // path.
                    this@ShapeOutlineHelper.clipPath = path
                }
                else -> Unit
            }
        } else {
            this@ShapeOutlineHelper.outline.setEmpty()
        }
    }
}
