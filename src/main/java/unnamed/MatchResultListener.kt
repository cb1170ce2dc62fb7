package unnamed

/**
 * Receives LocalMatchManager's results: the recognized text, the end of a recognition, then the
 * script index it matched up to.
 */
interface MatchResultListener {
    fun onSpeechResult(text: String)

    fun onRecognitionDone()

    fun onScriptMatch(index: Int, text: String)
}
