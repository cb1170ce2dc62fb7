package unnamed

/**
 * Where the last frame a microphone manager passed on came from: its start (src) in the capture
 * buffer and its length (offset).
 */
class FrameHeader {
    var src = 0
    var offset = 0
}
