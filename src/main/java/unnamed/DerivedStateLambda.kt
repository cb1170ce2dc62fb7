/*
 * A no-argument function that reads source.value on each call and converts it according to kind.
 * It can wrap content providers, unwrap booleans and offsets, filter destinations, resolve
 * drawables, or validate languages and noise reduction levels.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import androidx.compose.ui.geometry.Offset

class DerivedStateLambda(
    private val source: AssetStateHolder,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> LazyListContent(source.value as Function1<*, *>)
        1 -> LazyGridContent(source.value as Function1<*, *>)
        2 -> (source.value as Function0<ItemProvider>).invoke()
        3 -> source.value as Boolean
        4 -> {
            // Rebuilding from packedValue yields an Offset with the same coordinates.
            val v = (source.value as Offset).packedValue
            Offset(v)
        }
        5 -> {
            val logTag = TeleprompterScreenKt.LOG_TAG
            val v = (source.value as Offset).packedValue
            Offset(v)
        }
        6 -> (source.value as List<ThemeState>).filter {
            it.destination.navigatorName == "composable"
        }
        7 -> {
            val logTag = PreviewHudKt.LOG_TAG
            val px = (source.value as Number).toInt()
            DrawableResolver.resolve(px)
        }
        // Any language not in AsrLanguages.supported falls back to RecognitionLanguage.Default.
        8 -> if ((source.value as RecognitionLanguage) in AsrLanguages.supported) source.value as RecognitionLanguage else RecognitionLanguage.Default
        9 -> {
            // Only a NoiseReductionSuccess carries a level; any other result maps to NONE, and
            // kinds outside 0 to 9 read the value as a Long.
            if ((source.value as NoiseReductionResult) is NoiseReductionSuccess)
                (source.value as NoiseReductionSuccess).level
            else
                VideoNoiseReductionLevel.NONE
        }
        else -> (source.value as Number).toLong()
    }

}
