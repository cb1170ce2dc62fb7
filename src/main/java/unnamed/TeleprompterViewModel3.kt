package unnamed

import android.app.Application
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.bi.ToolboxTeleprompterSettings
import com.rennovel.teleprompter.entity.TeleprompterSettings
import com.rennovel.teleprompter.model.TeleprompterMode
import com.rennovel.teleprompter.script.LocalMatchManager
import java.util.Date
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class TeleprompterViewModel3(application: Application) :
    fp(application),
    MatchListener2, LayoutListener {

    companion object {
        val LOG_TAG: Log.Tag = Log.Tag.App
    }

    val scriptTextLiveData: k87 = k87()
    val matchTextLiveData: k87 = k87()
    val matchTextSource: k87 = matchTextLiveData
    var scriptText: String? = null
    val matchIndexLiveData: k87 = k87()

    val matchIndexSource: k87 = matchIndexLiveData
    val fallbackIndexState: z8a = pad.a(0)

    val fallbackIndexSource: z8a = fallbackIndexState
    val settingsLiveData: k87 = k87()
    val settingsSource: k87 = settingsLiveData

    lateinit var localMatcher: LocalMatchManager

    val modeLiveData: k87 = k87(PlaybackState.Preview)
    val modeSource: k87 = modeLiveData
    val commandEvents: MatchCounter = MatchCounter()
    val audioRecordHolder: Lazy<Any?> = lazy(ViewModelLazyInit(this, 0))
    var isPaused: Boolean = false
    var isStopped: Boolean = false
    val subtitleControllerHolder: Lazy<Any?> = lazy(ViewModelLazyInit(this, 1))
    var toolboxSettings: ToolboxTeleprompterSettings? = null

    val scriptFlow: StopwatchTimer = StopwatchTimer(xi1.a)

    suspend fun startMatching() {
        // Recording starts before the matching task and is stopped only after that task returns.
        val audioRec = (audioRecordHolder.value as AudioRecorder).audioRecord
        audioRec.startRecording()
        // Runs the matching task on the IO dispatcher and waits for it.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            j40.I(continuation, y23.b, AudioMatchingTask(this, null))
        }
        // Once matching returns, the index resets to -1 and mode goes back to Preview, and only
        // then are recording and the local matcher stopped.
        matchIndexLiveData.setValue(-1)
        modeLiveData.setValue(PlaybackState.Preview)
        (audioRecordHolder.value as AudioRecorder).stopAudioRecord()
        localMatcher.stop()
    }

    /**
     * Empty range (0..-1) until a range is set, so the digit count over it starts at zero.
     */
    var matchRange = IntRange(0, -1)
    var languageCode: String = RecognitionLanguage.EnglishUnitedStates.getLanguageCode()
    override fun onMatchRangeChanged(start: Int, end: Int) {
        // Range changes are acted on only in Matching or NonAIPreview mode; every other mode
        // ignores them.
        if (modeLiveData.getValue() == PlaybackState.Matching || modeLiveData.getValue() == PlaybackState.NonAIPreview) {
            j40.B(cc6.v(this), nf6.a, null, MatchRangeTask(this, start, null), 2)
        }
    }

    override fun onMatchIndexChanged(newIndex: Int, text: String) {
        // Negative indices are dropped without a log. While paused or stopped, a non-negative
        // index is only logged as a warning and never posted.
        if (newIndex >= 0 && !isPaused && !isStopped) {
            Logger2.info(LOG_TAG, "match index $newIndex")
            matchIndexLiveData.postValue(newIndex)
        } else if (isPaused || isStopped) {
            Logger2.warn(LOG_TAG, "match index update on stopped : $newIndex")
        }
    }

    override fun onLayoutChanged() {}

    override fun onTextChanged(text: String) {}

    val subtitleController: ViewModelRoot
        get() = subtitleControllerHolder.value as ViewModelRoot

    val isAiMode: Boolean
        get() {
            // True when settings or font settings are absent, because a null mode is not equal to
            // MODE_NON_AI.
            return (settingsLiveData.getValue() as TeleprompterSettings?)?.fontSettings?.mode != TeleprompterMode.MODE_NON_AI
        }

    fun saveAndClearToolboxSettings() {
        val settings = toolboxSettings
        if (settings != null) {
            // Duration is in milliseconds since createdAt. The field is cleared even when there
            // was nothing to track.
            val endTime = Date().time
            settings.duration = endTime - settings.createdAt.time
            IntelligenceAnalytics.track(settings, ToolboxTeleprompterSettings::class.java)
        }
        toolboxSettings = null
    }

    fun updateMatchRange() {
        if (isAiMode) {
            // A missing index becomes -1. A missing text gives a start of -1 and a search length
            // of 0.
            val matchIndex = (matchIndexLiveData.getValue() as Int?) ?: -1
            val text = matchTextLiveData.getValue() as String?
            val matchLength = if (text != null) {
                CaptionDialogs.lastDigitIndexBefore(matchIndex, text)
            } else {
                -1
            }

            val matchLength2 = (matchTextLiveData.getValue() as String?)?.let {
                CaptionDialogs.countDigitsInRange(it, matchRange)
            } ?: 0

            Logger2.info(LOG_TAG, "start match index : $matchLength and length : $matchLength2")
            localMatcher.setMatchStartIndex(matchLength)
            localMatcher.setMatchSearchLength(matchLength2)
        } else {
            // Non-AI mode skips the local matcher and applies the fallback index directly.
            subtitleController.setIndex((fallbackIndexState.getValue() as Number).toInt())
        }
    }
}
