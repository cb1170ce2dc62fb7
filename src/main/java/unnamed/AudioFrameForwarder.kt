package unnamed

/**
 * A listener of the shared audio capture: type 0 passes frames to a microphone manager (payload
 * ChunkConfig), any other type to the script matcher (payload MatchController).
 */
class AudioFrameForwarder(val type: Int, val payload: Any) : AudioFrameListener
