package unnamed

import com.rennovel.foundation.log.Log

/**
 * The speech-model manager: the media plugin gives it the Dart side's AIModelManagerFlutter API,
 * which a model download's status and progress go back on.
 */
class AIModelsManager {
    val tag: Log.Tag = Log.Tag.Asr

    var api: AIModelManagerFlutterApi? = null
}
