/*
 * Android view model that drives a teleprompter session in one of two modes. In AI mode,
 * microphone audio is fed to a LocalMatchManager, whose callbacks move the matched index and pixel
 * position. In auto-scroll mode, a TextScroller starts at a saved pixel offset. A shared
 * AtomicInteger state gates which callbacks take effect, lets the audio loop feed the matcher only
 * while matching, and ends the loop on stop, while startSession, pauseMatching, resumeSession,
 * stopSession and finishSession move the session through that cycle and record telemetry and
 * elapsed time. Settings go to and from MmkvStorage, and loadSettings must run before anything
 * reads the lateinit scriptPromptSettings.
 */
package unnamed

import android.app.Application
import android.graphics.Rect
import android.media.AudioFormat
import android.media.AudioRecord
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.script.ScriptDialog
import com.rennovel.base.util.Constant
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.AsrModelType
import com.rennovel.teleprompter.bi.HoverTeleprompterSettings
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.script.LocalMatchManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TeleprompterViewModel(application: Application) :
    AndroidViewModel(application),
    TeleprompterMatchListener,
    LayoutListener {

    private val lockedSource = MatchCounter()

    /**
     * Created on the first read of matchManager and cleared by stopMatching, so the next read
     * builds a new one from the current script.
     */
    private var localMatcher: LocalMatchManager? = null
    /** Session state: 0 idle, 1 matching, 2 paused, 3 stopped */
    val state = AtomicInteger(0)

    /**
     * Prompt font / theme settings
     */
    lateinit var scriptPromptSettings: ScriptPromptSettings

    val scriptItem = MutableLiveData<ScriptItem>()
    /**
     * The same LiveData object as scriptItem, not a copy, so writes through either name are seen
     * through both.
     */
    val scriptItemView: MutableLiveData<ScriptItem> = scriptItem
    /**
     * Live matched index and corresponding pixel offset.
     */
    private val matchedIndex = MutableLiveData<Int>()
    val matchedIndexView: MutableLiveData<Int> = matchedIndex
    private val matchedPosition = MutableLiveData<Int>()
    val matchedPositionView: MutableLiveData<Int> = matchedPosition

    /** Countdown time choice for starting teleprompter */
    var countdownTime: CountdownTime = CountdownTime.ThreeSeconds

    private val scrollData = MutableLiveData<Int>()
    val scrollPosition = scrollData

    /** Script view orientation mode */
    var orientation: OrientationType = OrientationType.Auto

    /**
     * Keys the per-language mode and speed entries in fontSettings that loadSettings fills and
     * applyModification updates.
     */
    var languageCode: String = RecognitionLanguage.EnglishUnitedStates.languageCode
    /** Recognition mode: AI matching or auto scroll */
    var mode: ModeType = ModeType.AI_MODE
        private set

    /**
     * Built on the first read of controller and kept for the rest of the view model's life.
     */
    private val teleprompterState: TextScroller by lazy {
        TextScroller(this)
    }
    /** Whether the matching coroutine has been launched */
    private var recordingStarted = false
    /** Timer used to measure runtime */
    private val timer: StopwatchTimer = StopwatchTimer(ElapsedClock.DEFAULT)
    /** Telemetry configuration for current session */
    var hoverSettings: HoverTeleprompterSettings? = null

    var sessionName = "unknown"

    /**
     * onMatched and onMatchIndexChanged finish the session once an index comes within 3 of this
     * bound; with 100, an index of 97 ends it. The default keeps ordinary indexes from triggering
     * it.
     */
    var maxIndex = Int.MAX_VALUE
    /**
     * Matched index saved by pauseMatching; startSession and resumeSession derive the restart
     * point from it, and stopSession sets it back to -1.
     */
    private var lastIndex = -1

    /**
     * Pixel position saved by pauseMatching and used as the scroll offset when auto-scroll starts
     * or resumes; stopSession sets it back to 0.
     */
    private var matchedCount = 0
    /**
     * Empty (0..-1) until setMatchRange replaces it; countDigitsInRange over this range gives the
     * search length handed to the matcher.
     */
    private var matchRange: IntRange = IntRange(0, -1)

    /**
     * When true, startSession creates no new telemetry and does not start the stopwatch; setMode
     * sets it after starting a session itself and branches on it, and nothing here clears it.
     */
    var pendingResume = false

    /**
     * While false, setMode only records the mode and leaves any session untouched.
     */
    var started = false

    override fun onTextChanged(text: String) {
    }


    /**
     * Only forward moves are applied: a position not above the current value (or -1 when there is
     * none) is dropped, so with 5 current a position of 4 changes nothing. Unlike onMatched, this
     * does not check state.
     */
    override fun onMatchIndexChanged(position: Int, text: String) {
        if (position == -1) return

        matchedIndex.value.let {
            if (position > (it ?: -1)) {
                matchedIndex.postValue(position)

                // Near the end, each further forward move calls finishSession again; later calls
                // find hoverSettings null and post no event.
                if (position + 3 >= maxIndex) {
                    finishSession("script_complete", false)
                }
            }
        }

    }

    override fun onMatched(result: Int, position: Int) {
        // Results count only while matching (state 1); while paused or stopped they are logged and
        // dropped, so they cannot move the saved position.
        if (state.get() == 1) {
            matchedIndex.postValue(position)
            matchedPosition.postValue(result)
            // The same near-end check as in onMatchIndexChanged, but run on every accepted result,
            // not only on forward moves.
            if ((position + 3) >= maxIndex) {
                finishSession("script_complete", false)
            }
        } else {
            Logger.debug(Log.Tag.Hover, "skip onMatched result(index: $position; position: $result)")
        }
    }

    override fun onMatchStopped() {
    }

    /**
     * Runs after orientation already holds Auto, because initializers run in declaration order. An
     * empty or unknown stored value leaves Auto in place, and a known value is mapped by its text.
     */
    init {
        val stored = MmkvStorage.getStored(Constant.Key.TELEPROMPTER_ORIENTATION, "Auto") as String
        val valid = OrientationType.values().any { it.value == stored }
        if (stored.isEmpty() && !valid) {
            orientation = OrientationType.Auto
        } else if (valid) {
            orientation = when (stored) {
                "0" -> OrientationType.Zero
                "90" -> OrientationType.CCW_90
                "-90" -> OrientationType.CW_90
                "Auto" -> OrientationType.Auto
                else -> OrientationType.Auto
            }
        }
    }
    private val scriptViewModel: AudioRecorder by lazy {
        // The matcher hears 16 kHz mono PCM from the voice recognition source.
        AudioRecorder().apply {
            // Source 6 at 16 kHz mono 16-bit, with a 10240-byte buffer (2560 × 4), four times the
            // chunk the matching loop reads each pass.
            audioRecord = AudioRecord(6, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2560 * 4)
        }
    }

    /**
     * Releases script matcher resources and session state.
     */
    fun stopMatching() {
        // Only a matching (1) or paused (2) session is stopped; idle or stopped sessions go
        // straight to releasing the matcher.
        when (state.get()) {
            1 -> stopSession()
            2 -> stopSession()
        }

        // After the release, the next read of matchManager builds a fresh manager from the script
        // held at that time.
        localMatcher?.release()
        localMatcher = null

    }

    /**
     * 保存脚本提词器相关设置：
     * 1. 若绑定区域为空，根据屏幕尺寸生成默认条形区域；
     * 2. 持久化提词器设置、倒计时时间与方向。
     */
    fun saveSettings() {
        // A missing bound becomes a strip the full screen width and DisplayUtils.dpToPx(300)
        // pixels high, anchored at the origin.
        if (scriptPromptSettings.bound == null) {
            val app = getApplication<Application>()
            val size = DisplayUtils.getScreenSize(app)
            val defaultHeight = DisplayUtils.dpToPx(app, 300f)
            scriptPromptSettings.bound = Rect(0, 0, size.x, defaultHeight)
        }

        MmkvStorage.putValue(
            "scriptPromptSettingsSharePreferenceKey",
            scriptPromptSettings,
            ScriptPromptSettings::class.java
        )
        // Stored as text that loadSettings parses back with CountdownTime.valueOf, so both sides
        // must use the same form.
        MmkvStorage.putStored(Constant.Key.RECORD_COUNTDOWN_TIME, countdownTime.toString())
        // init reads this back and maps "0", "90", "-90" and "Auto" to orientations.
        MmkvStorage.putStored(Constant.Key.TELEPROMPTER_ORIENTATION, orientation.value)
    }

    val controller: TextScroller
        get() = teleprompterState

    fun isRunning() = state.get() == 1

    /**
     * Lazily creates the local matcher for the current script.
     */
    val matchManager: LocalMatchManager
        get() {
            // Built from a copy holding the current script's title and content plus one dialog
            // from ScriptDialog.fromContent, in EnglishUnitedStates regardless of languageCode,
            // with this view model as listener. scriptItem must already hold a value, or !! throws
            // NullPointerException.
            if (localMatcher == null) {
                val language = RecognitionLanguage.EnglishUnitedStates
                val title = scriptItem.value!!.title
                val content = scriptItem.value!!.content
                val item = ScriptItem()
                item.title = title
                item.content = content
                item.dialogs = mutableListOf(ScriptDialog.fromContent(content))
                val manager = LocalMatchManager(item, MatchScope.FullScript, language, this)
                // The stored model name is parsed with valueOf; an empty, unknown or otherwise
                // failing name falls back to Lite.
                val modelType = MmkvStorage.getStored(Constant.Key.AI_MODEL_ASR_MODEL_TYPE, "") as String
                val type = try {
                    AsrModelType.valueOf(modelType)
                } catch (e: Exception) {
                    null
                }
                manager.switchRecognitionModelType(type ?: AsrModelType.Lite)
                localMatcher = manager
            }
            return localMatcher!!
        }

    /**
     * Applies a single settings change from the settings panel.
     */
    fun applyModification(modification: FontSettingsProvider) {
        // FontSizeModification wraps a nested change that is dispatched again. Mode and speed go
        // to the languageCode entry, and a colour is stored as an ARGB int. Unmatched types are
        // ignored, and nothing is persisted until saveSettings.
        when (modification) {
            is FontSizeModification -> {
                when (val change = modification.modification) {
                    is ModeChangeEvent ->
                        scriptPromptSettings.fontSettings.updateLanguageTeleprompterMode(languageCode, change.mode)
                    is SpeedChange ->
                        scriptPromptSettings.fontSettings.updateTeleprompterSpeed(languageCode, change.speed)
                    is TextColorChange ->
                        scriptPromptSettings.fontSettings.textColor = change.color.toArgb()
                    is FontSizeChange ->
                        scriptPromptSettings.fontSettings.fontSize = change.fontSize
                    is CountDownModified ->
                        countdownTime = change.duration
                    else -> {}
                }
            }
            is BackgroundAlphaChange ->
                scriptPromptSettings.fontSettings.backgroundAlpha = modification.alpha
            is BackgroundColorChange ->
                scriptPromptSettings.fontSettings.backgroundColor = modification.color
            is RotationModified ->
                orientation = modification.rotation
            else -> {}
        }
    }

    /** Counts a restart while running or paused, taking back the pause it came from */
    fun countRestart() {
        // Counts only while running or paused, and only when telemetry exists; for example, 1
        // restart and 2 pauses become 2 restarts and 1 pause.
        if (isRunning() || state.get() == 2) {
            hoverSettings?.let {
                it.restartCount++
                it.pauseCount--
            }
        }
    }

    /** Pauses the session; stops scrolling in auto-scroll mode */
    fun pauseMatching() {
        // State 2 keeps the audio loop alive but stops it feeding the matcher, and makes onMatched
        // drop results.
        state.set(2)
        if (mode == ModeType.NON_AI_MODE) {
            controller.stop()
        }

        hoverSettings?.run {
            pauseCount += 1
        }
        timer.stop()
        // Saved for resuming: the matched index, or -1 when there is none, and the pixel position,
        // or 0.
        lastIndex = matchedIndex.value ?: -1
        matchedCount = matchedPosition.getValue() ?: 0
    }



    fun resumeSession() {
        if (state.get() == 2) {
            if (mode == ModeType.AI_MODE) {
                // AI mode restarts matching from a start index derived from lastIndex, with a
                // search length counted over matchRange, and shows that index right away.
                scriptItemView.getValue()?.content?.let { content ->
                    val startIndex = lastDigitIndexBefore(lastIndex, content)
                    val length = countDigitsInRange(content, matchRange)
                    Logger.info(
                        Log.Tag.Hover,
                        "resume match index : $startIndex and length : $length"
                    )
                    matchedIndex.postValue(startIndex)
                    matchManager.setMatchStartIndex(startIndex)
                    matchManager.setMatchSearchLength(length)
                }
                startMatching()
            } else {
                // Auto-scroll goes back to matching state and resumes at the pixel offset saved by
                // the pause.
                state.set(1)
                controller.setPixelOffset(matchedCount.toFloat())
                controller.start()
            }
        }
        // The stopwatch is started even when the session was not paused.
        timer.start()
    }

    /**
     * Sets the recognition mode at runtime.
     *
     */
    fun setMode(value: ModeType) {
        // Before the first session, only the field changes.
        if (!started) {
            this.mode = value
            return
        }
        if (this.mode == value) return

        // With pendingResume set, switching to AI stops the running session and switching to
        // another mode starts one again; pendingResume stays true, so that start adds no new
        // telemetry.
        if (pendingResume) {
            if (value == ModeType.AI_MODE) {
                stopSession()
                this.mode = value
            } else {
                this.mode = value
                startSession()
            }
        } else {
            this.mode = value
            // Switching to auto-scroll starts a session only from idle (0) or stopped (3); in
            // other states only the new mode is recorded.
            if (value == ModeType.NON_AI_MODE) {
                val sessionState = state.get()
                if (sessionState == 0 || sessionState == 3) {
                    startSession()
                    // Set after startSession, so that call still creates telemetry and starts the
                    // stopwatch.
                    pendingResume = true
                }
            }
        }
    }


    /**
     * Launches the matching coroutine once and marks the session as matching.
     */
    @Synchronized
    fun startMatching() {
        // The loop is launched once per session and ends when the session stops. Later calls only
        // set the state back to matching.
        state.set(1)
        // recordingStarted keeps a second loop from launching while one runs; the loop clears it
        // on exit, so a call after a stop launches a new loop.
        if (!recordingStarted) {
            recordingStarted = true
            viewModelScope.launch(Dispatchers.IO) {
                // 2560 bytes is 1280 16-bit samples, which is 80 ms of 16 kHz mono audio.
                val buffer = ByteArray(2560)
                // The microphone is read until the session stops; only a matching session feeds it
                // to the matcher.
                while (isActive && state.get() != 3) {
                    try {
                        val read = scriptViewModel.audioRecord!!.read(buffer, 0, buffer.size)
                        // A read of 0, or a negative error code from AudioRecord, is skipped.
                        if (read > 0 && state.get() == 1) {
                            matchManager.feed(buffer, 0, read)
                        }
                    } catch (ce: CancellationException) {
                        throw ce
                    } catch (error: Throwable) {
                        Logger.throwable(Log.Tag.Hover, "audioRecordFactory", error)
                    }
                }
                // Reached when the state turns 3 or the job stops being active between reads; a
                // CancellationException thrown inside the body skips both of these lines.
                scriptViewModel.audioRecord!!.stop()
                recordingStarted = false
            }
        }
    }

    /**
     * Starts a session: records telemetry on first start, then starts matching or scrolling.
     *
     */
    fun startSession(): Boolean {
        // Telemetry, the stopwatch and the per-user recording count start only for a fresh
        // session, not for one started while pendingResume is set.
        if (!pendingResume) {
            val sessionId = DeviceIds.createSessionId()
            val selectionBy = if (mode == ModeType.AI_MODE) "ai" else "auto_scroll"
            val speed = scriptPromptSettings.fontSettings.speed
            // Scroll speed is recorded only for auto-scroll sessions; AI sessions record null.
            val scrollSpeed = if (mode != ModeType.NON_AI_MODE) null else speed
            hoverSettings = HoverTeleprompterSettings(
                sessionId,
                selectionBy,
                sessionName,
                scrollSpeed = scrollSpeed
            )
            timer.start()
            // The key is per user id, and with no current user the id part reads "null". A stored
            // 4 becomes 5, and a missing count starts from 0.
            val key = "${UserSessionManager.currentUser?.uid}/recordingCountKey"
            val count = (MmkvStorage.getStored(key, 0) as Number).toInt()
            MmkvStorage.putStored(key, count + 1)
        }

        // AI mode positions the matcher like resumeSession, makes sure the microphone is
        // recording, sets script work mode, then launches or re-arms the audio loop.
        if (mode == ModeType.AI_MODE) {
            scriptItemView.getValue()?.content?.let { content ->
                val startIndex = lastDigitIndexBefore(lastIndex, content)
                val length = countDigitsInRange(content, matchRange)
                Logger.info(Log.Tag.Hover, "start match index : $startIndex and length : $length")
                matchedIndex.postValue(startIndex)
                matchManager.setMatchStartIndex(startIndex)
                matchManager.setMatchSearchLength(length)
            }
            val audioRecord = scriptViewModel.audioRecord!!
            // Recording is started only when the microphone is not recording yet.
            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.startRecording()
            }
            matchManager.matcherWorkMode = MatcherWorkMode.ScriptMode
            startMatching()
        } else {
            // Auto-scroll starts from matchedCount, which is 0 after stopSession.
            state.getAndSet(1)
            controller.setPixelOffset(this.matchedCount.toFloat())
            controller.start()
        }
        return true
    }


    fun stopSession() {
        // State 3 makes the audio loop exit after its current read and stop the microphone.
        state.set(3)
        if (mode == ModeType.AI_MODE) {
            // The matcher is stopped before it is reset; in auto-scroll mode only the scroller is
            // reset.
            matchManager.stop();
            matchManager.reset()
        } else {
            controller.reset()

        }
        timer.stop()
        lastIndex = -1
        // The scroll position and the match go back to the top too, so that neither the next start
        // nor a pause that follows takes up the old position.
        matchedCount = 0
        // These use value rather than postValue, so this must run on the main thread, where
        // LiveData.setValue requires it.
        matchedIndex.value = -1
        matchedPosition.value = 0
    }

    fun finishSession(endPattern: String, restartClick: Boolean) {
        hoverSettings?.apply {
            this.restartClick = restartClick
            // Elapsed time is divided by 1,000,000, so an elapsed value of 3,500,000,000 is stored
            // as 3500.
            duration = (timer.elapsed() / 1_000_000).toInt()
            this.endPattern = endPattern
            IntelligenceAnalytics.postEvent(this, HoverTeleprompterSettings::class.java)
        }
        // With no telemetry, later finish calls post nothing and pauses or restarts are not
        // counted until startSession creates new telemetry.
        hoverSettings = null
        timer.stop()
        timer.reset(0L)
    }

    /**
     * Load teleprompter settings from storage.
     */
    fun loadSettings() {
        // Falls back to default settings when none are stored, then fills in default mode and
        // speed for languageCode.
        scriptPromptSettings =
            MmkvStorage.getValue(ScriptPromptSettings::class.java, "scriptPromptSettingsSharePreferenceKey")
                ?: ScriptPromptSettings()

        val fontSettings = scriptPromptSettings.fontSettings
        fontSettings.initDefaultTeleprompterMode(
            languageCode,
            ScriptPromptSettings.FontSettings.hoverTeleprompterAiSupportLanguage
        )
        fontSettings.initDefaultTeleprompterSpeed(languageCode)

        val time = MmkvStorage.getStored(Constant.Key.RECORD_COUNTDOWN_TIME, CountdownTime.ThreeSeconds.toString()) as String
        // An empty stored value means ThreeSeconds; any other text must be accepted by
        // CountdownTime.valueOf, or the call throws.
        if (time.isEmpty() ){
            countdownTime = CountdownTime.ThreeSeconds
        }else {
            countdownTime = CountdownTime.valueOf(time)
        }
    }

    /**
     * Updates the match range and, in AI mode, the search window length.
     */
    fun setMatchRange(matchRange: IntRange) {
        // Outside AI mode, only the range is stored for startSession and resumeSession to read
        // later. With no script content, the search length is set to 0.
        this.matchRange = matchRange
        if (mode == ModeType.AI_MODE) {
            val content = scriptItemView.getValue()?.content
            val count = content?.let { countDigitsInRange(it, this.matchRange) } ?: 0
            matchManager.setMatchSearchLength(count)
        }
    }

}
