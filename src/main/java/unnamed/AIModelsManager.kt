package unnamed

import com.rennovel.foundation.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The speech-model manager, the host of the Dart side's AIModelManagerHost: it downloads a
 * language's speech models (LoadAndHandleAction), and their status and progress go back on the
 * AIModelManagerFlutter API that the media plugin gives it.
 */
class AIModelsManager {
    val tag: Log.Tag = Log.Tag.Asr

    var api: AIModelManagerFlutterApi? = null

    /** One collecting job per language code; a new request for the language replaces it. */
    val jobs = HashMap<String, Job>()

    fun downloadAsrModels(language: String) {
        // Unknown language codes are ignored, as the sample project does.
        val recognitionLanguage = RecognitionLanguage.values().find { it.languageCode == language } ?: return
        jobs.remove(language)?.cancel()
        jobs[language] = AppScope.launch(Dispatchers.Main, block = LoadAndHandleAction(recognitionLanguage, this, language))
    }
}
