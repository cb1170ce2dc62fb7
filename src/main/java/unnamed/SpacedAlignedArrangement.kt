/*
 * Computes pixel start positions for a row of item sizes. Items are placed greedily with a fixed
 * gap that is clipped to the available width. The whole group can then be shifted by the alignment
 * offset. Equality and hashing use spacing, the reversed flag and alignment together.
 */
package unnamed

import kotlin.math.min

/**
 * Places items with [spacing] between them. When [reversed] is true the order follows
 * right-to-left layouts; when [alignment] is set, all items are shifted by the offset it
 * returns for the space left over.
 */
class SpacedAlignedArrangement(
    val spacing: Float,
    val reversed: Boolean,
    val alignment: ((Int, LayoutDirection) -> Int)?
) : Arrangement, HorizontalArrangement {

    override val resolvedSpacing: Float = spacing

    override fun arrange(
        density: ColorPalette,
        available: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        positions: IntArray
    ) {
        if (sizes.isEmpty()) return
        val spacing: Int = density.roundToPx(spacing)
        var round: Int
        var totalSize = 0
        var index = 0
        var spacingInserted = 0

        // Only a reversed arrangement in RTL walks the sizes from last to first, so the last item
        // gets position 0.
        if (reversed && layoutDirection === LayoutDirection.Rtl) {
            for (j in sizes.indices.reversed()) {
                val size = sizes[j]
                // Each item starts at the running end but never past available minus its size, and
                // the gap shrinks to what remains. With available 100, sizes 40,40,40 and spacing
                // 10, the positions are 0, 50 and 60, and the final gap is 0.
                round = min(totalSize, available - size)
                positions[j] = round
                spacingInserted = min(spacing, available - round - size)
                totalSize = round + size + spacingInserted
            }
        } else {
            for (size in sizes) {
                round = min(totalSize, available - size)
                positions[index] = round
                spacingInserted = min(spacing, available - round - size)
                totalSize = round + size + spacingInserted
                index++
            }
        }

        // The last inserted gap is removed because nothing follows the final item.
        val totalUsed = totalSize - spacingInserted
        // Alignment is applied only when content is narrower than available and receives the
        // leftover. For example, sizes 20,20 with gap 10 use 50 of 100, which leaves 50.
        if (alignment != null && totalUsed < available) {
            val delta = alignment.invoke(available - totalUsed, layoutDirection)
            for (k in positions.indices) {
                positions[k] += delta
            }
        }
    }

    override fun arrangeWithoutLayoutDirection(
        density: ColorPalette,
        totalSize: Int,
        sizes: IntArray,
        positions: IntArray
    ) {
        // Without a layout direction LTR is assumed, so reversal never takes effect here.
        arrange(density, totalSize, sizes, LayoutDirection.Ltr, positions)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpacedAlignedArrangement) return false
        if (!DpFormatter.isEqual(spacing, other.spacing)) return false
        if (reversed != other.reversed) return false
        if (alignment != other.alignment) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spacing.hashCode()
        result = 31 * result + reversed.hashCode()
        result = 31 * result + (alignment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val reversedString = if (reversed) "" else "Absolute"
        return "${reversedString}Arrangement#spacedAligned(${DpFormatter.format(spacing)}, $alignment)"
    }
}
