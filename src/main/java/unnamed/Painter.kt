/*
 * Base class for content that draws itself into a FrameEvent scope at a requested size, alpha and
 * colour filter. draw first offers alpha and colour filter to the subclass through applyAlpha and
 * applyColorFilter. When the subclass declines by returning false, the value goes on a lazily
 * created PaintWrapper and usesLayer is set, so onDraw runs inside an offscreen layer. draw then
 * reports layout direction changes, insets the scope to the requested size, calls onDraw, and
 * undoes the inset.
 */
package unnamed

import android.graphics.Paint

public abstract class Painter {
    public var paint: PaintWrapper? = null

    /**
     * True while alpha or colour filter is carried by paint rather than by the subclass; draw then
     * wraps onDraw in saveLayer.
     */
    public var usesLayer: Boolean = false

    public var colorFilter: ComposeColorFilter? = null

    /**
     * Last applied alpha. It starts at 1, so a first draw at full opacity does no alpha work.
     */
    public var alpha: Float = 1.0f

    public var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    public abstract fun applyColorFilter(colorFilter: ComposeColorFilter?): Boolean

    public abstract fun applyAlpha(alpha: Float): Boolean

    public abstract fun getIntrinsicSize(): Long

    public open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection): Unit {
        // No Op
    }

    public abstract fun onDraw(drawScope: FrameEvent): Unit

    public fun draw(drawScope: FrameEvent, size: Long, alpha: Float, colorFilter: ComposeColorFilter?): Unit {
        // Compared with the last applied value, so applyAlpha runs only when alpha actually
        // changes between draws.
        if (this.alpha != alpha) {
            if (applyAlpha(alpha) == false) {
                // Full opacity needs no layer: an existing paint is reset to 1 and layering is
                // switched off.
                if (alpha == 1.0f) {
                    this.paint?.setAlpha(alpha)
                    usesLayer = false
                } else {
                    var paint = this.paint
                    if (paint == null) {
                        // The paint is created on first need and kept for later draws and for the
                        // colour filter.
                        paint = PaintWrapper(Paint(7))
                        this.paint = paint
                    }
                    paint.setAlpha(alpha)
                    usesLayer = true
                }
            }

            this.alpha = alpha
        }

        if (this.colorFilter != colorFilter) {
            if (applyColorFilter(colorFilter) == false) {
                // Clearing the filter removes it from any existing paint and drops the layer.
                if (colorFilter == null) {
                    this.paint?.setColorFilter(null)
                    usesLayer = false
                } else {
                    var paint = this.paint
                    if (paint == null) {
                        paint = PaintWrapper(Paint(7))
                        this.paint = paint
                    }
                    paint.setColorFilter(colorFilter)
                    usesLayer = true
                }
            }

            this.colorFilter = colorFilter
        }

        val newDirection = drawScope.layoutDirection
        if (layoutDirection != newDirection) {
            onLayoutDirectionChanged(newDirection)
            layoutDirection = newDirection
        }

        // These are the amounts by which the scope exceeds the requested size. For example, a
        // 100x80 scope with size 60x40 gives f1 = 40 and f2 = 40, so only the right and bottom
        // edges move in.
        val f1 = Sizes.width(drawScope.size) - Sizes.width(size)
        val f2 = Sizes.height(drawScope.size) - Sizes.height(size)
        drawScope.drawContext.transform.inset(0.0f, 0.0f, f1, f2)

        // Nothing is drawn at zero alpha or for an empty size, but the inset is still reversed
        // below.
        if (alpha > 0.0f && Sizes.width(size) > 0.0f && Sizes.height(size) > 0.0f) {
            if (usesLayer) {
                // Draw into an offscreen layer so alpha and colour filter apply to the whole content
                val rect = ColorPickerUtils.rectFromOffsetAndSize(Offset.Zero, UiHelpers.size(Sizes.width(size), Sizes.height(size)))
                val canvas = drawScope.drawContext.canvas
                var paint = this.paint
                if (paint == null) {
                    paint = PaintWrapper(Paint(7))
                    this.paint = paint
                }
                // restore sits in finally so the layer save stays balanced even if onDraw throws.
                try {
                    canvas.saveLayer(rect, paint)
                    onDraw(drawScope)
                } finally {
                    canvas.restore()
                }
            } else {
                onDraw(drawScope)
            }
        }

        // Reverses the earlier inset with the same amounts, restoring the scope for whatever draws
        // after this painter.
        drawScope.drawContext.transform.inset(-0.0f, -0.0f, -f1, -f2)
    }

    init {
        SwitchLambda(this, 1)
    }
}
