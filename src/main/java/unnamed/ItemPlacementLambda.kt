/*
 * Places one child in its container at the offset the node's alignment computes from the space
 * left over.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.MeasureScope

class ItemPlacementLambda(
        val node: AlignmentNode,
        val containerWidth: Int,
        val placeable: Placeable,
        val containerHeight: Int,
        val measureScope: MeasureScope,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val alignment = node.alignment
        // For example, a 100x50 container and a 60x20 child leave 40x30 for the alignment. The
        // value is negative when the child is larger than the container.
        val size = IntPairs.pack(containerWidth - placeable.a_2, containerHeight - placeable.b)
        x48.f(
                scope,
                placeable,
                (alignment.invoke(PackedSize(size), measureScope.layoutDirection) as PackedOffset).packed
        )
    }
}
