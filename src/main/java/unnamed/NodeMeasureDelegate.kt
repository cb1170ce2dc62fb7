/*
 * Wraps a layout node so that measurement, intrinsic sizes and alignment lines are delegated to a
 * replaceable measure policy, which is applied to the wrapped child. Measuring records the
 * constraints, stores the policy's result and then fires the measured hook. Placing positions the
 * wrapper and, unless placement is skipped, notifies listeners and refreshes alignment lines. A
 * lookahead delegate is created at construction when the node's c is non-null; otherwise it is
 * created on demand.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class NodeMeasureDelegate(node: androidx.compose.ui.node.a, measurePolicy: LayoutPolicy) :
    LayoutNodeWrapper(node) {

    @JvmField
    var measurePolicy: LayoutPolicy = measurePolicy

    /**
     * Null until ensureLookaheadDelegate runs, unless node.c was non-null at construction.
     */
    @JvmField
    var lookaheadDelegate: LookaheadPass? =
        if (node.c != null) LayoutMeasureProxy(this) else null

    override fun ensureLookaheadDelegate() {
        if (lookaheadDelegate == null) {
            lookaheadDelegate = LayoutMeasureProxy(this)
        }
    }

    override fun getLookaheadDelegate(): LookaheadPass? = lookaheadDelegate

    /**
     * Each intrinsic query passes this wrapper and its wrapped child to the policy; wrapped must
     * be set, or !! throws.
     */
    override fun minIntrinsicWidth(height: Int): Int =
        measurePolicy.minIntrinsicWidth(this, wrapped!!, height)

    override fun minIntrinsicHeight(width: Int): Int =
        measurePolicy.minIntrinsicHeight(this, wrapped!!, width)

    override fun maxIntrinsicWidth(height: Int): Int =
        measurePolicy.maxIntrinsicWidth(this, wrapped!!, height)

    override fun maxIntrinsicHeight(width: Int): Int =
        measurePolicy.maxIntrinsicHeight(this, wrapped!!, width)

    /**
     * Constraints are recorded before the policy runs and the result is stored before onMeasured;
     * this wrapper is itself returned as the measured result.
     */
    override fun measure(constraints: Long): y48 {
        setMeasuredConstraints(constraints)
        val result = measurePolicy.measure(this, wrapped!!, constraints)
        setMeasureResult(result)
        onMeasured()
        return this
    }

    /**
     * Assumes the policy is also a PointerInput; any other policy throws ClassCastException.
     */
    override fun getLayoutInfo(): PointerInput =
        (measurePolicy as PointerInput).node

    /**
     * With a lookahead delegate, a line missing from its map yields Int.MIN_VALUE; without one,
     * the helper computes the line from this wrapper.
     */
    override fun calculateAlignmentLine(alignmentLine: AlignmentKey): Int {
        val delegate = lookaheadDelegate
        return if (delegate != null) {
            delegate.alignmentLineMap.get(alignmentLine) ?: Int.MIN_VALUE
        } else {
            NodeIntrinsicHelper.alignmentLineOf(this, alignmentLine)
        }
    }

    /**
     * Draws the wrapped child first, then outlines the bounds on top when layout bounds display is
     * enabled for this node.
     */
    override fun draw(canvas: PathDrawer) {
        wrapped!!.drawLayer(canvas)
        if (DebugConfig.forNode(layoutNode).showLayoutBounds) {
            drawBounds(canvas, LAYOUT_BOUNDS_PAINT)
        }
    }

    override fun placeAt(position: Long, zIndex: Float, layerBlock: Function1<Any?, Unit>?) {
        placeSelf(position, zIndex, layerBlock)
        // When placement is skipped, the position is still applied but onPlaced and the alignment
        // line update do not run.
        if (skipPlacement) return
        onPlaced()
        alignmentLinesOwner().update()
    }

    companion object {
        @JvmField
        val LAYOUT_BOUNDS_PAINT = androidx.compose.ui.graphics.a.f().apply {
            setColor(Color.boundsColor)
            setStrokeWidth(1.0f)
            setStyle(1)
        }
    }
}
