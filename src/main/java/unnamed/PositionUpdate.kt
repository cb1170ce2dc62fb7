package unnamed

/**
 * A matched script position for the camera's script, run on the main thread: kind 8 is the
 * character the speech reached, which the script panel highlights up to.
 */
class PositionUpdate(
    private val host: CameraFragment,
    val position: Int,
    private val text: String?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            8 -> host.cameraViewModel().speechState.value = position
        }
    }
}
