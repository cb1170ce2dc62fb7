/*
 * Re-times ASR phrases to match edited caption text. `alignPhrases` takes the slice of
 * `originAsrPhrases` that overlaps the clip and drops phrases that were trimmed or that sit inside
 * trimmed silences. It sends the rest to the native word aligner as JSON, together with the
 * leading and trailing silence and the trimmed spans. It then merges the trimmed phrases back in,
 * checks the result against the clip range and splits it into lines. `updateTiming` fills the two
 * timing fields from `style` and `captionEditor`; the constructor calls it only when an editor is
 * present.
 */
package unnamed

import com.rennovel.alignment.AlignmentNativeBridge
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.AlignedPhraseError
import com.rennovel.vlogger.android.bi.ApplyModificationFailed
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.squareup.moshi.Types

open class CaptionPhraseAligner(
    val captionLanguage: RecognitionLanguage,
    var captionEditor: CaptionRenderer?,
    private val shotVideoMetadata: ShotVideoMetadata,
    var style: CaptionTemplate,
    protected val originAsrPhrases: ArrayList<Phrase>,
) {
    /**
     * Set from `style.maxLines` by `updateTiming`; stays 0 until that runs.
     */
    var timingOffset = 0
    /**
     * Width measure of the first line from `captionEditor`; stays 0 until `updateTiming` runs.
     */
    var timingDuration = 0

    init {
        if (shotVideoMetadata.height > 0) {
            val width = shotVideoMetadata.width
        }
        captionEditor?.let {
            updateTiming()
        }
    }

    /**
     * Aligns the ASR phrases of [modifiedCaption] with its edited text.
     * @param captionStartTime The start time of the current clip.
     * @param modifiedCaption The edited sentences.
     * @param captionEndTime The end time of the current clip.
     * @param trimmedSilences The silence ranges that were trimmed.
     */
    open fun alignPhrases(
        captionStartTime: Long,
        modifiedCaption: Caption,
        captionEndTime: Long?,
        trimmedSilences: List<LongRange>,
    ): List<Line>? {
        // Precondition: throws IllegalStateException when there are no original phrases.
        check(originAsrPhrases.isNotEmpty()) { "originAsrPhrases should not empty." }
        val captionChanged = modifiedCaption.isDirty

        // Calculate the trailing silence duration
        val endSilenceDuration: Long
        // The trailing gap counts as 0 only if exactly `endPts until captionEndTime` was trimmed;
        // e.g. endPts 4000 and captionEndTime 4500 give 500 unless the range 4000 until 4500 is in
        // `trimmedSilences`.
        if (captionEndTime != null) {
            endSilenceDuration = if (trimmedSilences.any { it == modifiedCaption.endPts until captionEndTime }) {
                0L
            } else {
                (captionEndTime - modifiedCaption.endPts).coerceAtLeast(0L)
            }
        } else {
            // With no clip end, `duration - 1` serves as the last pts; e.g. duration 10000 and
            // endPts 9000 give 999, and a caption ending at or past that point gives 0.
            endSilenceDuration = if (shotVideoMetadata.duration - 1 > modifiedCaption.endPts) {
                if (trimmedSilences.any { it == modifiedCaption.endPts until shotVideoMetadata.duration - 1 }) {
                    0L
                } else {
                    (shotVideoMetadata.duration - 1 - modifiedCaption.endPts).coerceAtLeast(0L)
                }
            } else {
                0L
            }
        }
        // Calculate the preceding silence duration
        val previousSilenceDuration = if (trimmedSilences.any { it == captionStartTime until modifiedCaption.startPts }) {
            // The leading gap is zeroed only when exactly `captionStartTime until startPts` was
            // trimmed; otherwise start 1000 with startPts 1300 gives 300.
            0L
        } else {
            (modifiedCaption.startPts - captionStartTime).coerceAtLeast(0L)
        }

        // -1 marks "no explicit end", which both the window search and `checkPhraseRange` treat as
        // unbounded.
        val sampleEndTime = captionEndTime ?: -1L

        // Get all trimmed phrases
        val trimmedPhrases = modifiedCaption.lines.flatMap { it.phrases }.filter { it.isTrimmed }

        // The window runs from the first phrase ending after the clip start to the last phrase
        // starting before the end; e.g. phrases [0,500), [500,900), [900,1400) with start 600 and
        // end 1000 select indices 1..2.
        val samplePhrases = originAsrPhrases.run {
            val indexStart = indexOfFirst { captionStartTime < it.pts + it.duration }
            val indexEnd = if (sampleEndTime != -1L) indexOfLast { it.pts < sampleEndTime } else lastIndex
            if (indexStart != -1 && indexEnd != -1 && indexStart <= indexEnd) {
                subList(indexStart, indexEnd + 1)
            } else {
                // An empty or inverted window is reported, and alignment goes on with one phrase
                // spanning the caption's startPts..endPts.
                IntelligenceAnalytics.postEvent(
                    ApplyModificationFailed(
                        indexStart,
                        indexEnd,
                        originAsrPhrases.size,
                        captionStartTime,
                        sampleEndTime,
                    ),
                    ApplyModificationFailed::class.java,
                )
                listOf(Phrase(text = "placeholder", pts = modifiedCaption.startPts, duration = (modifiedCaption.endPts - modifiedCaption.startPts).coerceAtLeast(0L)))
            }
        }

        val modifiedText = modifiedCaption.displayText
        // A phrase is dropped if its pts matches a trimmed phrase or if it lies wholly inside a
        // silence; `last + 1` makes the inclusive range an end bound, so 2000..2999 holds a phrase
        // at 2100 of length 900.
        val modifiedPhrases = samplePhrases.filterNot { phrase ->
            // Exclude trimmed phrases.
            trimmedPhrases.any { phrase.pts == it.pts } ||
                    // Exclude phrases lying inside a trimmed silence.
                    trimmedSilences.any { it.first <= phrase.pts && phrase.pts + phrase.duration <= it.last + 1 }
        }.let { JsonUtils.toJsonType(it, Types.newParameterizedType(List::class.java, Phrase::class.java)) }
        // If the JSON conversion yields null, no alignment happens and the method returns null.
        val redistributedPhrases = if (modifiedPhrases != null) {
            // A list of [pts, duration] pairs for the native call, always headed by {0, 0} and
            // followed by one entry per trimmed phrase.
            val jsonArray = buildList {
                add(longArrayOf(0, 0))
                trimmedPhrases.forEach { phrase ->
                    add(longArrayOf(phrase.pts, phrase.duration))
                }
            }
            // The aligner gets the kept phrases, the text with blank lines stripped from both
            // ends, the two silence durations and the trimmed spans, and returns JSON phrases.
            val newPhrases = AlignmentNativeBridge.nativeWordAlignment(
                modifiedPhrases,
                modifiedText.trimBlankLines(),
                previousSilenceDuration,
                endSilenceDuration,
                jsonArray.toTypedArray(),
            )
            ((JsonUtils.fromJsonType(newPhrases, Types.newParameterizedType(List::class.java, Phrase::class.java)) as List<Phrase>?)?.toMutableList()?.apply {
                // Trimmed phrases are added back, and the sort by pts puts them at their timeline
                // places among the aligned ones.
                addAll(trimmedPhrases)
            })?.sortedBy { it.pts }
        } else {
            null
        }
        if (redistributedPhrases != null) {
            // Check the redistributed phrases against the sample time range.
            if (!redistributedPhrases.checkPhraseRange(sampleEndTime, captionStartTime)) {
                // Raised when any phrase starts before the clip start or, with an end set, ends
                // past it; the report carries the source, trimmed and aligned phrases.
                val error = AlignedPhraseError(
                    displayText = modifiedCaption.displayText,
                    subOriginPhrases = "[${samplePhrases.joinToString { "(pts: ${it.pts}, pts: ${it.pts + it.duration}): ${it.text}" }}]",
                    trimmed = "[${trimmedPhrases.joinToString { "(pts: ${it.pts}, pts: ${it.pts + it.duration}): ${it.text}" }}]",
                    alignedResult = "[${redistributedPhrases.joinToString { "(pts: ${it.pts}, pts: ${it.pts + it.duration}): ${it.text}" }}]",
                    prevSilenceDuration = previousSilenceDuration,
                    nextSilenceDuration = endSilenceDuration,
                    startPts = captionStartTime,
                    endPtsExclusive = sampleEndTime,
                )
                Logger.warn(Log.Tag.Player, error.toString())
                IntelligenceAnalytics.postEvent(error, AlignedPhraseError::class.java)
                // When the flag is on, the whole alignment is discarded on a range error;
                // otherwise the out-of-range phrases are kept.
                if (abandonOnInvalidTimestamps.value) {
                    Logger.debug(Log.Tag.Debug, "Abandon changes when some phrases have wrong timestamps。")
                    return null
                }
            }
            // An empty list means alignment gave no phrases, while null means it failed or was
            // abandoned.
            if (redistributedPhrases.isNotEmpty()) {
                redistributedPhrases.none { it.text.isBlank() }
                return CaptionSplitter.splitIntoLines(redistributedPhrases)
            }
            return emptyList()
        }
        return null
    }

    /**
     * Precondition: `captionEditor` must be non-null, or the `!!` throws.
     */
    fun updateTiming() {
        timingOffset = style.maxLines
        timingDuration = captionEditor!!.measureFirstLineEnd(captionEditor!!.maxTextWidth(), sampleGlyph(captionLanguage))
    }

    /**
     * Read once, on first access, from `DefaultFlagSupplier`.
     */
    private val abandonOnInvalidTimestamps = lazy(DefaultFlagSupplier.invalidTimestampFlag)
}

/** The text without the blank lines at its start and end. */
internal fun String.trimBlankLines(): String = lines().dropWhile { it.isBlank() }.dropLastWhile { it.isBlank() }.joinToString("\n")

/** Whether every phrase lies from [start] on and, unless [end] is -1, ends by [end]. */
private fun List<Phrase>.checkPhraseRange(end: Long, start: Long): Boolean =
    all { it.pts >= start && (end == -1L || it.pts + it.duration <= end) }
