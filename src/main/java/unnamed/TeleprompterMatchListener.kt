package unnamed

/**
 * A teleprompter's view of its LocalMatchManager: the text heard and the script index matched up to.
 */
interface TeleprompterMatchListener : MatchResultListener {
    fun onTextChanged(text: String)

    fun onMatchIndexChanged(newIndex: Int, text: String)

    override fun onSpeechResult(text: String) = onTextChanged(text)

    override fun onRecognitionDone() {}

    override fun onScriptMatch(index: Int, text: String) = onMatchIndexChanged(index, text)
}
