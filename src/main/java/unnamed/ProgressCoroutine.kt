package unnamed

class ProgressCoroutine(
    private val onProgress: (Float) -> Unit
) {
    /**
     * Example: x 25 on a packed width of 100 gives 0.75, so progress grows toward the left edge.
     */
    suspend fun run(scope: SessionData) {
        val session = PointerAwaits.awaitPress(scope, true, PointerPass.Main)
        // press position relative to the packed width, clamped to 0..1
        val progress = (1 - PackedOffsets.x(session.position) /
            ((scope as PointerInputNode).owner.packedSize shr 32).toInt()).coerceIn(0f, 1f)
        onProgress(progress)
        // Each drag change reports progress the same way as the press.
        DragLoops.track(scope, session.id) { change ->
            onProgress((1 - PackedOffsets.x(change.position) /
                ((scope as PointerInputNode).owner.packedSize shr 32).toInt()).coerceIn(0f, 1f))
        }
    }

}
