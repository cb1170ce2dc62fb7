package com.rennovel.matcher

/**
 * What the native matcher calls back: each recognized utterance with the script index it matched up
 * to (-1 for none), and each recognized voice command with its time in ms.
 */
interface MatchListener {
    fun nativeOnSpeechRecognized(result: String, scriptMatchIndex: Int)

    fun nativeOnCommandRecognized(commandMatchType: Int, timestampMs: Long)
}
