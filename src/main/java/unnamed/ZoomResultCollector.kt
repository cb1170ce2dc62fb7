/*
 * Sends an analytics event describing how captions are zoomed, but only when the
 * collect_zoom_result feature is on. The untranslated sentences are flattened into phrases and
 * merged with the zoom frames by timestamp into one string. Primary frames are marked with
 * brackets and other frames with braces. The string is reported together with the caption language
 * tag.
 */
package unnamed

import com.rennovel.vlogger.android.clip.bi.ZoomResult
import com.rennovel.vlogger.android.clip.entity.asr.Phrase

import kotlinx.coroutines.CoroutineScope

class ZoomResultCollector(
    private val owner: CaptionEditViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!IntelligenceAnalytics.enabledFeatures.contains("collect_zoom_result")) {
            return
        }

        // Without untranslated speech recognition output, no event is sent.
        val sentences = owner.untranslatedAsr ?: return
        val lang = owner.getCaptionLanguage()
        val previewPhrasesTimeRange = owner.getShotTextState().zoomFrames
        val listOfWords = buildString {
            val flat = ArrayList<Phrase>()
            sentences.forEach { sentence ->
                flat.addAll(sentence.phrases)
            }

            var i = 0
            var j = 0
            // A two-pointer merge that expects both lists in pts order, with a frame placed before
            // a phrase of equal pts. For example, phrases hi at 0 and there at 5, with a primary
            // start frame at 5, give "hi [there ".
            while (i <= flat.lastIndex) {
                val range = previewPhrasesTimeRange.getOrNull(j) as ZoomFrame?
                if (range != null && range.pts <= flat[i].pts) {
                    // the frame starts at or before this phrase: emit its marker first
                    append(if (range.isPrimary) { if (range.isStart) "[" else "]" } else { if (range.isStart) "{" else "}" })
                    j++
                } else {
                    // Each word is followed by a space, so the string ends with a space whenever a
                    // phrase comes last.
                    append("${flat[i].text} ")
                    i++
                }
            }
            // Frames that start after the last phrase are appended at the end, for example a
            // closing "]".
            while (j <= previewPhrasesTimeRange.lastIndex) {
                val range = previewPhrasesTimeRange[j] as ZoomFrame
                j++
                append(if (range.isPrimary) { if (range.isStart) "[" else "]" } else { if (range.isStart) "{" else "}" })
            }
        }
        val event = ZoomResult(lang.langTag, listOfWords)
        EventReporter.report(event, ZoomResult::class.java)
    }
}
