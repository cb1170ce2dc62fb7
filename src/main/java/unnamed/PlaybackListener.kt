package unnamed

/**
 * The auto-scrolling script's position for the camera's script, run on the main thread: the script
 * panel scrolls to the pixel offset, and the character reached is the script's position.
 */
class PlaybackListener(
    private val host: CameraFragment,
    private val charIndex: Int,
    private val pixelOffset: Int,
) : Runnable {
    override fun run() {
        val viewModel = host.cameraViewModel()
        viewModel.updates.value = pixelOffset
        if (charIndex >= 0) viewModel.speechState.value = charIndex
    }
}
