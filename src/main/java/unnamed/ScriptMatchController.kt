package unnamed

import android.os.Handler

/**
 * Feeds the captured audio to the active script matcher on its handler's thread, while the
 * teleprompter is in AI mode and matching.
 */
class ScriptMatchController(val handler: Handler) {
    var mode = AiMode.AI_MODE
    var isMatching = false
    var localMatcher: ScriptMatcher? = null
    var activeMatcher: ScriptMatcher? = null
    val audioPreprocessor = AudioPreprocessor()
}
