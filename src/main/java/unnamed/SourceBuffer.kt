package unnamed

class SourceBuffer(val source: vx0) {
    /**
     * 262144 is 256 × 1024; the value can be changed after construction.
     */
    var bufferSize: Long = 262144L
}
