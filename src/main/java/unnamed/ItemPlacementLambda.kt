package unnamed

class ItemPlacementLambda(
        val node: AlignmentNode,
        val containerWidth: Int,
        val placeable: y48,
        val containerHeight: Int,
        val measureScope: em6,
) : (x48) -> Unit {
    override fun invoke(scope: x48) {
        val alignment = node.alignment
        // The alignment receives the leftover space. Container 100×50 with a_2 60 and b 20 gives
        // 40×30.
        val size = IntPairs.pack(containerWidth - placeable.a_2, containerHeight - placeable.b)
        x48.f(
                scope,
                placeable,
                (alignment.invoke(PackedSize(size), measureScope.layoutDirection) as PackedOffset).packed
        )
    }
}
