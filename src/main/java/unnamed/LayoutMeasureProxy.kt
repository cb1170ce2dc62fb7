package unnamed

import androidx.compose.ui.layout.Placeable

class LayoutMeasureProxy : cd6 {
    /**
     * Set to 0 or 1 only in the constructors, and it selects the branch in every override.
     */
    private val kind: Int
    private val delegate: NodeMeasurer

    constructor(coordinator: gw5) : super(coordinator) {
        this.kind = 1
        this.delegate = coordinator
    }

    constructor(source: InputSource) : super(source) {
        this.kind = 0
        this.delegate = source
    }

    /**
     * The four intrinsic queries N, c, m and n share this shape and differ only in the method
     * called. Kind 0 calls the policy's d, b, c and e, and kind 1 calls the layout's h, f, a and
     * d. The dimension is passed through unchanged.
     */
    override fun N(dimension: Int): Int {
        return when (kind) {
            0 -> {
                val intrinsics = this.i.i.q
                val policy = intrinsics.a()
                val node = intrinsics.a
                policy.d(node.y.c, node.k(), dimension)
            }
            else -> {
                val coordinator = delegate as gw5
                val layout = coordinator.I
                // Both !! assertions require a wrapped coordinator with a lookahead, and a null at
                // either step throws NullPointerException instead of producing a size.
                val wrapped = coordinator.j!!
                val lookahead = wrapped.L0()!!
                layout.h(this, lookahead, dimension)
            }
        }
    }

    override fun c(dimension: Int): Int {
        return when (kind) {
            0 -> {
                val intrinsics = this.i.i.q
                val policy = intrinsics.a()
                val node = intrinsics.a
                policy.b(node.y.c, node.k(), dimension)
            }
            else -> {
                val coordinator = delegate as gw5
                val layout = coordinator.I
                val wrapped = coordinator.j!!
                val lookahead = wrapped.L0()!!
                layout.f(this, lookahead, dimension)
            }
        }
    }

    override fun m(dimension: Int): Int {
        return when (kind) {
            0 -> {
                val intrinsics = this.i.i.q
                val policy = intrinsics.a()
                val node = intrinsics.a
                policy.c(node.y.c, node.k(), dimension)
            }
            else -> {
                val coordinator = delegate as gw5
                val layout = coordinator.I
                val wrapped = coordinator.j!!
                val lookahead = wrapped.L0()!!
                layout.a(this, lookahead, dimension)
            }
        }
    }

    /**
     * Both branches cache the computed position in the inherited map n under the alignment line
     * before returning it.
     */
    override fun m0(alignmentLine: bg): Int {
        val cache = this.n
        return when (kind) {
            0 -> {
                val measureDelegate = (i.i.z).p!!
                var placed = measureDelegate.j
                val alignments = measureDelegate.q
                // If the delegate has not been placed, the query marks alignments as needed.
                // During lookahead measuring it sets f and, when b is set, also raises the layout
                // delegate's h and i flags. In any other state it sets g.
                if (!placed) {
                    val layoutDelegate = measureDelegate.x
                    if (layoutDelegate.c == jw5.LookaheadMeasuring) {
                        alignments.f = true
                        if (alignments.b) {
                            layoutDelegate.h = true
                            layoutDelegate.i = true
                        }
                    } else {
                        alignments.g = true
                    }
                }
                // The lookahead's g flag is set to true before C() and cleared after it, and J is
                // read again after C() instead of reusing the first value.
                val lookahead = measureDelegate.e().J
                if (lookahead != null) lookahead.g = true
                measureDelegate.C()
                val lookaheadAfter = measureDelegate.e().J
                if (lookaheadAfter != null) lookaheadAfter.g = false
                val stored = alignments.i[alignmentLine] as Int?
                val intValue = stored ?: Int.MIN_VALUE
                cache.put(alignmentLine, intValue)
                intValue
            }
            else -> {
                val position = NodeIntrinsicHelper.b(this, alignmentLine)
                cache.put(alignmentLine, position)
                position
            }
        }
    }

    override fun n(dimension: Int): Int {
        return when (kind) {
            0 -> {
                val intrinsics = this.i.i.q
                val policy = intrinsics.a()
                val node = intrinsics.a
                policy.e(node.y.c, node.k(), dimension)
            }
            else -> {
                val coordinator = delegate as gw5
                val layout = coordinator.I
                val wrapped = coordinator.j!!
                val lookahead = wrapped.L0()!!
                layout.d(this, lookahead, dimension)
            }
        }
    }

    override fun u(constraints: Long): Placeable {
        return when (kind) {
            0 -> {
                f0(constraints)
                val measurer: NodeMeasurer = this.i
                val children: ObjectArrayList = measurer.i.u()
                val size = children.size
                // The do-while runs only for a non-empty child list and resets each child's
                // measure-delegate i to NotUsed. This happens before the node's policy measures
                // with the given constraints.
                if (size > 0) {
                    val content = children.elements
                    var index = 0
                    do {
                        // The cast and !! assume every element is a layout node with a non-null
                        // z.p delegate.
                        val measureDelegate = (content[index] as androidx.compose.ui.node.a).z.p!!
                        measureDelegate.i = lw5.NotUsed
                    } while (++index < size)
                }
                val node = measurer.i
                cd6.B0(this, node.p.a(this, node.k(), constraints))
                this
            }
            else -> {
                val coordinator = delegate as gw5
                f0(constraints)
                val layout = coordinator.I
                val wrapped = coordinator.j!!
                val lookahead = wrapped.L0()!!
                cd6.B0(this, layout.c(this, lookahead, constraints))
                this
            }
        }
    }
}
