package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rennovel.base.tedit.model.Project
import com.rennovel.capture.record.RecordVideoInfo
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import java.io.File
import kotlinx.coroutines.withContext

class VideoMergeController : ViewModel() {
    /**
     * Holds the latest load result; only a WebApiSuccess value yields a project.
     */
    val projectFlow = MutableLiveData<WebApiResult<*>>()
    val projectData = projectFlow
    val recordInfo = RecordVideoInfo()

    /**
     * Offset added to pts computed from the project's creation time
     */
    var ptsOffset = 0

    /** The recorded length, in ms, at the end of the last take. */
    var lastVideoPts = 0

    fun getProject(): Project? {
        val value = projectFlow.value
        if (value is WebApiSuccess<*>) {
            return value.data as Project
        }
        return null
    }

    /**
     * Get project name, null when no project is loaded
     */
    fun getProjectName(): String? {
        return getProject()?.sourcePid
    }

    /**
     * Fills in the pts of characters lying between characters that already
     * have a positive pts
     */
    fun normalizeCharacterPts() {
        getProject()?.let { project ->
            project.punctuationMask?.let {
                // Starts at 0, so a leading run without positive pts is later filled backward from
                // the first positive pts down to index 0.
                var lastValidPtsIndex = 0
                var lastValidPts: Int? = null
                // Set on the first non-positive pts and never reset, so every later positive pts
                // spreads over the run behind it; with no run in between the spread changes
                // nothing.
                var startFindAvailableCharacter = false
                for (i in it.indices) {
                    Logger.logFormat(TAG, "final characterPts : idx [%d] pts: %d", i, it[i])

                    if (it[i] > 0) {
                        if (startFindAvailableCharacter) {
                            spreadCharacterPts(it, lastValidPtsIndex, i, lastValidPts, it[i])
                        }

                        lastValidPts = it[i]
                        lastValidPtsIndex = i
                        continue
                    }

                    if (!startFindAvailableCharacter) {
                        startFindAvailableCharacter = true
                    }
                }
                // A trailing run after the last positive pts is filled forward in steps of 200. An
                // array with no positive pts is left as is.
                if (it.size != 0 && it.last() <= 0 && lastValidPts != null) {
                    spreadCharacterPts(it, lastValidPtsIndex, it.lastIndex, lastValidPts, null)
                }
            }
        }
    }

    /**
     * Reset some video sampling status
     * Deletes the recorded segments and resets every character's pts and the pts offset
     */
    fun clearRecordState() {
        val project = getProject() ?: return
        recordInfo.segmentedVideos.forEach {
            File(it.videoPath).deleteRecursively()
        }
        (recordInfo.segmentedVideos as MutableList).clear()

        val characterPts = project.punctuationMask
        for (i in characterPts.indices) {
            // 0 marks a text character still waiting for a pts, -1 one that spreading always
            // skips. script.text must be at least as long as the mask.
            characterPts[i] = if (CharClassifier.isTextChar(project.script.content[i])) 0 else -1
        }

        ptsOffset = 0
    }

    /**
     * Computes the pts for a voice clip starting at voiceStartTimeStamp
     */
    fun computeVoicePts(
        project: Project,
        voiceStartTimeStamp: Long
    ): Int {
        return if (voiceStartTimeStamp > 0) {
            val mask = project.punctuationMask
            // Find the last positive pts from back to front, -1 if there is none
            var i = mask.size - 1
            var lastPunctuationPts = -1
            if (i < mask.size) {
                while (true) {
                    lastPunctuationPts = -1
                    if (-1 >= i) {
                        break
                    }
                    lastPunctuationPts = mask[i]
                    if (lastPunctuationPts > 0) {
                        break
                    }
                    i--
                }
            } else {
                lastPunctuationPts = mask.last()
            }

            val diff = (voiceStartTimeStamp - project.createdAt.time + ptsOffset).toInt()
            // Example: diff 1400 and last pts 600 give (1400 - 600 - 200) / 3 = 200, so the voice
            // pts is 200 + 200 + 600 = 1000. The result is never below the last pts plus 200.
            val controlDelta = ((diff - lastPunctuationPts - 200) / 3)
                .coerceAtLeast(0)
            Logger.log(
                TAG, "clip voice control delta $controlDelta"
            )
            return controlDelta + 200 + lastPunctuationPts
        } else {
            // Without a start timestamp the current wall clock is used, with no spacing applied.
            return (System.currentTimeMillis() - project.createdAt.time + ptsOffset).toInt()
        }
    }

    /**
     * Merges the recorded segments into one video
     *
     * @param dstVideoPath the path is target video path
     */
    suspend fun mergeVideoSegments(
        dstVideoPath: String
    ): Boolean {
        // An existing target counts as success without merging, and the recorded segments are left
        // in place.
        if (File(dstVideoPath).exists()) {
            return true
        }

        val segmentedVideos: List<RecordVideoInfo.SegmentedVideoInfo> = recordInfo.segmentedVideos
        if (segmentedVideos.isEmpty()) {
            return false
        }

        val validVideos = mutableListOf<TrackSource>()
        var prevPts = 0
        segmentedVideos.forEach {
            Logger.log(TAG, "video info path ${it.videoPath} pts ${it.videoPts}")
            // videoPts is cumulative, so each segment's own length is the difference from the
            // previous one: 1500, 1550, 4000 give 1500, 50 and 2450.
            val actualPts = it.videoPts - prevPts
            prevPts = it.videoPts

            // Segments of 100 or less, or whose file is gone, are dropped. prevPts has already
            // moved past them, so their length is not added to the next segment.
            if (actualPts <= 100 || !File(it.videoPath).exists()) {
                Logger.log(TAG, "video is invalid")
                return@forEach
            }

            validVideos.add(
                TrackSource().apply {
                    path = it.videoPath
                    // Milliseconds to microseconds, e.g. 2450 becomes 2450000.
                    endTimeUs = actualPts * 1000L
                }
            )
            Logger.log(
                TAG,
                "video info actual pts $actualPts"
            )
        }

        if (validVideos.isEmpty()) {
            Logger.log(TAG, "valid video is empty")
            return false
        }

        val composer = MediaComposer()
        val composeTask = MediaComposeTask(
            validVideos,
            composer,
            dstVideoPath,
            null
        )
        val result = withContext(composer.logger, composeTask) as ComposeResult
        // delete temp video
        if (result.code == ComposeResult.OK.code) {
            segmentedVideos.forEach {
                File(it.videoPath).delete()
            }
            (recordInfo.segmentedVideos as MutableList).clear()
        }

        return result.code == ComposeResult.OK.code
    }

    companion object {
        val TAG = Log.Tag.Project

        /**
         * A take starts at the script's character [recordIndex]: the characters from there on wait
         * for their pts again (0 a text character, -1 one that spreading skips).
         */
        @JvmStatic
        fun applyRecordIndex(recordIndex: Int, project: Project) {
            val characterPts = project.punctuationMask
            for (i in recordIndex.coerceAtLeast(0) until characterPts.size) {
                characterPts[i] = if (CharClassifier.isTextChar(project.script.content[i])) 0 else -1
            }
        }

        /**
         * Spread pts to characters between two pts
         *
         * leftIdx and rightIdx mark two points of the timeline. The pts array is
         * changed in place, so clone it if the original values are still needed.
         * Characters with a negative pts are skipped.
         *
         * With only leftPts given, pts are spread forward from leftIdx in steps of 200;
         * with only rightPts given, backward from rightIdx.
         */
        @JvmStatic
        fun spreadCharacterPts(
            characterPts: IntArray,
            leftIdx: Int,
            rightIdx: Int,
            leftPts: Int?,
            rightPts: Int?
        ) {
            if (leftPts == null && rightPts == null) {
                throw IllegalArgumentException("The index can't both be null!")
            }

            if (leftPts == null) {
                // Starts from the stored value at the anchor index, not from the pts argument, so
                // that slot must already hold it. The forward case below does the same.
                var targetPts = characterPts[rightIdx]
                for (j in rightIdx - 1 downTo leftIdx) {
                    if (characterPts[j] < 0) continue
                    characterPts[j] = targetPts - 200
                    targetPts -= 200
                }
                return
            }

            if (rightPts == null) {
                var targetPts = characterPts[leftIdx]
                for (j in leftIdx + 1..rightIdx) {
                    if (characterPts[j] < 0) continue
                    characterPts[j] = targetPts + 200
                    targetPts += 200
                }
                return
            }

            var diff = 0
            // Number of steps from leftIdx to rightIdx over slots that take a pts. With leftIdx 0,
            // rightIdx 3 and no skipped slot, k is 3.
            var k = rightIdx - leftIdx
            for (j in leftIdx + 1 until rightIdx) {
                if (characterPts[j] < 0) {
                    k--
                }
            }
            // Zero when leftIdx equals rightIdx; returning avoids dividing by zero.
            if (k == 0) return
            diff = rightPts - leftPts
            diff = diff / k
            // Integer division capped at 200 per step. leftPts 1000, rightPts 1900 and k 3 give
            // 300, cut to 200, so the gap gets 1200 and 1400 and does not reach rightPts.
            diff = if (diff > 200) 200 else diff

            var targetPts = leftPts
            for (j in leftIdx + 1 until rightIdx) {
                if (characterPts[j] < 0) continue
                characterPts[j] = targetPts + diff
                targetPts += diff
            }
        }

        /**
         * Resets the pts of all characters after startPunctuationIndex:
         * 0 for text characters, -1 for the rest
         */
        @JvmStatic
        fun initCharacterPts(startPunctuationIndex: Int, project: Project) {
            // Indices up to and including startPunctuationIndex keep their pts.
            for (i in startPunctuationIndex + 1 until project.punctuationMask.size) {
                val pts = if (CharClassifier.isTextChar(project.script.content[i])) 0 else -1
                project.punctuationMask[i] = pts
            }
        }
    }
}
