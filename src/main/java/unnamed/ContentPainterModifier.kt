/*
 * Sizes and draws content from a painter's intrinsic size, scaled by contentScale. The layout side
 * uses modifyConstraints to narrow the incoming constraints before the child is measured, and the
 * intrinsic queries reuse it. The draw side places the scaled painter with the alignment and then
 * draws the wrapped content. computeScaledSize is the one scaling step that both sides share.
 * equals and hashCode cover all five constructor values.
 */
package unnamed

import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

class ContentPainterModifier(
    val painter: Painter,
    val alignment: ComposeAlignment,
    val contentScale: ComposeTextStyle,
    val alpha: Float,
    val colorFilter: ComposeColorFilter?
) : InspectableModifier(InspectorDefaults.NO_INFO), LayoutModifier, DrawModifier {
    /**
     * Turns the incoming constraints into the constraints the child is measured with, based on how
     * much of the box is fixed and on the painter's intrinsic size.
     */
    fun modifyConstraints(constraints: Long): Long {
        val hasFixedWidth = Constraints.hasFixedWidth(constraints)
        val hasFixedHeight = Constraints.hasFixedHeight(constraints)
        // With both dimensions fixed there is nothing to fit, so the constraints pass through
        // unchanged.
        if (hasFixedWidth && hasFixedHeight) {
            return constraints
        }

        val isFinite = Constraints.hasBoundedWidth(constraints) && Constraints.hasBoundedHeight(constraints)
        val intrinsicSize = painter.intrinsicSize
        // With no intrinsic size, a bounded box is rebuilt from its max width and height, while an
        // unbounded one passes through because there is no finite size to use.
        if (intrinsicSize == Size.UNSPECIFIED) {
            return if (isFinite) {
                Constraints.copy(
                    constraints,
                    Constraints.maxWidth(constraints),
                    0,
                    Constraints.maxHeight(constraints),
                    0,
                    10
                )
            } else {
                constraints
            }
        }

        val constrainedWidth = if (isFinite && (hasFixedWidth || hasFixedHeight)) {
            // Bounded with one fixed dimension: use the maximum constraints.
            Constraints.maxWidth(constraints).toFloat()
        } else {
            // The intrinsic width is clamped into the width range. For example, 300 with bounds
            // 0..200 gives 200. An infinite or NaN width falls back to minWidth.
            val width = Size.width(intrinsicSize)
            if (!width.isInfinite() && !width.isNaN()) {
                width.coerceIn(
                    Constraints.minWidth(constraints).toFloat(), Constraints.maxWidth(constraints).toFloat()
                )
            } else {
                Constraints.minWidth(constraints).toFloat()
            }
        }

        val constrainedHeight = if (isFinite && (hasFixedWidth || hasFixedHeight)) {
            Constraints.maxHeight(constraints).toFloat()
        } else {
            // The height is handled the same way as the width, clamped or falling back to
            // minHeight.
            val height = Size.height(intrinsicSize)

            if (!height.isInfinite() && !height.isNaN()) {
                height.coerceIn(
                    Constraints.minHeight(constraints).toFloat(), Constraints.maxHeight(constraints).toFloat()
                )
            } else {
                Constraints.minHeight(constraints).toFloat()
            }
        }

        // Scaling may move the size outside the bounds, so each side is rounded and constrained
        // again below.
        val scaledSize = computeScaledSize(SizeUtils.of(constrainedWidth, constrainedHeight))

        val finalWidth = ConstraintsUtils.constrainWidth(Size.width(scaledSize).roundToInt(), constraints)
        val finalHeight = ConstraintsUtils.constrainHeight(Size.height(scaledSize).roundToInt(), constraints)
        return Constraints.copy(
            constraints,
            finalWidth,
            0,
            finalHeight,
            0,
            10
        )
    }

    /**
     * The child is measured under the narrowed constraints, and the layout reports the placeable's
     * own width and height.
     */
    override fun measure(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Long
    ): MeasureResult {
        val placeable = measurable.measure(modifyConstraints(constraints))
        return MeasureScope.layout(scope, placeable.width, placeable.height, IndexedLambda(14, placeable))
    }

    /**
     * With an intrinsic size, the child is queried with the max width from the constraints built
     * out of width. The result is the larger of that answer and the rounded height of the scaled
     * size for (width, answer).
     */
    override fun minIntrinsicWidth(
        scope: IntrinsicMeasurable2,
        measurable: IntrinsicMeasureScope,
        width: Int
    ): Int {
        if (painter.intrinsicSize != Size.UNSPECIFIED) {
            val w = measurable.minIntrinsicWidth(
                Constraints.maxWidth(modifyConstraints(ConstraintsUtils.create(width, 0, 13)))
            )
            val h = max(
                Size.height(computeScaledSize(SizeUtils.of(width.toFloat(), w.toFloat()))).roundToInt(),
                w
            )
            return h
        } else {
            // Without an intrinsic size, the query goes straight to the child.
            return measurable.minIntrinsicWidth(width)
        }
    }

    /**
     * Mirrors minIntrinsicWidth with the axes swapped. The answer is compared with the rounded
     * scaled width for (answer, height).
     */
    override fun minIntrinsicHeight(
        scope: IntrinsicMeasurable2,
        measurable: IntrinsicMeasureScope,
        height: Int
    ): Int {
        if (painter.intrinsicSize != Size.UNSPECIFIED) {
            val w = measurable.minIntrinsicHeight(
                Constraints.maxHeight(modifyConstraints(ConstraintsUtils.create(0, height, 7)))
            )
            return max(
                Size.width(computeScaledSize(SizeUtils.of(w.toFloat(), height.toFloat()))).roundToInt(),
                w
            )
        } else {
            return measurable.minIntrinsicHeight(height)
        }
    }

    /**
     * Same steps as minIntrinsicWidth, but with the child's max intrinsic width.
     */
    override fun maxIntrinsicWidth(
        scope: IntrinsicMeasurable2,
        measurable: IntrinsicMeasureScope,
        width: Int
    ): Int {
        if (painter.intrinsicSize != Size.UNSPECIFIED) {
            val w = measurable.maxIntrinsicWidth(
                Constraints.maxWidth(modifyConstraints(ConstraintsUtils.create(width, 0, 13)))
            )
            val h = max(
                Size.height(computeScaledSize(SizeUtils.of(width.toFloat(), w.toFloat()))).roundToInt(),
                w
            )
            return h
        } else {
            return measurable.maxIntrinsicWidth(width)
        }
    }

    /**
     * Same steps as minIntrinsicHeight, but with the child's max intrinsic height.
     */
    override fun maxIntrinsicHeight(
        scope: IntrinsicMeasurable2,
        measurable: IntrinsicMeasureScope,
        height: Int
    ): Int {
        if (painter.intrinsicSize != Size.UNSPECIFIED) {
            val w = measurable.maxIntrinsicHeight(
                Constraints.maxHeight(modifyConstraints(ConstraintsUtils.create(0, height, 7)))
            )
            return max(
                Size.width(computeScaledSize(SizeUtils.of(w.toFloat(), height.toFloat()))).roundToInt(),
                w
            )
        } else {
            return measurable.maxIntrinsicHeight(height)
        }
    }

    /**
     * The painter's size is scaled into the draw area, and both sizes are rounded to ints so the
     * alignment can place one inside the other.
     */
    override fun draw(scope: ReleaseScope) {
        val intrinsicSize = computeScaledSize((scope as Releasable).paint.size())

        val sourceWidth: Int = Size.width(intrinsicSize).roundToInt()
        val sourceHeight: Int = Size.height(intrinsicSize).roundToInt()
        val srcSize = IntSizes.of(sourceWidth, sourceHeight)

        val canvasSize = scope.paint.size()
        val dstWidth: Int = Size.width(canvasSize).roundToInt()
        val dstHeight: Int = Size.height(canvasSize).roundToInt()
        val dstSize = IntSizes.of(dstWidth, dstHeight)

        val alignmentOffset = (alignment as OffsetAlignment).align(
            srcSize,
            dstSize,
            scope.layoutDirection
        )
        // The packed offset holds x in the high and y in the low 32 bits.
        val offsetX = (alignmentOffset shr 32).toInt().toFloat()
        // The mask and toInt keep the sign of y: for example, -5 is stored as 0xFFFFFFFB and comes
        // back as -5.
        val offsetY = (alignmentOffset and 0xffffffffL).toInt().toFloat()
        scope.paint.drawContext.transform.translate(offsetX, offsetY)
        painter.draw(scope, intrinsicSize, alpha, colorFilter)
        // Undoing the translation keeps the wrapped content drawn next at the original origin.
        scope.paint.drawContext.transform.translate(-offsetX, -offsetY)
        scope.drawContent()
    }

    /**
     * An empty target gives zero and an unspecified intrinsic size gives the target itself.
     * Otherwise, an infinite or NaN intrinsic side takes the target's side first, so intrinsic
     * (Inf, 100) in a (400, 300) target becomes (400, 100). Only then is contentScale's factor
     * applied.
     */
    fun computeScaledSize(dstSize: Long): Long {
        if (Size.isEmpty(dstSize)) {
            return Size.ZERO
        }

        val intrinsicSize = painter.intrinsicSize

        if (intrinsicSize == Size.UNSPECIFIED) {
            return dstSize
        }

        var intrinsicWidth = Size.width(intrinsicSize)
        var intrinsicHeight = Size.height(intrinsicSize)

        if (intrinsicWidth.isInfinite() || intrinsicWidth.isNaN()) {
            intrinsicWidth = Size.width(dstSize)
        }

        if (intrinsicHeight.isInfinite() || intrinsicHeight.isNaN()) {
            intrinsicHeight = Size.height(dstSize)
        }

        val intrinsicSizeSpecified = SizeUtils.of(
            intrinsicWidth,
            intrinsicHeight
        )

        val srcSize = contentScale.computeScaleFactor(intrinsicSizeSpecified, dstSize)

        return androidx.compose.ui.layout.a.l(
            intrinsicSizeSpecified,
            srcSize
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentPainterModifier) return false

        if (painter != other.painter) return false
        if (alignment != other.alignment) return false
        if (contentScale != other.contentScale) return false
        // compareTo treats NaN as equal to NaN and tells 0.0 from -0.0, which matches
        // Float.hashCode below.
        if (!alpha.compareTo(other.alpha).equals(0)) return false
        if (colorFilter != other.colorFilter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = painter.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = 31 * result + alpha.hashCode()
        // A null colorFilter adds 0 to the hash.
        result = 31 * result + (colorFilter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentPainterModifier(painter=$painter, " +
            "alignment=$alignment, " +
            "contentScale=$contentScale, " +
            "alpha=$alpha, " +
            "colorFilter=$colorFilter" +
            ")"
    }
}
