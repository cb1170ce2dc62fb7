/*
 * Checks that the transcode task turns a registered clip into an output of the requested size, and
 * that each run reports exactly one state. Clips exist only as Robolectric shadow data: an
 * extractor track holding one frame of 4:2:0 size, plus retriever metadata for width, height and a
 * duration of 1000. The codecs registered in the test copy input buffers to output buffers
 * unchanged. The output's length therefore shows how many frame bytes the encoder produced.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.util.Size
import com.rennovel.transcoder.service.VideoTaskState
import com.rennovel.foundation.util.PreferencesInitializer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The probe-and-transcode task: its parameter and input checks, then one transcode through the engine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoTranscodeTaskTest {
    @get:Rule
    val folder = TemporaryFolder()

    // the soft-codec list is read from the key-value store that the app's start opens
    @Before
    fun openPreferences() = PreferencesInitializer().create(RuntimeEnvironment.getApplication())

    /**
     * Drops the codecs a test registered, so the next test starts without them.
     */
    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    private fun clip(name: String, width: Int, height: Int): String {
        val path = folder.root.resolve(name).path
        // width * height * 3 / 2 is one 4:2:0 frame; 640 x 360 gives 345,600 bytes.
        val frame = ByteArray(width * height * 3 / 2)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height), frame)
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        return path
    }

    /**
     * Runs the task synchronously and returns every state its listener received, in order.
     */
    private fun run(input: String, output: String, size: Size, bitrate: Int): List<VideoTaskState> {
        val states = mutableListOf<VideoTaskState>()
        VideoTranscodeTask(VideoTranscodeParams(input, output, size, bitrate, 30)).apply {
            listener = TaskStateListener { states += it }
            transcode()
        }
        return states
    }

    @Test
    fun transcodesAValidClipAndRejectsBadParametersAndInputs() {
        val input = clip("in.mp4", 640, 360)
        // 640 * 540 = 345,600, which equals one 640 x 360 frame, so a codec buffer holds exactly
        // the clip's single frame.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(640 * 540, 640 * 540) { i, o -> o.put(i) })
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(640 * 540, 640 * 540) { i, o -> o.put(i) })
        val output = folder.root.resolve("out.mp4")

        // The expected length below is 384 * 368 * 3 / 2 = 211,968 bytes, one frame at the rounded
        // size; 368 is the next multiple of 16 above 360.
        assertEquals(listOf(VideoTaskState.Finished), run(input, output.path, Size(384, 360), 2_000_000))
        // 384x360 is rounded to 384x368
        assertEquals(384 * 368 * 3 / 2L, output.length())

        val none = folder.root.resolve("none.mp4").path
        // Each rejected run reports only Error; here the bitrate is 99,999, while 2,000,000 was
        // accepted above.
        assertEquals(listOf(VideoTaskState.Error), run(input, none, Size(384, 360), 99_999))
        // A height of 3841 is rejected, with the same width that passed.
        assertEquals(listOf(VideoTaskState.Error), run(input, none, Size(384, 3841), 2_000_000))
        // A 320 x 240 input is rejected when 384 x 360 is asked for, which is larger than the
        // input on both sides.
        assertEquals(listOf(VideoTaskState.Error), run(clip("small.mp4", 320, 240), none, Size(384, 360), 2_000_000))
        // An input path with no file and no registered track is rejected too.
        assertEquals(listOf(VideoTaskState.Error), run(folder.root.resolve("missing.mp4").path, none, Size(384, 360), 2_000_000))
    }
}
