/*
 * Tests Mp4Trimmer.trimMedia with Robolectric's extractor replaced by CountingExtractor, which
 * counts release calls. The first test copies a file with video and audio over an existing output,
 * checks that an AAC codec config is added to the audio format, and shows that a file with only
 * audio is refused. The second test shows the extractor is released on both the failing and the
 * succeeding call.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaFormat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [Mp4TrimmerTest.CountingExtractor::class])
class Mp4TrimmerTest {
    /** Robolectric's extractor, counting the releases. */
    @Implements(MediaExtractor::class)
    class CountingExtractor : ShadowMediaExtractor() {
        @Implementation
        fun release() { released++ }

        companion object { var released = 0 }
    }

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun copiesBothTracksAndGivesAacItsConfig() {
        val input = folder.root.resolve("in.mp4").path
        val output = folder.root.resolve("out.mp4")
        val audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        val video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360)
        // Video is registered before audio, yet the output begins with the audio bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input), video, ByteArray(300) { 7 })
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input), audio, ByteArray(100) { 3 })
        // The output already holds text; after trimming, its bytes are exactly the samples, so the
        // old content was replaced.
        output.writeText("old")

        assertTrue(Mp4Trimmer.trimMedia(input, output.path))
        // AAC-LC, 44.1 kHz, mono
        val csd = audio.getByteBuffer("csd-0")!!
        assertArrayEquals(byteArrayOf(0x12, 0x08), ByteArray(csd.remaining()).also { csd.get(it) })
        // the muxer stand-in keeps the samples in write order: audio, then video
        assertArrayEquals(ByteArray(100) { 3 } + ByteArray(300) { 7 }, output.readBytes())

        val audioOnly = folder.root.resolve("audio.m4a").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audioOnly), audio, ByteArray(10))
        assertFalse(Mp4Trimmer.trimMedia(audioOnly, folder.root.resolve("none.mp4").path))
    }

    @Test
    fun releasesTheExtractorWhetherOrNotItTrims() {
        CountingExtractor.released = 0
        val input = folder.root.resolve("in.mp4").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(10))
        // With only a video track, trimming fails. Once an audio track is added to the same path
        // it succeeds, and each of the two calls releases its extractor once.
        assertFalse(Mp4Trimmer.trimMedia(input, folder.root.resolve("none.mp4").path))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(10))
        assertTrue(Mp4Trimmer.trimMedia(input, folder.root.resolve("out.mp4").path))
        assertEquals(2, CountingExtractor.released)
    }
}
