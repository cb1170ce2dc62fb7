/*
 * Runs one of several drawing, layout or editing actions on its argument, chosen by kind, using a
 * captured packed long and a target object. The packed long is a placement position, a point, a
 * color, a size or a refresh key, depending on kind. Kind 0 places an item and kind 2 computes a
 * point difference. Kind 3 draws a rectangle and kind 4 draws clipped content. Every other kind
 * removes time ranges from an editor's store.
 */
package unnamed

class DispatchLambda16 : (Any?) -> Any? {
    val kind: Int
    val packedValue: Long
    val target: Any?

    constructor(packedValue: Long, target: Any?, kind: Int) {
        this.kind = kind
        this.packedValue = packedValue
        this.target = target
    }

    /**
     * Same fields as the other constructor, only in a different parameter order, so both build
     * identical behaviour.
     */
    constructor(target: Any?, packedValue: Long, kind: Int) {
        this.kind = kind
        this.target = target
        this.packedValue = packedValue
    }

    public override fun invoke(o: Any?): Any? {
        val packedValue = this.packedValue
        val kind = this.kind
        val target = this.target
        when (kind) {
            0 -> {
                PlacementArea.place(o as PlacementArea, target as PlacedItem, packedValue)
                return Unit
            }
            2 -> {
                val animated = o as AnimatedValue
                ObjectChecks.check(target)
                // Example: current packs x=10, y=5 and packedValue packs x=3, y=1, so the result
                // is the offset (7, 4).
                val current = (animated.currentValue() as PackedOffset).packed
                // x is packed in the high 32 bits, y in the low 32 bits
                val offset = OffsetMath.offsetOf(
                    (current shr 32).toInt() - (packedValue shr 32).toInt(),
                    (current and 0xffffffffL).toInt() - (packedValue and 0xffffffffL).toInt()
                )
                val origin = PackedConstants.origin
                return offset
            }
            3 -> {
                // The target lambda is called on every invocation, so the float passed here
                // follows its latest value.
                DrawArea.drawRectangle(
                    o as DrawArea, packedValue, 0L, 0L,
                    ((target as () -> Any?).invoke() as Number).toFloat(), null, null, 118
                )
                return Unit
            }
            4 -> {
                val drawer = o as ContentDrawer
                // packedValue holds a size here. A zero or negative width skips the clip and draws
                // the content unchanged.
                val width = Sizes.width(packedValue)
                if (width > 0.0f) {
                    val padding = FieldPaddings.innerPadding
                    val nodeDrawer = drawer as NodeDrawer
                    val paddingPx = nodeDrawer.toPx(padding)
                    // Example: a start inset of 20px and padding of 4px give start=16. With a
                    // width of 100, right = 4*2 + 116 = 124.
                    val start = nodeDrawer.toPx((target as InsetValues).startInset(nodeDrawer.layoutDirection)) - paddingPx
                    val two = 2f
                    var right = paddingPx * two + (width + start)
                    val layoutDirection = nodeDrawer.layoutDirection
                    val canvasScope = nodeDrawer.canvasScope
                    // In right-to-left layouts the cut-out is mirrored from the right edge.
                    val left = when (layoutDirection) {
                        // Example: with a canvas width of 400 in RTL, left = 400 - 124 = 276, and
                        // the next step sets right = 400 - 16 = 384.
                        UiLayoutDirection.Rtl -> Sizes.width(canvasScope.currentSize()) - right
                        else -> start.coerceAtLeast(0.0f)
                    }
                    when (nodeDrawer.layoutDirection) {
                        UiLayoutDirection.Rtl -> right = Sizes.width(canvasScope.currentSize()) - start.coerceAtLeast(0.0f)
                        else -> {}
                    }
                    val height = Sizes.height(packedValue)
                    val drawContext = canvasScope.drawContext
                    val savedSize = drawContext.currentSize()
                    // The save and restore around drawContent keep the clip limited to this
                    // content. The saved size is put back afterwards.
                    drawContext.canvas().save()
                    // The vertical bounds are centred on y=0, spanning half the height above and
                    // below it.
                    drawContext.transform.owner.canvas().clipRect(left, -height / two, right, height / two, 0)
                    nodeDrawer.drawContent()
                    drawContext.canvas().restore()
                    drawContext.setSize(savedSize)
                } else {
                    (drawer as NodeDrawer).drawContent()
                }
                return Unit
            }
            else -> {
                // Handles kind 1 and any other value not matched above.
                val blocks = o as List<*>
                val editor = target as BlockEditor
                val store = editor.rangeStore
                for (item in blocks) {
                    val block = item as TimeBlock
                    val duration = block.duration
                    val start = block.start
                    // The range is half-open. Example: start 100 and duration 50 remove 100..149.
                    val range = start until duration + start
                    // Secondary blocks are removed only from the secondary sets, and primary
                    // blocks only from the primary sets.
                    if (block.secondary) {
                        store.secondaryRanges.remove(range)
                        store.secondaryPending.remove(range)
                        continue
                    }
                    store.primaryRanges.remove(range)
                    store.primaryPending.remove(range)
                }
                // Called once after all blocks are removed, not once per block.
                editor.refreshAt(packedValue)
                return Unit
            }
        }
    }
}
