package unnamed

import com.rennovel.alignment.AlignmentNativeBridge
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.squareup.moshi.Types

/**
 * Builds [Caption] objects from ASR sentences and lays them out according to the caption style.
 */
object CaptionLayout {

    /**
     * Built on first access by the non-single-word layout path and then reused for every later
     * call on this object.
     */
    private val bridgeConfig by lazy { AlignmentNativeBridge.nativeCreateTextToLineSegmentor(true) }

    /**
     * Converts each ASR sentence to one [Caption] with a single line; no layout is applied.
     *
     * @param asrSentences Sentence list returned by the ASR engine.
     * @return A list of [Caption], one per sentence.
     */
    fun toCaptions(asrSentences: Array<Sentence>): ArrayList<Caption> {
        val captions = ArrayList<Caption>(asrSentences.size)
        asrSentences.forEach { sentence ->
            captions.add(
                Caption(
                    lines = mutableListOf(
                        Line(
                            phrases = sentence.phrases,
                            transformId = 0,
                        )
                    ),
                    styleId = 0,
                    transformId = 0,
                )
            )
        }
        return captions
    }

    /**
     * Applies style-specific layout to a caption list.
     *
     * For [CaptionWrapStrategy.SingleWorld] styles: flattens all phrases into one list, appending the
     * ASR punctuation to phrases that do not already end with a sentence-end character, then regroups
     * them into captions of [maxLineCount] phrases with one phrase per line (trailing commas are
     * trimmed from the last phrase of each caption).
     *
     * For other styles: if any phrase has text, the whole caption list is segmented into lines by the
     * native alignment bridge.
     *
     * @param captions Captions to lay out; the list itself is not modified.
     * @param captionStyleTemplate Style that drives the wrap strategy.
     * @param captionLanguage Language used for line segmentation.
     * @param maxLineCount Maximum line count; in single-word mode, the number of phrases per caption.
     * @param preLineCount Forwarded to the native line segmentation.
     * @return The laid-out captions; may be [captions] itself when no layout applies.
     */
    fun layoutCaptions(
        captions: List<Caption>,
        captionStyleTemplate: CaptionTemplate,
        captionLanguage: RecognitionLanguage,
        maxLineCount: Int,
        preLineCount: Int,
    ): List<Caption> {

        // Single-word style: flatten all phrases, then regroup them into captions with one phrase per line
        if (captionStyleTemplate.captionWrapStrategy == CaptionWrapStrategy.SingleWorld) {

            // With an empty list the single-word path does nothing and the method falls through to
            // return captions unchanged.
            if (captions.isNotEmpty()) {
                val textList = mutableListOf<Phrase>().apply {
                    captions.forEach { captionTmp ->
                        captionTmp.lines.forEach { lineTmp ->
                            addAll(lineTmp.phrases.map {
                                var targetContent = it
                                // ASR punctuation is appended only when the phrase has both text
                                // and asrPunct and does not already end with a sentence-end
                                // character. For example, "hello" with asrPunct "," becomes
                                // "hello,". Every other phrase is passed through as a copy.
                                if (it.asrPunct.isNotEmpty() && targetContent.text.isNotEmpty()) {
                                    val ending = targetContent.text.last()
                                    if (ending !in PunctuationUtils.sentenceEndChars) {
                                        targetContent = targetContent.copy(text = targetContent.text + targetContent.asrPunct)
                                    } else {
                                        targetContent = targetContent.copy(text = targetContent.text)
                                    }
                                } else {
                                    targetContent = targetContent.copy(text = targetContent.text)
                                }
                                targetContent
                            })
                        }
                    }
                }

                // chunk by maxLineCount; the last phrase of each chunk has trailing commas trimmed
                // All regrouped captions take the styleId and transformId of the first input
                // caption, so those ids on later captions are dropped.
                val styleId = captions[0].styleId
                val transformId = captions[0].transformId
                val lineList = mutableListOf<Caption>()
                // chunked needs a positive size, so maxLineCount <= 0 throws here. For example, 7
                // phrases with maxLineCount 3 give captions of 3, 3 and 1 lines, one phrase per
                // line.
                textList
                    .chunked(maxLineCount)
                    .map { linePhrases ->
                        linePhrases.mapIndexed { idx, phrase ->
                            if (idx == linePhrases.lastIndex)
                                // Only the last phrase of each chunk is trimmed, so commas inside
                                // a caption stay.
                                phrase.copy(text = PunctuationUtils.trimLastChar(phrase.text, PunctuationUtils.commaChars))
                            else phrase
                        }
                    }.map { linePhrases ->
                        linePhrases.map { phrase ->
                            Line(phrases = listOf(phrase), transformId = transformId)
                        }.toList()
                    }.forEach { lineList2 ->
                        lineList.add(Caption(lines = lineList2.toMutableList(), styleId = styleId, transformId = transformId))
                    }

                return lineList
            }
        } else {
            // Throws IllegalStateException before any native work when either count is zero or
            // negative.
            check(maxLineCount > 0 && preLineCount > 0) {
                "max line count $maxLineCount pre line count $preLineCount"
            }
            Logger.debug(Log.Tag.Player, "max line count $maxLineCount pre line count $preLineCount")
            val config = bridgeConfig
            for (caption in captions) {
                // The native call runs at most once, on the first line found with non-empty phrase
                // text. It segments the whole captions list, not just that line, and returns at
                // once. If no phrase has text, captions is returned as-is.
                if (caption.lines.isEmpty()) continue
                for (morphemeElement in caption.lines) {
                    if (morphemeElement.phrases.isEmpty()) continue
                    if (morphemeElement.phrases.none { it.text.isNotEmpty() }) continue
                    val morphemeList = mutableListOf<Caption>()
                    val result = AlignmentNativeBridge.nativeSegmentTextToLine(
                        config,
                        JsonUtils.toJson(MutableList::class.java, captions)!!,
                        maxLineCount,
                        preLineCount,
                        captionLanguage.langTag)
                    // A null parse result yields an empty list, not the input captions.
                    (JsonUtils.fromJsonType(
                        result, Types.newParameterizedType(MutableList::class.java, Caption::class.java)
                    ) as MutableList<Caption>?)?.also {
                        morphemeList.addAll(it)
                    }
                    return morphemeList
                }
            }
        }
        return captions
    }
}
