/*
 * Pairs an okio BufferedSource with a mutable bufferSize that starts at 262144, which is 256 ×
 * 1024.
 */
package unnamed

import okio.BufferedSource

class SourceBuffer(val source: BufferedSource) {
    var bufferSize: Long = 262144L
}
