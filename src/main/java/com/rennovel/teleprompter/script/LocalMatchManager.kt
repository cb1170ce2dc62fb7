/*
 * Wraps a native matcher that turns fed audio into speech text, script positions and voice
 * commands. The constructor serializes the script to JSON and creates the native matcher with the
 * match mode and a language-dependent model index. feed passes audio chunks in, and the native
 * side calls back through nativeOnSpeechRecognized, which forwards to a weakly held listener, and
 * nativeOnCommandRecognized, which posts to recognizedCommand. An atomic flag keeps feed and
 * release from overlapping. The mode setters switch the native command and script matchers on and
 * off.
 */
package com.rennovel.teleprompter.script

import androidx.annotation.Keep
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.AsrModelType
import com.rennovel.matcher.MatchListener
import com.rennovel.matcher.MatcherNativeBridge
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.IntelligenceAnalytics
import unnamed.JsonUtils
import androidx.lifecycle.LiveData
import unnamed.Logger
import unnamed.MatchScope as MatchMode
import unnamed.MatchResultListener
import unnamed.MatcherWorkMode
import androidx.lifecycle.MutableLiveData
import unnamed.RawValueHolder
import unnamed.RecognitionLanguage
import unnamed.ScriptMatcher

@Keep
class LocalMatchManager(
    private val script: ScriptItem,
    matchMode: MatchMode,
    matchLanguage: RecognitionLanguage,
    listener: MatchResultListener,
) : MatchListener, ScriptMatcher {
    private companion object {
        private val TAG = Log.Tag.Script
    }

    /**
     * Holds the latest command with its native timestamp; it is written from native callbacks
     * through postValue.
     */
    private val _recognizedCommand = MutableLiveData<Pair<RawValueHolder, Long>>()
    val recognizedCommand: LiveData<Pair<RawValueHolder, Long>> =
        _recognizedCommand

    /**
     * Each assignment sets the native command and script matchers for the mode and then resets the
     * matcher's ASR, even when the value is unchanged. The else branch leaves both switches as
     * they were but still resets. For example, CommandMode turns commands on and script matching
     * off.
     */
    var matcherWorkMode: MatcherWorkMode = MatcherWorkMode.DualMode
        set(value) {
            field = value
            Logger.info(Log.Tag.VoiceControl, "matcherWorkMode = %s", value)
            when (value) {
                MatcherWorkMode.DualMode -> {
                    MatcherNativeBridge.nativeSetCommandMatcherEnabled(true)
                    MatcherNativeBridge.nativeSetScriptMatcherEnabled(true)
                }

                MatcherWorkMode.CommandMode -> {
                    MatcherNativeBridge.nativeSetCommandMatcherEnabled(true)
                    MatcherNativeBridge.nativeSetScriptMatcherEnabled(false)
                }

                MatcherWorkMode.ScriptMode -> {
                    MatcherNativeBridge.nativeSetCommandMatcherEnabled(false)
                    MatcherNativeBridge.nativeSetScriptMatcherEnabled(true)
                }

                MatcherWorkMode.RestMode -> {
                    MatcherNativeBridge.nativeSetCommandMatcherEnabled(false)
                    MatcherNativeBridge.nativeSetScriptMatcherEnabled(false)
                }

                else -> {} //skip
            }
            MatcherNativeBridge.nativeResetMatcherAsr()
        }

    /**
     * Switches only the command matcher, so this setter and matcherWorkMode override each other's
     * command setting, and whichever is assigned last wins.
     */
    var voiceControlEnabled: Boolean = false
        set(value) {
            field = value
            MatcherNativeBridge.nativeSetCommandMatcherEnabled(value)
        }

    /**
     * True while a feed call is inside native recognition, and held for good once release has run.
     */
    private val isFeeding = AtomicBoolean(false)

    /**
     * Weak, so the matcher does not keep the listener alive; callbacks arriving after it is
     * collected do nothing.
     */
    private val listener: WeakReference<MatchResultListener?> = WeakReference(listener)

    init {
        Logger.info(TAG, "Init the script matcher. content length: %d", script.content.length)
        var scriptContent: String? = JsonUtils.toJson(ScriptItem::class.java, script)
        if (scriptContent == null) {
            IntelligenceAnalytics.reportError(
                Log.Tag.Script,
                "Failed to serialize the Script: " + script.pid,
            )
        }
        try {
            // A failed serialization is reported above and replaced with an empty script, so the
            // native matcher is still created.
            if (scriptContent == null) scriptContent = ""
            // Language model index expected by the native matcher
            val modelType =
                when (matchLanguage) {
                    RecognitionLanguage.SpanishUnitedStates,
                    RecognitionLanguage.SpanishSpain,
                    RecognitionLanguage.SpanishMexico,
                    -> {
                        2
                    }

                    RecognitionLanguage.PortugueseBrazil,
                    RecognitionLanguage.PortuguesePortugal,
                    -> {
                        3
                    }

                    else -> {
                        1
                    }
                }
            // Registers this object as the native callback target. An Exception thrown here is
            // reported rather than rethrown, so construction completes either way.
            MatcherNativeBridge.nativeCreateMatcher(
                scriptContent,
                matchMode.value,
                modelType,
                this@LocalMatchManager,
            )
        } catch (e: Exception) {
            IntelligenceAnalytics.reportError(Log.Tag.Debug, e.toString())
        }
    }

    fun addCommand(
        command: String,
        type: Command,
    ) {
        MatcherNativeBridge.nativeAddCommand(command, type.rawValue)
    }

    fun updateCommand(
        command: String,
        type: Command,
        threshold: Int,
    ) {
        MatcherNativeBridge.nativeUpdateCommand(command, type.rawValue, threshold)
    }

    /**
     * Read on every feed call and handed to native code as an IntArray together with its size.
     */
    var preferCommandTypes: MutableList<Int> = mutableListOf()

    fun switchRecognitionModelType(modelType: AsrModelType) {
        // Sends the enum's ordinal, so reordering AsrModelType changes the value the native side
        // receives.
        MatcherNativeBridge.nativeSwitchModel(modelType.ordinal)
    }

    val continuousStallCount: Int
        get() = MatcherNativeBridge.nativeGetContinuousStallCount()

    fun setMatchSearchLength(length: Int) = MatcherNativeBridge.nativeSetMatchSearchLength(length)

    fun setMatchStartIndex(index: Int) = MatcherNativeBridge.nativeSetMatchStartIndex(index)

    fun resetBackwardIndex(index: Int) = MatcherNativeBridge.nativeResetBackwardIndex(index)

    override fun feed(
        data: ByteArray,
        offset: Int,
        length: Int,
    ) {
        // Only one caller may be in native recognition at a time. A chunk that arrives while
        // another feed runs, or after release, is dropped with a warning rather than queued.
        if (isFeeding.compareAndSet(false, true)) {
            MatcherNativeBridge.nativeRecognizeSpeech(
                data,
                offset,
                length,
                preferCommandTypes.toIntArray(),
                preferCommandTypes.size,
            )
            isFeeding.set(false)
        } else {
            Logger.warn(TAG, "Matcher released! Abort audio feed")
        }
    }

    @Keep
    override fun nativeOnSpeechRecognized(
        result: String,
        scriptMatchIndex: Int,
    ) {
        Logger.verbose(TAG, "nativeOnSpeechRecognized result [%d]: %s ", scriptMatchIndex, result)
        // The listener is looked up again for each call. The order is speech text, then
        // recognition done, then the script match index.
        listener.get()?.onSpeechResult(result)
        listener.get()?.onRecognitionDone()
        listener.get()?.onScriptMatch(scriptMatchIndex, result)
    }

    @Keep
    override fun nativeOnCommandRecognized(
        commandMatchType: Int,
        timestampMs: Long,
    ) {
        // A raw value that matches no entry, for example 9, maps to Unknown.
        val cmdType =
            Command.values().firstOrNull { it.rawValue == commandMatchType } ?: Command.Unknown
        if (cmdType != Command.Unknown) {
            Logger.info(Log.Tag.VoiceControl, "CommandMatch command=%s", cmdType)
        }
        // 无论如何，都需要将 recognizedCommand 的值设定
        _recognizedCommand.postValue(cmdType to timestampMs)
    }

    fun reset() {
        Logger.debug(TAG, "Reset the script matcher")
        MatcherNativeBridge.nativeResetMatcher()
    }

    /**
     * 停止转写
     */
    fun stop() {
        Logger.debug(TAG, "Stop the script matcher")
        MatcherNativeBridge.nativeStopMatcher()
    }

    fun release() {
        Logger.debug(TAG, "Release the script matcher")
        // Sleeps in 10 ms steps until no feed is running, then takes the flag and never clears it,
        // so every later feed is dropped. An interrupt is logged and the wait continues.
        while (!isFeeding.compareAndSet(false, true)) {
            Logger.warn(TAG, "Active feeding. Defer the release")
            try {
                @Suppress("BlockingMethodInNonBlockingContext")
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                Logger.error(TAG, "Thread.sleep InterruptedException", e)
            }
        }
        MatcherNativeBridge.nativeDeleteMatcher()
    }
}
