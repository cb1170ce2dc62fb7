/*
 * When invoked with a PlacementScope, places source using 0 and sourceOffset, then destination
 * using destOffset and length.
 */
package unnamed

class BufferCopyAction(
    val source: Placeable,
    val sourceOffset: Int,
    val destination: Placeable,
    val destOffset: Int,
    val length: Int,
) : (PlacementScope) -> Unit {
    override fun invoke(scope: PlacementScope) {
        scope.placeRelative(source, 0, sourceOffset)
        scope.placeRelative(destination, destOffset, length)
    }
}
