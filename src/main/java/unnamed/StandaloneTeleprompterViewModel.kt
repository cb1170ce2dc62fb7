/*
 * Runs a standalone teleprompter session. It loads a project's script and moves the mode through
 * Preview, Countdown and Matching. In AI mode it follows speech by feeding microphone audio to a
 * LocalMatchManager; in non-AI mode it drives auto-scroll through a subtitle controller. Matcher
 * callbacks update the range and index that the UI observes. isPaused and isStopped gate the audio
 * loop and index updates: startScrolling clears both and stopRecording sets isPaused.
 */
package unnamed

import android.app.Application
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rennovel.base.tedit.model.Project
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.bi.ToolboxTeleprompterSettings
import com.rennovel.teleprompter.entity.TeleprompterSettings
import com.rennovel.teleprompter.model.TeleprompterMode
import com.rennovel.teleprompter.script.LocalMatchManager
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class StandaloneTeleprompterViewModel(application: Application) :
    AndroidViewModel(application),
    TeleprompterMatchListener, LayoutListener {

    companion object {
        val LOG_TAG: Log.Tag = Log.Tag.App
    }

    val scriptTextLiveData = MutableLiveData<WebApiResult<Project>>()
    val matchTextLiveData = MutableLiveData<String>()
    /**
     * Each *Source property refers to the same object as its backing LiveData or state.
     */
    val matchTextSource = matchTextLiveData
    var scriptText: String? = null
    val matchIndexLiveData = MutableLiveData<Int>()

    val matchIndexSource = matchIndexLiveData
    /**
     * Holds the non-AI start position, which updateMatchRange passes to
     * subtitleController.setIndex.
     */
    val fallbackIndexState: MutableIntState = mutableIntStateOf(0)

    val fallbackIndexSource: MutableIntState = fallbackIndexState
    val settingsLiveData = MutableLiveData<TeleprompterSettings>()
    val settingsSource = settingsLiveData

    /**
     * Must be set before startScrolling or updateMatchRange runs in AI mode, or before a range
     * callback arrives in a matching mode; otherwise reading it throws.
     */
    lateinit var localMatcher: LocalMatchManager

    val modeLiveData = MutableLiveData(PlaybackState.Preview)
    val modeSource = modeLiveData
    val commandEvents: MatchCounter = MatchCounter()
    /**
     * Both holders are built lazily by ViewModelFactoryProvider with tags 0 and 1. Their values
     * are cast to AudioRecorder and ViewModelRoot where they are used.
     */
    val audioRecordHolder: Lazy<Any?> = lazy(ViewModelFactoryProvider(this, 0))
    /**
     * isPaused ends the audio loop, while isStopped keeps the loop running but drops what it
     * reads; either one blocks onMatchIndexChanged updates.
     */
    var isPaused: Boolean = false
    var isStopped: Boolean = false
    val subtitleControllerHolder: Lazy<Any?> = lazy(ViewModelFactoryProvider(this, 1))
    var toolboxSettings: ToolboxTeleprompterSettings? = null

    val scriptFlow: StopwatchTimer = StopwatchTimer(ElapsedClock.DEFAULT)

    suspend fun startMatching() {
        // Throws NullPointerException if the recorder holds no AudioRecord.
        val audioRec = (audioRecordHolder.value as AudioRecorder).audioRecord!!
        audioRec.startRecording()
        // Runs the matching task on the IO dispatcher and waits for it: the microphone feeds the
        // local matcher until the session is paused for good.
        try {
            withContext(Dispatchers.IO) {
                // Reads up to 2560 bytes per pass. Only the count actually read is fed, and zero
                // or negative results from read are skipped.
                val buffer = ByteArray(2560)
                // isActive lets cancelling the launching coroutine end the loop, not just
                // isPaused.
                while (isActive && !isPaused) {
                    val read = audioRec.read(buffer, 0, buffer.size)
                    if (read > 0 && !isStopped) localMatcher.feed(buffer, 0, read)
                }
            }
        } finally {
            // Once matching returns or is cancelled, the index resets to -1 and mode goes back to
            // Preview, and only then are recording and the local matcher stopped.
            matchIndexLiveData.setValue(-1)
            // setValue needs the main thread. Once withContext returns, this runs back on the
            // caller's dispatcher, which is viewModelScope's main dispatcher when launched from
            // startScrolling.
            modeLiveData.setValue(PlaybackState.Preview)
            (audioRecordHolder.value as AudioRecorder).audioRecord!!.stop()
            localMatcher.stop()
        }
    }

    /**
     * Starts empty (0..-1) until the first range callback.
     */
    var matchRange = IntRange(0, -1)
    var languageCode: String = RecognitionLanguage.EnglishUnitedStates.languageCode
    override fun onMatchRangeChanged(start: Int, end: Int) {
        // Range callbacks are ignored unless the mode is Matching or NonAIPreview.
        if (modeLiveData.getValue() == PlaybackState.Matching || modeLiveData.getValue() == PlaybackState.NonAIPreview) {
            viewModelScope.launch {
                // The new range is stored first, so the search length counts over it.
                matchRange = IntRange(start, end)
                // With no match text the search length is 0.
                localMatcher.setMatchSearchLength(matchTextLiveData.value?.let { countDigitsInRange(it, matchRange) } ?: 0)
            }
        }
    }

    override fun onMatchIndexChanged(newIndex: Int, text: String) {
        // A negative index during a running take is dropped without logging; postValue may be
        // called from any thread.
        if (newIndex >= 0 && !isPaused && !isStopped) {
            Logger.info(LOG_TAG, "match index $newIndex")
            matchIndexLiveData.postValue(newIndex)
        } else if (isPaused || isStopped) {
            Logger.warn(LOG_TAG, "match index update on stopped : $newIndex")
        }
    }

    override fun onLayoutChanged() {}

    override fun onTextChanged(text: String) {}

    val subtitleController: ViewModelRoot
        get() = subtitleControllerHolder.value as ViewModelRoot

    /** Where the auto-scroll has read to, for the script panel. */
    val displayState: Flow<Int>
        get() = subtitleController.position

    /**
     * Missing settings or missing fontSettings yield null, which is not MODE_NON_AI, so AI mode is
     * the default.
     */
    val isAiMode: Boolean
        get() {
            return settingsLiveData.getValue()?.fontSettings?.mode != TeleprompterMode.MODE_NON_AI
        }

    /**
     * Loads the project's script; a missing project posts a MissingProject error instead.
     */
    fun loadProject(projectId: String) {
        // The load runs in viewModelScope, so clearing the view model cancels it.
        viewModelScope.launch { ProjectLoadCoroutine(this@StandaloneTeleprompterViewModel, projectId).run() }
    }

    fun startCountdown() {
        // Only sets the mode; startScrolling must be called separately when the countdown ends.
        modeLiveData.value = PlaybackState.Countdown
    }

    /**
     * After the countdown: AI mode follows speech from the match index on, auto-scroll moves to
     * the fallback index.
     */
    fun startScrolling() {
        // The flags must be cleared first, or a pause left from an earlier take would end the new
        // audio loop at once.
        modeLiveData.value = PlaybackState.Matching
        isPaused = false
        isStopped = false
        // Pushes the start index and search length to the matcher, or the fallback index to the
        // subtitle controller, before either path begins.
        updateMatchRange()
        if (isAiMode) {
            // The session follows the script only; spoken commands are the camera's.
            localMatcher.matcherWorkMode = MatcherWorkMode.ScriptMode
            viewModelScope.launch { startMatching() }
        } else {
            subtitleController.startScrolling()
        }
    }

    /**
     * Ends the take: AI matching stops and returns to Preview itself, auto-scroll returns at once.
     */
    fun stopRecording() {
        // In AI mode, setting isPaused ends the audio loop, and its finally block resets the index
        // and mode. Only non-AI mode resets here directly.
        isPaused = true
        if (!isAiMode) {
            modeLiveData.value = PlaybackState.Preview
            subtitleController.resetScrolling()
            viewModelScope.launch(block = PreviewResetCoroutine(this, null))
        }
        // Runs in both modes, after the mode-specific stop.
        saveAndClearToolboxSettings()
    }

    fun saveAndClearToolboxSettings() {
        val settings = toolboxSettings
        if (settings != null) {
            val endTime = Date().time
            // The duration is in milliseconds: created at 10,000 and ended at 70,000 gives 60,000.
            settings.duration = endTime - settings.createdAt.time
            IntelligenceAnalytics.postEvent(settings, ToolboxTeleprompterSettings::class.java)
        }
        // Cleared so that a second stop posts no event.
        toolboxSettings = null
    }

    fun updateMatchRange() {
        if (isAiMode) {
            // A missing index counts as -1.
            val matchIndex = matchIndexLiveData.getValue() ?: -1
            val text = matchTextLiveData.getValue()
            val startIndex = if (text != null) {
                lastDigitIndexBefore(matchIndex, text)
            } else {
                -1
            }

            val searchLength = matchTextLiveData.getValue()?.let {
                countDigitsInRange(it, matchRange)
            } ?: 0

            Logger.info(LOG_TAG, "start match index : $startIndex and length : $searchLength")
            localMatcher.setMatchStartIndex(startIndex)
            localMatcher.setMatchSearchLength(searchLength)
        } else {
            subtitleController.setIndex(fallbackIndexState.intValue)
        }
    }
}
