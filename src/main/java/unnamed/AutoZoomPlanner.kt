/*
 * Plans automatic zoom keyframes for a shot from text ranges and turns them into per-frame zoom
 * values. requestZoomRanges polls a remote task until it returns zoom ranges. applyZoomRanges then
 * matches each range's text against the recognized phrases through findZoomRanges and
 * findKeywordBounds, merges nearby matches, and rebuilds keyframeGroups through addZoomKeyframes
 * and insertKeyframe, which keep the groups ordered by startTime. sampleTransform reads that
 * ordered list at playback time to produce a scale and center, and save writes the groups and
 * ranges to the shot's zoom.json. keyframeGroups is the shared state: applyZoomRanges clears it
 * before refilling it, and zoomKeyframes is the same list object.
 */
package unnamed

import android.graphics.PointF
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.AiZoomResultResponse
import com.rennovel.foundation.network.response.AiZoomResultStatus
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.AnimationCurve
import com.rennovel.vlogger.android.clip.entity.project.AnimationTransform
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Translation
import com.rennovel.vlogger.android.clip.entity.project.Zoom
import com.rennovel.vlogger.android.clip.entity.project.ZoomRange
import kotlinx.coroutines.delay
import java.util.Locale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.util.lerp

/**
 * Holds one shot's zoom state; the companion functions work only on the lists passed to them,
 * while the instance methods store results in keyframeGroups and zoomRanges.
 */
class AutoZoomPlanner {
    /**
     * Created on first use, so a planner that only samples or saves never constructs the
     * repository.
     */
    val apiService by lazy { AiContentRepository() }
    var sourceText: String? = null
    /**
     * Stays null until requestZoomRanges stores a finished task's ranges; save writes it into
     * zoom.json.
     */
    var zoomRanges: List<ZoomRange>? = null
    /**
     * Kept in ascending startTime order by insertKeyframe; sampleTransform's findLast and
     * insertKeyframe's indexOfLast both rely on that order.
     */
    val keyframeGroups = ArrayList<KeyframeGroup>()
    /**
     * Same list object as keyframeGroups with a read-only type, so every clear or insert on
     * keyframeGroups shows through it.
     */
    val zoomKeyframes: List<KeyframeGroup> = keyframeGroups
    /**
     * Set true by every applyZoomRanges call, even one that produces no keyframes.
     */
    var resultReady = false

    /** The shot whose zoom.json the keyframe groups were loaded from (ZoomJsonLoader), and are saved to. */
    var shotPath: String? = null

    /** Set when the keyframe groups changed since they were loaded or saved. */
    var isDirty = false

    /** Writes the keyframe groups, manual and planned ones apart, and the zoom ranges to the shot's zoom.json. */
    fun save(shotPath: String) {
        // Each group is reduced to its keyframe list, so other group fields are not written.
        val zoom = Zoom(
            zoomRanges,
            keyframeGroups.filter { it.auto }.map { it.keyframes },
            keyframeGroups.filterNot { it.auto }.map { it.keyframes },
        )
        // Returns without writing anything when serialization yields null.
        val json = JsonUtils.toJson(Zoom::class.java, zoom) ?: return
        // Uses the shotPath argument, not the shotPath property; mkdirs creates the shot folder
        // when it is missing, and writeText replaces any existing file.
        val file = StorageFolders.internalFolder.resolve(shotPath).resolve("zoom.json")
        file.parentFile?.mkdirs()
        file.writeText(json)
    }

    /**
     * Starts a remote zoom task and polls it once per second, returning true only after the
     * finished ranges were stored and applied. Every other outcome returns false and leaves
     * keyframeGroups unchanged.
     */
    suspend fun requestZoomRanges(
        text: String,
        phrases: List<Phrase>,
        language: RecognitionLanguage,
    ): Boolean {
        val taskId = apiService.generateZoom(text, language.langTag) ?: return false
        delay(1_000)
        while (true) {
            val result = apiService.service.fetchZoomResult(taskId)
            // Any non-success fetch result is treated as Failed, so a single failed poll ends the
            // loop with false.
            val response = if (result is WebApiSuccess<*>) {
                result.data as AiZoomResultResponse
            } else {
                AiZoomResultResponse(AiZoomResultStatus.Failed)
            }
            when (response.status) {
                AiZoomResultStatus.Finished -> {
                    // A finished response without zooms counts as failure.
                    val results = response.zooms ?: return false
                    val ranges = results.map { ZoomRange(it.text, it.zoomLevel) }
                    zoomRanges = ranges
                    resultReady = true
                    applyZoomRanges(ranges, phrases, language)
                    return true
                }

                AiZoomResultStatus.Failed -> return false
                // Pending is the only status that keeps the loop polling.
                AiZoomResultStatus.Pending -> delay(1_000)
                else -> return false
            }
        }
    }

    /**
     * Picks the last group in list order whose startTime is below time + 250, so a group is chosen
     * up to 250 before it starts. Inside that group only the first and last keyframes are used.
     * Returns null when no group qualifies or the group has no transform for this time.
     */
    fun sampleTransform(time: Long): ZoomFilterRenderInfo? {
        val group = keyframeGroups.findLast { it.startTime <= time || (it.startTime - 250) < time } ?: return null
        val anim = group.keyframes
        val transform = when {
            anim.isEmpty() -> null
            // A group chosen through the 250 look-ahead yields null until its first keyframe is
            // reached, rather than falling back to an earlier group.
            time < anim.first().pts -> null
            time >= anim.last().pts -> anim.last().transform
            // With curve None the first transform is held until the last keyframe's pts, and then
            // the result jumps to the last transform.
            anim.first().transform.curve == AnimationCurve.None -> {
                anim.first().transform
            }

            else -> {
                val start = anim.first()
                val end = anim.last()
                // This branch runs only when first.pts <= time < last.pts, so the denominator is
                // positive and fraction lies in [0, 1).
                val fraction = (time - start.pts).toFloat() / (end.pts - start.pts)
                // Worked x example: translate from 0 to 0.5 and scale from 1 to 2 at fraction 0.5
                // give scale 1.5 and translate 0.5 * 2 * 0.5 / 1.5 ≈ 0.333. At fraction 1 this
                // formula reaches exactly 0.5.
                val curve = AnimationCurve.None
                val startScale = start.transform.scale
                val endScale = end.transform.scale
                val startTranslate = start.transform.translate
                val endTranslate = end.transform.translate
                // Translation moves by the end scale relative to the interpolated scale.
                AnimationTransform(
                    translate = Translation(
                        (endTranslate.x - startTranslate.x) * endScale.x * fraction /
                            lerp(startScale.x, endScale.x, fraction) + startTranslate.x,
                        (endTranslate.y - startTranslate.y) * endScale.y * fraction /
                            lerp(startScale.y, endScale.y, fraction) + startTranslate.y,
                    ),
                    rotate = Rotation(
                        z = lerp(
                            start.transform.rotate.angle,
                            end.transform.rotate.angle,
                            fraction,
                        ),
                    ),
                    scale = Scale(
                        x = lerp(startScale.x, endScale.x, fraction),
                        y = lerp(startScale.y, endScale.y, fraction),
                    ),
                    curve = curve,
                )
            }
        }
        // Only the x scale is passed on, and the translation becomes the center point.
        return transform?.let {
            ZoomFilterRenderInfo(
                scale = it.scale.x,
                center = PointF(it.translate.x, it.translate.y),
            )
        }
    }

    /**
     * Replaces every keyframe group, planned or manual, with groups built from the matched ranges;
     * if nothing matched, keyframeGroups is left empty.
     */
    fun applyZoomRanges(
        ranges: List<ZoomRange>,
        phrases: List<Phrase>,
        language: RecognitionLanguage,
    ) {
        val zoomPairs = findZoomRanges(ranges, phrases, language)

        keyframeGroups.clear()

        resultReady = true
        if (zoomPairs.isNotEmpty()) {
            // Sorting by start lets insertKeyframe receive the times in ascending order.
            addZoomKeyframes(keyframeGroups, zoomPairs.sortedBy { it.duration.first })
        }
    }

    companion object {
        /**
         * Only ranges of level 1 or 2 are used. The word indices from findKeywordBounds serve
         * directly as indices into phrases, so a match lines up with phrase timing only when each
         * phrase adds one token to fullText.
         */
        fun findZoomRanges(
            ranges: List<ZoomRange>,
            phrases: List<Phrase>,
            language: RecognitionLanguage,
        ): Set<ZoomPointPair> {
            val joiner = separatorFor(language)
            val fullText = phrases.joinToString(joiner) { y -> y.text }
            val zoomRanges = mutableSetOf<ZoomPointPair>()
            val findPhraseRanges = mutableListOf<List<Phrase>>()
            ranges.forEach { r ->
                if (r.zoomLevel == 1 || r.zoomLevel == 2) {
                    // Splitting the range text with the same joiner that built fullText makes the
                    // keywords comparable token by token.
                    val textArr = r.text.split(joiner).filter { it.isNotEmpty() }
                    val found = findKeywordBounds(
                        fullText,
                        textArr,
                        !usesWordSpacing(language),
                    )
                    // findKeywordBounds always returns two entries, with -1 meaning no match.
                    val start = found.first()
                    val end = found.last()
                    if (start != -1 && end != -1) {
                        // getOrNull turns an index past the end of phrases into null, and a null
                        // start or end skips the pair below.
                        val phraseStart = phrases.getOrNull(start)?.pts
                        val phraseEnd = phrases.getOrNull(end)?.let { it.pts + it.duration }
                        // subList throws when an index is past the end of phrases; runCatching
                        // drops that span instead of failing the whole call.
                        runCatching {
                            findPhraseRanges.add(phrases.subList(start, end + 1))
                        }
                        // A pair is recorded only for a positive span. Its start is the key that
                        // mergeOverlapping uses to look up the zoom level.
                        if (phraseStart != null && phraseEnd != null && phraseStart < phraseEnd) {
                            zoomRanges.add(
                                ZoomPointPair(
                                    duration = phraseStart..phraseEnd,
                                    zoomLevel = r.zoomLevel,
                                ),
                            )
                        }
                    }
                }
            }
            logMessage(
                Log.Tag.App,
                "zoomPairs size: ${zoomRanges.size}, findPhraseRanges size: ${findPhraseRanges.size}",
            )
            // The returned set is built from the phrase spans; the pairs collected above only
            // supply each span's level.
            return zoomRanges.mergeOverlapping(findPhraseRanges)
        }

        /**
         * Returns the first and last word index of keywords in text, or [-1, -1] when either input
         * is empty or the first keyword word never occurs. Both sides are lowercased. With spaces
         * they are split on single spaces and stripped of punctuation; without spaces the split
         * yields single characters.
         */
        private fun findKeywordBounds(
            text: String,
            keywords: List<String>,
            noSpace: Boolean,
        ): List<Int> {
            if (text.isEmpty() || keywords.isEmpty()) {
                return listOf(-1, -1)
            }
            val separator = if (noSpace) "" else " "
            val keywordText = keywords.joinToString(separator).trim()
            val words = text.lowercase(Locale.getDefault())
                .split(separator)
                .map { if (separator == " ") TextCleaner.strip(it, TextCleaner.punctuation) else it }
                .filter { it.isNotEmpty() }
            val keywordWords = keywordText.lowercase(Locale.getDefault())
                .split(separator)
                .map { if (separator == " ") TextCleaner.strip(it, TextCleaner.punctuation) else it }
                .filter { it.isNotEmpty() }
            // Every position holding the first keyword word is a candidate start; with none, both
            // searches are skipped.
            val starts = words.indices.filter { words[it] == keywordWords.getOrNull(0) }

            // An exact run of all keyword words wins.
            for (start in starts) {
                if (keywordWords.indices.all { words.getOrNull(start + it) == keywordWords.getOrNull(it) }) {
                    return listOf(start, keywordWords.size + start - 1)
                }
            }

            // Otherwise take the span (up to three extra words) closest by edit distance.
            var bestDistance = Int.MAX_VALUE
            var bestEnd = -1
            var bestStart = -1
            // Ties keep the earlier start and the shorter window, because only a strictly smaller
            // distance replaces the best. Example: words [a, b, c, d, e] with keywords [b, x, d]
            // start at 1. "b c d" scores 1 and "b c d e" scores 3, so the result is [1, 3].
            for (start in starts) {
                for (extra in 0 until 4) {
                    if (keywordWords.size + start + extra <= words.size) {
                        val candidate = words.subList(
                            start,
                            words.size.coerceAtMost(keywordWords.size + start + extra),
                        ).joinToString(separator)
                        val target = keywordWords.joinToString(separator).trim()
                        val rows = candidate.length + 1
                        val cols = target.length + 1
                        // dp[i][j] is the edit distance between the first i characters of
                        // candidate and the first j characters of target; row 0 and column 0 count
                        // pure insertions or deletions.
                        val dp = Array(rows) { IntArray(cols) }
                        for (i in 0 until rows) {
                            dp[i][0] = i
                        }
                        for (j in 0 until cols) {
                            dp[0][j] = j
                        }
                        for (i in 1 until rows) {
                            for (j in 1 until cols) {
                                val cost = if (candidate[i - 1] == target[j - 1]) 0 else 1
                                dp[i][j] = minOf(dp[i - 1][j] + 1, minOf(dp[i][j - 1] + 1, dp[i - 1][j - 1] + cost))
                            }
                        }
                        val distance = dp[candidate.length][target.length]
                        if (distance < bestDistance) {
                            // The guard above keeps this end index inside words.
                            bestEnd = keywordWords.size + start + extra - 1
                            bestDistance = distance
                            bestStart = start
                        }
                    }
                }
            }
            return listOf(bestStart, bestEnd)
        }

        /**
         * Spans with any phrase before pts 3000 are dropped, and every span that shares its start
         * pts with another span is dropped too. Each result keeps the level of the receiver pair
         * starting at the same pts, and spans without such a pair are left out.
         */
        private fun Set<ZoomPointPair>.mergeOverlapping(phrases: List<List<Phrase>>): Set<ZoomPointPair> {
            val strictlySorted = phrases
                .sortedBy { it.first().pts.toDouble() }
                .filter { group ->
                    group.all { it.pts >= 3000 }
                }
            val zoomPhrases = strictlySorted.groupBy { it.firstOrNull()?.pts }
                .filterValues { it.size == 1 }
                .values.map { it.first() }
                .fold(mutableListOf<List<Phrase>>()) { acc, g ->
                    val last = g.firstOrNull().takeIf { acc.isNotEmpty() }?.let { acc.last() }
                    // The gap runs from the end (pts + duration) of the accumulated span's last
                    // phrase; an overlap gives a negative gap and also merges. Example: a span
                    // ending at 4000 and one starting at 5500 are 1500 apart and become one span.
                    val mergesWithPrevious = (
                        last?.let {
                            g.first().pts - (it.last().pts + it.last().duration)
                        } ?: Long.MAX_VALUE
                    ) <= 2_000L
                    if (mergesWithPrevious) {
                        acc[acc.size - 1] = acc.last() + g
                    } else {
                        acc.add(g)
                    }
                    acc
                }.mapNotNull { g ->
                    val start = g.first().pts
                    val end = g.last().pts + g.last().duration
                    firstOrNull { it.duration.first == start }
                        ?.let {
                            ZoomPointPair(
                                duration = start..end,
                                zoomLevel = it.zoomLevel,
                            )
                        }
                }.toSet()
            return zoomPhrases
        }

        fun addZoomKeyframes(
            frameList: ArrayList<KeyframeGroup>,
            sorted: List<ZoomPointPair>,
        ) {
            sorted.forEach { point ->
                val zoomTo = when (point.zoomLevel) {
                    1 -> 1.1764705f
                    2 -> 1.1764705f
                    else -> TODO("zoomLevel is not valid: ${point.zoomLevel}")
                }
                // The zoom-in eases Gradual toward a center from zoomCenterX and zoomCenterY; the
                // return is Instant to Offset.Zero.
                Offset.Zero.let { offset ->
                    insertKeyframe(
                        arr = frameList,
                        time = point.duration.first,
                        cScale = zoomTo,
                        cOffset = Offset(
                            zoomCenterX(0f, zoomTo, 1),
                            zoomCenterY(0f, zoomTo, 1),
                        ),
                        easeType = EasingMode.Gradual,
                        fixZoom = true,
                    )
                    insertKeyframe(
                        arr = frameList,
                        time = point.duration.last,
                        cScale = 1f,
                        cOffset = offset,
                        easeType = EasingMode.Instant,
                        fixZoom = true,
                    )
                }
            }
        }

        /**
         * Adds a group animating to cScale and cOffset at time while keeping arr sorted by
         * startTime. The new group starts from the last keyframe of the group before it, or from
         * scale 1 when there is none. The group after it is given the new scale and offset through
         * withScaleAndOffset.
         */
        fun insertKeyframe(
            arr: ArrayList<KeyframeGroup>,
            time: Long,
            cScale: Float,
            cOffset: Offset,
            easeType: EasingMode,
            fixZoom: Boolean,
        ) {
            // Strict < places the new group before any existing group with the same startTime.
            val targetIndex = arr.indexOfLast { it.startTime < time }
            // An empty arr also takes the -1 branch, because its lastIndex is -1 as well and -1 is
            // matched first.
            when (targetIndex) {
                -1 -> {
                    if (arr.isNotEmpty()) {
                        arr[0] = arr[0].withScaleAndOffset(
                            scale = cScale,
                            offsetX = cOffset.x,
                            offsetY = cOffset.y,
                        )
                    }
                    arr.add(
                        index = 0,
                        element = buildZoomAnimation(
                            startTime = time,
                            easeType = easeType,
                            from = TransformParams(zoomCenterX(0f, 1f, 1), zoomCenterY(0f, 1f, 1), 1f),
                            to = TransformParams(cOffset.x, cOffset.y, cScale),
                            fixZoom = fixZoom,
                        ),
                    )
                }

                // No later group exists here, so no neighbour needs adjusting.
                arr.lastIndex -> {
                    val last = arr.last().keyframes.last().transform
                    val lastTranslate = last.translate
                    // zoom is ((x, y), scale) from the previous group's final keyframe, so the new
                    // group continues from where that group ends.
                    val zoom = lastTranslate.x to lastTranslate.y to last.scale.x
                    arr.add(
                        buildZoomAnimation(
                            startTime = time,
                            easeType = easeType,
                            from = TransformParams(zoom.first.first, zoom.first.second, zoom.second),
                            to = TransformParams(cOffset.x, cOffset.y, cScale),
                            fixZoom = fixZoom,
                        ),
                    )
                }

                else -> {
                    val last = arr[targetIndex].keyframes.last().transform
                    val lastTranslate = last.translate
                    val zoom = lastTranslate.x to lastTranslate.y to last.scale.x

                    val newGroup = buildZoomAnimation(
                        startTime = time,
                        easeType = easeType,
                        from = TransformParams(zoom.first.first, zoom.first.second, zoom.second),
                        to = TransformParams(cOffset.x, cOffset.y, cScale),
                        fixZoom = fixZoom,
                    )
                    // The group at nextIdx is the first one starting at or after time; it is
                    // updated before the new group is inserted ahead of it.
                    val nextIdx = targetIndex + 1
                    arr[nextIdx] = arr[nextIdx].withScaleAndOffset(
                        scale = cScale,
                        offsetX = cOffset.x,
                        offsetY = cOffset.y,
                    )
                    arr.add(nextIdx, newGroup)
                }
            }
        }
    }
}
