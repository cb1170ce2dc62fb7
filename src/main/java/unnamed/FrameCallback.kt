package unnamed

/** Told of each exported frame, at its presentation time, with the renderer that blends the frame's overlays. */
interface FrameCallback {
    fun onFrame(pts: Long, videoOverlayRenderer: VideoOverlayRenderer)
}
