/*
 * Holds the camera teleprompter's state and forwards control to a MatchController that is assigned
 * from outside through the lateinit matcher. Most methods check matcher.mode and drive the manual
 * scroll runner only outside AI_MODE, while speech matching is left to the matcher. The LiveData
 * fields pass speech, match, speed, preview-rect and scroll-offset values to observers. Only
 * release and aiController check whether matcher is set, so every other matcher-using method needs
 * it assigned first, and setPreviewRect and promptSettings need scriptPromptSettings.
 * voiceControlEnabled decides whether speech-to-text may be switched, unless a force flag
 * overrides it.
 */
package unnamed

import android.graphics.Rect
import android.text.Layout
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.script.Command
import androidx.lifecycle.MutableLiveData

class CameraTeleprompterViewModel : BaseViewModel() {
    lateinit var matcher: MatchController
    /**
     * Set by release on its first effective run, so later calls do nothing.
     */
    var released: Boolean = false
    var layout: Layout? = null
    /**
     * Written only through setVoiceControlEnabled; enableSpeechToText and disableSpeechToText read
     * it as their guard.
     */
    var voiceControlEnabled: Boolean = false
        private set
    /** The script's recognition language, as a language code. */
    var languageCode: String = RecognitionLanguage.EnglishUnitedStates.languageCode

    /**
     * The command list passed to setAllowedCommands when voice control is turned on.
     */
    private val recordingCommands: List<Command> =
        listOf<Command>(Command.StartRecording)
    private val pauseResumeCommands: List<Command> =
        listOf<Command>(Command.PauseRecording, Command.FinishRecording, Command.RestartRecording)
    private val allCommands: List<Command> =
        listOf<Command>(Command.StartRecording, Command.PauseRecording, Command.FinishRecording, Command.RestartRecording, Command.NextSentence, Command.PreviousSentence)

    var scriptItem: ScriptItem? = null

    lateinit var scriptPromptSettings: ScriptPromptSettings

    fun promptSettings() = scriptPromptSettings

    /** The script's matcher once the camera has made it. */
    val aiController: MatchController?
        get() = if (::matcher.isInitialized) matcher else null

    /** A drag on the script pauses the auto-scroll; the matcher starts again when the drag ends. */
    fun onManualScrollStart() = pauseMatch()

    /**
     * Values are typed Any?, so observers must cast what they receive; each public val below
     * refers to the same object as its mutable field.
     */
    private val mutableSpeechState = MutableLiveData<Any?>()
    val speechState = mutableSpeechState
    private val mutableMatchState = MutableLiveData<Any?>()
    val matchState = mutableMatchState
    val mutableSpeedState = MutableLiveData<Any?>()
    val speedState = mutableSpeedState

    var currentStatus: String = "unknown"
    /** The auto-scrolling script's pixel offset. */
    val updates = MutableLiveData<Any?>()
    val mutablePreviewRect = MutableLiveData<Any?>()
    val previewRect = mutablePreviewRect

    /**
     * While voice control is on, speech-to-text goes off only with forceDisable; for example,
     * enabled with forceDisable false only logs.
     */
    fun disableSpeechToText(forceDisable: Boolean) {
        Logger.debug(Log.Tag.Script, "disableSpeechToText")
        if (voiceControlEnabled && !forceDisable) {
            Logger.debug(
                Log.Tag.Script,
                "disable SpeechToText fail reason is voiceControlEnabled"
            )
        } else {
            matcher.setSpeechToTextEnabled(false)
        }
    }

    /**
     * The mirror of disableSpeechToText: while voice control is off, speech-to-text turns on only
     * with forceEnable.
     */
    fun enableSpeechToText(forceEnable: Boolean) {
        Logger.debug(Log.Tag.Script, "enableSpeechToText")
        if (!voiceControlEnabled && !forceEnable) {
            Logger.debug(
                Log.Tag.Script,
                "enable SpeechToText fail reason is voiceControlDisabled"
            )
        } else {
            matcher.setSpeechToTextEnabled(true)
        }
    }

    /**
     * Ends the preview begun by startSpeedPreview by stopping and then resetting the match, but
     * only in NON_AI_MODE; other modes are untouched.
     */
    fun finishSpeedPreview() {
        Logger.info(Log.Tag.Camera, "finishSpeedPreview")
        if (matcher.mode == AiMode.NON_AI_MODE) {
            matcher.stopMatch()
            matcher.resetMatch()
        }
    }

    /**
     * In any mode other than AI_MODE the scroll runner stops; in AI_MODE the call does nothing.
     */
    fun pauseMatch() {
        val matcher = this.matcher
        Logger.debug(Log.Tag.Camera, "pauseMatch")
        if (matcher.mode != AiMode.AI_MODE) {
            matcher.getMatchRunner().stop()
        }
    }

    /**
     * Runs at most once, and only after matcher is set, then tears down in order: audio listener,
     * local matcher, runner, then match thread.
     */
    override fun release() {
        if (::matcher.isInitialized && !released) {
            released = true
            Logger.debug(Log.Tag.Camera, "release Match")

            val matcher = this.matcher
            try {
                // Removes only entries equal to this matcher's listener, so other listeners on the
                // shared capture holder stay registered.
                AudioCaptureHolder.instance.listeners.removeIf { it == matcher.audioListener }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            matcher.localMatcher?.release()
            matcher.getMatchRunner().stop()
            matcher.matchThread.quitSafely()
        }
    }

    /**
     * The rect reaches observers through postValue, so later, while the settings' bound is updated
     * at once.
     */
    fun setPreviewRect(value: Rect) {
        mutablePreviewRect.postValue(value)
        this.scriptPromptSettings.bound = value
    }

    /**
     * The flag is stored even with no script loaded; the matcher is touched only when scriptItem
     * is set, and a null localMatcher then throws.
     */
    fun setVoiceControlEnabled(enabled: Boolean) {
        this.voiceControlEnabled = enabled
        if (this.scriptItem == null) {
            return
        }
        this.matcher.setSpeechToTextEnabled(enabled)
        Logger.debugFormat(
            Log.Tag.VoiceControl,
            "setVoiceControlEnabled %b",
            *arrayOf<Any>(enabled)
        )
        val localMatcher = this.matcher.localMatcher
            ?: throw UninitializedPropertyAccessException("lateinit property localMatcher has not been initialized")
        localMatcher.voiceControlEnabled = enabled

        // Disabling clears the allowed commands by passing an empty list.
        val allowedCommands = if (enabled) recordingCommands else ArrayList()
        this.matcher.setAllowedCommands(allowedCommands)
    }

    fun startSpeedPreview() {
        Logger.info(Log.Tag.Camera, "startSpeedPreview")
        if (this.matcher.mode == AiMode.NON_AI_MODE) {
            this.matcher.startMatch()
        }
    }

    /**
     * Does nothing when mode equals the current one. Otherwise reset applies on any side, but the
     * mode itself changes only on the Host side; for example, a non-Host call with reset true
     * resets the match yet keeps the old mode.
     */
    fun switchMode(mode: AiMode, reset: Boolean) {
        Logger.debug(Log.Tag.Camera, "switchTeleprompterMode, mode:$mode")
        if (mode != this.matcher.mode) {
            if (reset) {
                this.matcher.resetMatch()
            }
            // Only the host side may change the matching mode
            if (this.matcher.type == ProjectModelResponse.Type.Host) {
                Logger.debug(
                    Log.Tag.Camera,
                    "switch mode from " + this.matcher.mode + " to " + mode
                )
                this.matcher.mode = mode
            }
        }
    }

    /**
     * The speed reaches the runner in NON_AI_MODE, or in any mode when force is true.
     */
    fun setScrollSpeed(speed: Int, force: Boolean) {
        val matcher = this.matcher
        if (force || matcher.mode == AiMode.NON_AI_MODE) {
            matcher.getMatchRunner().setScrollSpeed(speed)
        }
    }
}
