/*
 * Drives MediaMerger with tracks and durations registered under temporary paths for Robolectric's
 * extractor and metadata retriever. One test cancels from the first progress callback and checks
 * that the output file is removed. The other maps inputs lacking a video track, a video width or
 * an audio track to the ExportError carried by the thrown ExportException.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaMergerTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun path(name: String) = folder.root.resolve(name).path

    /**
     * Registers one track for the path, plus a duration string in milliseconds that the merger
     * reads through MediaMetadataRetriever.
     */
    private fun track(path: String, format: MediaFormat, data: ByteArray, durationMs: String) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, data)
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs)
    }

    @Test
    fun cancelDeletesTheOutput() {
        val video = path("video.mp4")
        val audio = path("audio.m4a")
        track(video, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(500) { 1 }, "2000")
        track(audio, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), ByteArray(200) { 2 }, "1500")
        val merger = MediaMerger()
        // Setting cancelled from inside the listener stops the merge at its first progress report.
        merger.progressListener = { merger.cancelled = true }
        val output = folder.root.resolve("cancelled.mp4")
        merger.merge(video, audio, output.path)
        // progress is measured against the longer of the two durations
        assertEquals(2000L, merger.durationUs)
        assertFalse(output.exists())
    }

    @Test
    fun rejectsInputsWithoutTheirTracks() {
        val audio = path("only-audio.m4a")
        track(audio, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), ByteArray(10), "100")
        val video = path("only-video.mp4")
        track(video, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(10), "100")
        val noSize = path("no-size.mp4")
        // A video format with width 0 still has a video track but no usable size.
        track(noSize, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 0, 48), ByteArray(10), "100")

        fun error(videoPath: String, audioPath: String) =
            runCatching { MediaMerger().merge(videoPath, audioPath, path("out.mp4")) }.exceptionOrNull()?.let { (it as ExportException).error }

        // An audio file passed as the video input has no video track, and a video file passed as
        // the audio input has no audio track.
        assertEquals(ExportError.InvalidVideoTrack, error(audio, audio))
        assertEquals(ExportError.InvalidVideoSize, error(noSize, audio))
        assertEquals(ExportError.InvalidAudioTrack, error(video, video))
    }
}
