/*
 * Checks how the merge controller joins recorded takes into one file, and how spreadCharacterPts
 * fills gaps in an array of pts values. Each take is a temporary path whose tracks are registered
 * with the Robolectric media extractor shadow, and it also exists on disk as a one-byte file. A
 * successful merge must write the kept takes' samples to the output, delete those takes and empty
 * the segment list. A failed merge must leave both the files and the list alone. The pts test
 * calls the static function directly on small arrays.
 */
package unnamed

import android.media.MediaFormat
import com.rennovel.capture.record.RecordVideoInfo.SegmentedVideoInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The recorded takes of the camera screen joined into one video by the merge controller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [AudioExportTaskTest.SampleExtractor::class])
class VideoMergeControllerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Returns the take's path after giving it a 100-byte AAC track filled with audio (left out
     * when withAudio is false) and a 300-byte AVC track filled with video, so each take's bytes
     * can be picked out in the merged output.
     */
    private fun take(name: String, audio: Byte, video: Byte, withAudio: Boolean = true): String {
        val path = folder.root.resolve(name).path
        val source = DataSource.toDataSource(path)
        if (withAudio) {
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(100) { audio })
        }
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(300) { video })
        // The extractor data is keyed by path only; this byte makes the file itself exist, unlike
        // gone.mp4, so the test can later see it deleted.
        File(path).writeBytes(ByteArray(1) { video })
        return path
    }

    @Test
    fun joinsTheTakesLeavingOutShortAndMissingOnes() = runBlocking {
        val controller = VideoMergeController()
        val takes = listOf(take("a.mp4", 1, 2), take("b.mp4", 3, 4), take("c.mp4", 5, 6))
        // pts are cumulative: b lasts 50 ms, too short; the last take's file is gone
        controller.recordInfo.segmentedVideos = mutableListOf(SegmentedVideoInfo(takes[0], 1500), SegmentedVideoInfo(takes[1], 1550),
            SegmentedVideoInfo(takes[2], 4000), SegmentedVideoInfo(folder.root.resolve("gone.mp4").path, 6000))
        val output = folder.root.resolve("merged.mp4")
        assertTrue(controller.mergeVideoSegments(output.path))
        // The expected bytes are the audio tracks of a and c (1s, then 5s) followed by their video
        // tracks (2s, then 6s); b and the missing take add nothing.
        assertArrayEquals(ByteArray(100) { 1 } + ByteArray(100) { 5 } + ByteArray(300) { 2 } + ByteArray(300) { 6 }, output.readBytes())
        // All three takes are deleted, including b, which was left out of the output.
        assertEquals(listOf(false, false, false), takes.map { File(it).exists() })
        assertTrue(controller.recordInfo.segmentedVideos.isEmpty())

        // nothing recorded: nothing merged; an output already there counts as merged
        assertFalse(controller.mergeVideoSegments(folder.root.resolve("none.mp4").path))
        assertTrue(controller.mergeVideoSegments(output.path))
    }

    @Test
    fun aFailedMergeKeepsTheTakes() = runBlocking {
        val controller = VideoMergeController()
        // the first take has no audio track, so the takes cannot be joined
        val takes = listOf(take("a.mp4", 0, 2, withAudio = false), take("b.mp4", 3, 4))
        controller.recordInfo.segmentedVideos = mutableListOf(SegmentedVideoInfo(takes[0], 1500), SegmentedVideoInfo(takes[1], 4000))
        assertFalse(controller.mergeVideoSegments(folder.root.resolve("merged.mp4").path))
        assertEquals(listOf(true, true), takes.map { File(it).exists() })
        assertEquals(takes, controller.recordInfo.segmentedVideos.map { it.videoPath })
    }

    @Test
    fun spreadsCharacterPtsAtMost200ApartAndSkipsMarks() {
        // spread runs the function over the whole array and returns that same array, which the
        // function has changed in place.
        fun spread(pts: IntArray, left: Int?, right: Int?) = pts.also { VideoMergeController.spreadCharacterPts(it, 0, it.lastIndex, left, right) }.toList()
        // A 900 ms gap split over three steps would be 300 apart, so the zeros are stepped 200 up
        // from the left bound instead.
        assertEquals(listOf(1000, 1200, 1400, 1900), spread(intArrayOf(1000, 0, 0, 1900), 1000, 1900))
        // The -1 mark keeps its value and takes no step, so the single zero splits the 300 ms gap:
        // 1000 + 150 = 1150.
        assertEquals(listOf(1000, -1, 1150, 1300), spread(intArrayOf(1000, -1, 0, 1300), 1000, 1300))
        // With no right bound, the zeros step 200 up from 600, and the -1 is again skipped.
        assertEquals(listOf(600, 800, -1, 1000), spread(intArrayOf(600, 0, -1, 0), 600, null))
        // With no left bound, they step 200 down from 1000.
        assertEquals(listOf(600, 800, 1000), spread(intArrayOf(0, 0, 1000), null, 1000))
        // With neither bound there is nothing to step from, and the call throws.
        assertThrows(IllegalArgumentException::class.java) { spread(intArrayOf(0, 0), null, null) }
    }
}
