package unnamed

import android.os.Handler
import android.os.HandlerThread
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.ProjectModelResponse.Type
import com.rennovel.teleprompter.script.Command
import com.rennovel.teleprompter.script.LocalMatchManager

class MatchController(
    i: Int,
    val owner: TeleprompterSettingsHandler?,
    type: Type
) : TeleprompterMatchListener,
    LayoutListener {

    /**
     * Must be assigned before resetMatch, stopMatch or setMatcherWorkMode are called, or access
     * throws.
     */
    lateinit var localMatcher: LocalMatchManager
    var fallbackMatcher: LocalMatchManager? = null
    @JvmField
    var speechToTextEnabled: Boolean = false
    val type: Type = type
    @JvmField
    val matchRunner: Lazy<*> = lazy { TextScroller(this) }
    val matchThread: HandlerThread = HandlerThread("matchProcessing")
    var mode: AiMode = AiMode.AI_MODE
    val matchHandler: Handler

    init {
        // The thread must be started before getLooper(), which returns null for a thread that has
        // not started.
        matchThread.start()
        val looper = matchThread.getLooper()
        this.matchHandler = Handler(looper)
    }

    /** The match thread's handler, where the captured frames are matched. */
    val handler: Handler
        get() = matchHandler

    /** The captured audio is matched while speech-to-text is on. */
    val isMatching: Boolean
        get() = speechToTextEnabled

    /** The matcher the captured audio goes to. */
    var activeMatcher: ScriptMatcher?
        get() = fallbackMatcher
        set(value) {
            fallbackMatcher = value as LocalMatchManager?
        }

    val audioPreprocessor = AudioPreprocessor()

    /** Hears the shared audio capture: each frame goes to the match thread. */
    val audioListener = AudioFrameForwarder(1, this)

    /** The voice commands the matcher prefers while it hears commands. */
    fun setAllowedCommands(commands: List<Command>) {
        localMatcher.preferCommandTypes = commands.mapTo(ArrayList()) { it.rawValue }
    }

    override fun onMatched(result: Int, position: Int) {
        val settingsHandler = owner
        if (settingsHandler != null) {
            val host = settingsHandler.host
            val update = PlaybackListener(host, position, result)
            // PlaybackListener receives the two indexes in reverse order: position first, then result.
            host.onTextPosition(update)
        }
    }

    override fun onMatchIndexChanged(newIndex: Int, text: String) {
        // Negative indexes are ignored.
        if (newIndex >= 0) {
            Logger.logf(Tag.Script, "onText text = %d", newIndex)
            val settingsHandler = owner
            if (settingsHandler != null) {
                val host = settingsHandler.host
                val update = PositionUpdate(host, newIndex, null, 8)
                host.onTextPosition(update)
            }
        }
    }

    override fun onRecognitionDone() {}
    override fun onTextChanged(text: String) {}

    /** The local matcher once the script's project has made it. */
    val localMatcherOrNull: LocalMatchManager?
        get() = if (::localMatcher.isInitialized) localMatcher else null

    /** The auto-scroll that lays out the script. */
    fun renderer(): TextScroller = getMatchRunner()

    fun getMatchRunner(): TextScroller {
        return matchRunner.value as TextScroller
    }

    fun resetMatch() {
        Logger.log(Tag.Camera, "reset Match(currentMode: $mode)")
        localMatcher.reset()
        // Only the non-AI runner is rewound to offset 0 and told it is at the start.
        if (mode == AiMode.NON_AI_MODE) {
            val runner = getMatchRunner()
            runner.setPixelOffset(0f)
            runner.listener.onMatched(0, -1)
        }
    }

    fun setMatcherWorkMode(mode: MatcherWorkMode) {
        localMatcher.matcherWorkMode = mode
    }

    fun setSpeechToTextEnabled(enabled: Boolean) {
        speechToTextEnabled = enabled
        Logger.log(Tag.Camera, "speechToTextEnabled: $enabled")
    }

    /** A take starts: the matcher hears it and follows the script. */
    fun onRecordStart() {
        setSpeechToTextEnabled(true)
        startMatch()
    }

    fun startMatch() {
        Logger.log(Tag.Camera, "startMatch")
        // In AI mode nothing is started here, but stopMatch stops localMatcher.
        if (mode != AiMode.AI_MODE) {
            getMatchRunner().start()
        }
    }

    fun stopMatch() {
        Logger.log(Tag.Camera, "stopMatch")
        if (mode == AiMode.AI_MODE) {
            localMatcher.stop()
        } else {
            getMatchRunner().stop()
        }
    }
}
