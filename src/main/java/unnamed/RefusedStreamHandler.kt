package unnamed

/**
 * Closes each stream it is given with REFUSED_STREAM and no further cause.
 */
class RefusedStreamHandler : StreamHandler() {
    override fun handleStream(stream: Http2Stream) {
        stream.close(ErrorCode.REFUSED_STREAM, null)
    }
}
