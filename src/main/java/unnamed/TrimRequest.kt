/*
 * Holds the trim state of one shot as four sets of time ranges and turns captions into an ordered
 * list of segments flagged as deleted. loadTrimData fills the sets from the shot's trim.json.
 * Silence entries map straight to ranges, while phrase entries, stored as start times, are
 * resolved against the caption phrases. buildSegments then walks captions, lines and phrases in
 * order, emitting gap, silence and phrase segments, and asks hasRangeAt whether each one matches a
 * stored range. getCuts and allRanges merge all four sets.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Trim
import java.io.File

class TrimRequest {
    var shotPath: String? = null
    /**
     * Case-insensitive filler words optionally followed by punctuation at the end of the text; for
     * example "Um," and "umm..." both match fully.
     */
    val fillerRegex =
        Regex("(?i)(${setOf("uh", "um", "umm").joinToString("|")})(\\p{Punct})*$")
    /**
     * Each range is pts until pts + duration, so its end is exclusive: pts 1000 with duration 300
     * is stored as 1000..1299.
     */
    val phraseCuts = mutableSetOf<LongRange>()
    val silenceCuts = mutableSetOf<LongRange>()
    val phraseKeeps = mutableSetOf<LongRange>()
    val silenceKeeps = mutableSetOf<LongRange>()

    // Gaps of at least 500 ms between lines, phrases and the clip edges become silence segments.
    fun buildSegments(captions: List<Caption>, totalDuration: Long): ReadOnlyList<Segment> {
        val segments = mutableListOf<Segment>()
        // Gaps and silences are checked against both silence sets, and phrases against both phrase
        // sets, so deleted is true for a range found in either the cut set or the keep set of its
        // kind.
        val allSilence = silenceCuts + silenceKeeps
        val allCuts = phraseCuts + phraseKeeps

        captions.forEach { caption ->
            caption.lines.forEach { line ->
                val lastSeg = segments.lastOrNull()
                // Gap between the end of the last segment and this line's start. For example, an
                // end of 2000 and a start of 2600 give a segment from 2000 of length 600. The very
                // first line has no previous segment, so its leading gap is added after the loop.
                if (lastSeg != null && line.startTime > lastSeg.end &&
                    (line.startTime - lastSeg.end) >= 500L
                ) {
                    segments.add(
                        ComposeWidgets2.createClipInfo(
                            start = lastSeg.end,
                            duration = line.startTime - lastSeg.end,
                            deleted = hasRangeAt(
                                allSilence,
                                true,
                                lastSeg.end,
                                line.startTime - lastSeg.end,
                            ),
                            isDetectedSilence = false,
                        )
                    )
                }

                line.phrases.forEachIndexed { i, phrase ->
                    if (i > 0) {
                        val prevPhrase = line.phrases[i - 1]
                        // Gap between consecutive phrases of the same line, using the same 500
                        // threshold. The first phrase of a line is covered by the line check
                        // above.
                        if (prevPhrase.pts + prevPhrase.duration < phrase.pts &&
                            phrase.pts - (prevPhrase.pts + prevPhrase.duration) >= 500L
                        ) {
                            segments.add(
                                ComposeWidgets2.createClipInfo(
                                    start = prevPhrase.pts + prevPhrase.duration,
                                    duration = phrase.pts - (prevPhrase.pts + prevPhrase.duration),
                                    deleted = hasRangeAt(
                                        allSilence,
                                        true,
                                        prevPhrase.pts + prevPhrase.duration,
                                        phrase.pts - (prevPhrase.pts + prevPhrase.duration),
                                    ),
                                    isDetectedSilence = false,
                                )
                            )
                        }
                    }

                    // A phrase with empty text is treated as a detected silence and is matched by
                    // its exact range.
                    if (phrase.text.isEmpty()) {
                        segments.add(
                            ComposeWidgets2.createClipInfo(
                                start = phrase.pts,
                                duration = phrase.duration,
                                deleted = hasRangeAt(
                                    allSilence,
                                    true,
                                    phrase.pts,
                                    phrase.duration,
                                ),
                                isDetectedSilence = true,
                            )
                        )
                    } else {
                        // Spoken phrases are matched on start time only, with head set to false,
                        // because the phrase sets hold ranges built from phrase starts.
                        segments.add(
                            Segment(
                                text = phrase.text,
                                start = phrase.pts,
                                duration = phrase.duration,
                                isDetectedSilence = false,
                                isHighlightPhrase = phrase.highlight,
                                deleted = hasRangeAt(
                                    allCuts,
                                    false,
                                    phrase.pts,
                                    phrase.duration,
                                ),
                                isPartial = false,
                            )
                        )
                    }
                }
            }
        }

        // Leading silence is added only when the first segment starts strictly after 500. A start
        // of 500 adds nothing, while a start of 800 inserts 0 until 800 at index 0, which keeps
        // the list in time order.
        if (segments.firstOrNull() != null && segments.first().start > 500L) {
            segments.add(
                0,
                ComposeWidgets2.createClipInfo(
                    start = 0L,
                    duration = segments.first().start,
                    deleted = hasRangeAt(allSilence, true, 0, segments.first().start),
                    isDetectedSilence = false,
                )
            )
        }

        // Trailing silence fills any positive remainder up to totalDuration, with no 500
        // threshold. With no captions the list is empty, so neither edge segment is added.
        if (segments.lastOrNull() != null && segments.last().end < totalDuration) {
            segments.add(
                ComposeWidgets2.createClipInfo(
                    start = segments.last().end,
                    duration = totalDuration - segments.last().end,
                    deleted = hasRangeAt(
                        allSilence,
                        true,
                        segments.last().end,
                        totalDuration - segments.last().end
                    ),
                    isDetectedSilence = false,
                )
            )
        }

        return segments.wrap()
    }

    /** Every cut and kept range, in time order. */
    fun getCuts(): List<LongRange> = allRanges().sortedBy { it.first }

    fun allRanges(): List<LongRange> {
        // Set union removes a range that appears in more than one set, so each range is listed
        // once.
        return (phraseCuts + silenceCuts + phraseKeeps + silenceKeeps).toList()
    }

    fun loadTrimData(shotPath: String, captions: List<Caption>) {
        this.shotPath = shotPath
        // trim.json is read from the shot's folder under the internal storage folder.
        val trimPath = File(StorageFolders.internalFolder.resolve(shotPath), "trim.json").absolutePath
        // If the bytes or the parsed Trim come back null, the block is skipped and all four sets
        // keep their previous contents.
        readFileBytes(File(trimPath))
            ?.let { JsonUtils.fromJson(Trim::class.java, String(it, Charsets.UTF_8)) }
            ?.run {
                silenceCuts.clear()
                // Manual silences go to silenceCuts and automatic ones go to silenceKeeps, each
                // taken from its own pts and duration.
                silenceCuts.addAll(manuallyTrimmedSilences.map { it.pts until it.pts + it.duration })
                silenceKeeps.clear()
                silenceKeeps.addAll(autoTrimmedSilences.map { it.pts until it.pts + it.duration })

                val phrases = captions.flatMap { it.lines.flatMap { it.phrases } }
                phraseCuts.clear()
                // Each stored start time is resolved to the first caption phrase with exactly that
                // pts. Entries without a matching phrase are dropped.
                phraseCuts.addAll(manuallyTrimmedPhrases.mapNotNull { p ->
                    phrases.firstOrNull { it.pts == p }?.run { pts until pts + duration }
                })

                phraseKeeps.clear()
                phraseKeeps.addAll(autoTrimmedPhrases.mapNotNull { p ->
                    phrases.firstOrNull { it.pts == p }?.run { pts until pts + duration }
                })
            }
    }

    companion object {
        // With head set, looks for the exact range; otherwise for any range starting at start.
        @JvmStatic
        fun hasRangeAt(ranges: Set<LongRange>, head: Boolean, start: Long, duration: Long): Boolean {
            return if (head) {
                // Both ends must match: start 1000 with duration 300 matches only the range 1000
                // until 1300.
                ranges.any { it == start until start + duration }
            } else {
                ranges.any { it.first == start }
            }
        }
    }
}
