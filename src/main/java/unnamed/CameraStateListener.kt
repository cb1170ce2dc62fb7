package unnamed

/**
 * Told by the camera's renderer whether what it was asked for (a virtual background) is supported.
 */
interface CameraStateListener {
    fun onStateChanged(isRecording: Boolean)
}
