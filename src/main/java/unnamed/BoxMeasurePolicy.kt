/*
 * Measures a stacking container and reports its size. With no children it takes the minimum size.
 * With one child it measures that child alone. With several children it first measures those
 * without matchParentSize to find the largest width and height. It then measures the
 * matchParentSize children at exactly that size. Placement is handed to a lambda that receives the
 * placeables, the final size and the policy itself. equals and hashCode look only at alignment and
 * propagateMinConstraints.
 */
package unnamed

import kotlin.jvm.internal.Ref.IntRef

class BoxMeasurePolicy(
    val alignment: ComposeAlignment,
    val propagateMinConstraints: Boolean,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // With no children the box takes the smallest allowed size and places nothing, so minimums
        // of 0×0 give a 0×0 layout.
        if (measurables.isEmpty()) {
            return layout(
                constraints.minWidth,
                constraints.minHeight,
                placementBlock = NoOpLambda3.ONE,
            )
        }

        // Unless minimums propagate, children are measured with minimums of 0, so they may end up
        // smaller than the box. The maximums are kept either way.
        val contentConstraints =
            if (propagateMinConstraints) {
                constraints
            } else {
                constraints.copy(minWidth = 0, minHeight = 0)
            }

        if (measurables.size == 1) {
            val single = measurables[0]

            val boxChildDataNode =
                single.parentData as? BoxChildParentData
            val matchesParentSize =
                boxChildDataNode?.matchParentSize
                    ?: false

            val placeable: Placeable
            val width: Int
            val height: Int

            // A lone matchParentSize child is forced to exactly minWidth×minHeight, and the box
            // takes that same size.
            if (matchesParentSize) {
                width = constraints.minWidth
                height = constraints.minHeight
                placeable =
                    single.measure(
                        ComposerEmpty.fixed(
                            constraints.minWidth,
                            constraints.minHeight,
                        ),
                    )
            } else {
                placeable = single.measure(contentConstraints)
                // The box grows to fit the child but never shrinks below the minimum: with a
                // minimum of 100, a child of 80 gives 100 and a child of 120 gives 120.
                width = maxOf(constraints.minWidth, placeable.width)
                height = maxOf(constraints.minHeight, placeable.height)
            }

            return layout(
                width,
                height,
                placementBlock = PlacementLambda2(
                    placeable,
                    single,
                    this,
                    width,
                    height,
                    this@BoxMeasurePolicy,
                ),
            )
        }

        // Slots for matchParentSize children stay null until the second pass fills them.
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        var hasMatchParent = false
        // The size is kept in IntRef holders and handed to the placement lambda, which then sees
        // the final width and height.
        val maxChildWidth = IntRef()
        // Starting at the minimum keeps the box from ever being smaller than the incoming
        // minimums.
        maxChildWidth.element = constraints.minWidth
        val maxChildHeight = IntRef()
        maxChildHeight.element = constraints.minHeight

        for (i in measurables.indices) {
            val measurable = measurables[i]

            val boxChildDataNode =
                measurable.parentData as? BoxChildParentData
            val matchesParentSize =
                boxChildDataNode?.matchParentSize
                    ?: false

            if (matchesParentSize) {
                hasMatchParent = true
            } else {
                val placeable = measurable.measure(contentConstraints)
                placeables[i] = placeable
                maxChildWidth.element = maxOf(maxChildWidth.element, placeable.width)
                maxChildHeight.element = maxOf(maxChildHeight.element, placeable.height)
            }
        }

        // If a running maximum is Int.MAX_VALUE, the minimum is set to 0 instead of pinning that
        // size. For example, a widest child of 150 gives min = max = 150, while MAX_VALUE gives
        // 0..MAX_VALUE.
        if (hasMatchParent) {
            // Children matching the parent size are measured after the others, at the box's final size.
            val matchParentConstraints =
                Constraints(
                    minWidth = if (maxChildWidth.element != Int.MAX_VALUE) maxChildWidth.element else 0,
                    maxWidth = maxChildWidth.element,
                    minHeight = if (maxChildHeight.element != Int.MAX_VALUE) maxChildHeight.element else 0,
                    maxHeight = maxChildHeight.element,
                )

            for (i in measurables.indices) {
                val measurable = measurables[i]

                val boxChildDataNode =
                    measurable.parentData as? BoxChildParentData
                val matchesParentSize =
                    boxChildDataNode?.matchParentSize
                        ?: false

                if (matchesParentSize) {
                    // This fills exactly the null slots left by the first loop, so every entry is
                    // set before placement.
                    placeables[i] = measurable.measure(matchParentConstraints)
                }
            }
        }

        // The box size comes only from the minimums and the non-matching children, so
        // matchParentSize children never enlarge it.
        return layout(
            maxChildWidth.element,
            maxChildHeight.element,
            placementBlock = QueueLambda(
                placeables,
                measurables,
                this,
                maxChildWidth,
                maxChildHeight,
                this@BoxMeasurePolicy,
            ),
        )
    }

    /**
     * Two policies are equal when alignment and propagateMinConstraints match, and hashCode
     * combines the same two fields, so equal policies hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxMeasurePolicy) return false

        if (alignment != other.alignment) return false
        if (propagateMinConstraints != other.propagateMinConstraints) return false

        return true
    }

    override fun hashCode(): Int {
        var result = alignment.hashCode()
        result = 31 * result + propagateMinConstraints.hashCode()
        return result
    }

    override fun toString(): String =
        "BoxMeasurePolicy(alignment=$alignment, propagateMinConstraints=$propagateMinConstraints)"
}
