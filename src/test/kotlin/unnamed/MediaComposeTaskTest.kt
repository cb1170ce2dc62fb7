/*
 * Runs MediaComposeTask through MediaComposer, with the media extractor shadowed so that each
 * take's tracks are byte arrays registered under its path. The joined file holds the raw samples
 * in write order, so byte comparisons show what was copied and in which order. The other tests
 * check the result codes for a single take, a take without audio, an empty list and a take that
 * cannot be opened.
 */
package unnamed

import android.media.MediaFormat
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [AudioExportTaskTest.SampleExtractor::class])
class MediaComposeTaskTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Registers a 100-byte AAC track (skipped when withAudio is false) and a 300-byte AVC track,
     * filled with the marker bytes. It also writes a one-byte file at the path, which a
     * single-take copy reproduces.
     */
    private fun take(name: String, audio: Byte, video: Byte, withAudio: Boolean = true) = TrackSource().apply {
        path = folder.root.resolve(name).path
        val source = DataSource.toDataSource(path)
        if (withAudio) {
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(100) { audio })
        }
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(300) { video })
        folder.root.resolve(name).writeBytes(ByteArray(1) { video })
    }

    private fun compose(sources: List<TrackSource>, output: String): ComposeResult {
        val composer = MediaComposer()
        // composer.logger is passed as the coroutine context, and the task itself is the
        // suspending block whose ComposeResult is returned.
        return runBlocking { withContext(composer.logger, MediaComposeTask(sources, composer, output, null)) }
    }

    @Test
    fun takesAreJoinedAudioFirstThenVideo() {
        val output = folder.root.resolve("merged.mp4")
        assertEquals(ComposeResult.OK, compose(listOf(take("a.mp4", 1, 2), take("b.mp4", 3, 4)), output.path))
        // Both audio tracks come first, a then b, followed by both video tracks: 100 + 100 + 300 +
        // 300 = 800 bytes.
        val expected = ByteArray(100) { 1 } + ByteArray(100) { 3 } + ByteArray(300) { 2 } + ByteArray(300) { 4 }
        assertArrayEquals(expected, output.readBytes())
    }

    @Test
    fun oneTakeIsCopiedAndATakeWithoutAudioIsRefused() {
        val single = take("single.mp4", 1, 7)
        val copy = folder.root.resolve("copy.mp4")
        assertEquals(ComposeResult.OK, compose(listOf(single), copy.path))
        // A single take is copied as a file, so the output equals the one byte on disk rather than
        // the track samples.
        assertArrayEquals(ByteArray(1) { 7 }, copy.readBytes())
        // the copy never overwrites
        assertEquals(ComposeResult.ERROR, compose(listOf(single), copy.path))

        val silent = take("silent.mp4", 0, 5, withAudio = false)
        // One take lacking audio makes the whole list fail with FILE_NOT_EXIST, and an empty list
        // gets the same code.
        assertEquals(ComposeResult.FILE_NOT_EXIST, compose(listOf(silent, single), folder.root.resolve("x.mp4").path))
        assertEquals(ComposeResult.FILE_NOT_EXIST, compose(emptyList(), folder.root.resolve("y.mp4").path))
    }

    @Test
    fun aTakeThatCannotBeOpenedFailsTheJoin() {
        val gone = TrackSource().apply { path = folder.root.resolve("gone.mp4").path }
        // gone.mp4 has no registered tracks and no file, so opening it fails and the join returns
        // ERROR rather than FILE_NOT_EXIST.
        assertEquals(ComposeResult.ERROR, compose(listOf(take("a.mp4", 1, 2), gone), folder.root.resolve("merged.mp4").path))
    }
}
