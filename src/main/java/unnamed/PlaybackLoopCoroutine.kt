package unnamed

class PlaybackLoopCoroutine (
    private val local: AppRequest,


) {
    /**
     * onRelease waits until an event arrives with no pressed change for the pointer that went
     * down.
     */
    suspend fun run(scope: SessionData) {
        val session = PointerAwaits.awaitPhase(scope, 2)
        local.onPress()
        var item = SessionData.awaitEvent(scope)
        // keep waiting while the pointer that went down is still pressed
        while (item.changes.any { PointerKey.same(it.id, session.id) && it.pressed }) {
            item = SessionData.awaitEvent(scope)
        }
        local.onRelease()
    }

}
