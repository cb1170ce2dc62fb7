/*
 * Declares the JNI entry points of the speech matcher engine. The first use of the object runs its
 * initialiser, which loads CorePlatform before MatcherEngineJNI, so both are in place before any
 * external call. No call takes a handle, so the matcher state lives on the native side between
 * calls.
 */
package com.rennovel.matcher

object MatcherNativeBridge {
    init {
        System.loadLibrary("CorePlatform")
        System.loadLibrary("MatcherEngineJNI")
    }

    external fun nativeAddCommand(command: String, type: Int)

    /**
     * The listener is handed to native code, which can call back into it.
     */
    external fun nativeCreateMatcher(scriptJson: String, matchMode: Int, matchLanguage: Int, listener: MatchListener)

    external fun nativeDeleteMatcher()

    external fun nativeGetContinuousStallCount(): Int

    /**
     * Only length bytes starting at offset in buffer are passed as audio.
     */
    external fun nativeRecognizeSpeech(buffer: ByteArray, offset: Int, length: Int, commandTypes: IntArray, commandTypeNum: Int)

    external fun nativeResetBackwardIndex(forwardIndex: Int)

    external fun nativeResetMatcher()

    external fun nativeResetMatcherAsr()

    external fun nativeSetCommandMatcherEnabled(enable: Boolean)

    external fun nativeSetMatchSearchLength(length: Int)

    external fun nativeSetMatchStartIndex(startIndex: Int)

    external fun nativeSetScriptMatcherEnabled(enable: Boolean)

    external fun nativeStopMatcher()

    external fun nativeSwitchModel(matchMode: Int)

    external fun nativeUpdateCommand(commandName: String, commandType: Int, action: Int)
}
