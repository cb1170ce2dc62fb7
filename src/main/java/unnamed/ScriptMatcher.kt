package unnamed

/**
 * Matches recorded speech against the script: takes PCM as it is captured.
 */
interface ScriptMatcher {
    fun feed(data: ByteArray, offset: Int, length: Int)
}
