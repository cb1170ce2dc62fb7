/*
 * Drives FlutterMessageHandler directly with decoded message lists. A handler built with type 0
 * merges the audio file into the video file and replies, and one built with type 1 cancels the
 * host's merger. The VideoMergeHost under test sends its progress through a fake BinaryMessenger,
 * which decodes each message into sent. call blocks until the handler replies.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The video composition channels: mergeAudio merges on the IO dispatcher and replies; cancel stops the merger. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FlutterMessageHandlerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Every message the host sends toward Dart, kept in order of sending as channel and decoded
     * payload.
     */
    private val sent = mutableListOf<Pair<String, Any?>>()
    private val host = VideoMergeHost().apply {
        flutterApi = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                sent += channel to StandardMessageCodec.INSTANCE.decodeMessage(message)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) = Unit
        }
    }

    /**
     * The reply may arrive on another thread, so it goes into a blocking queue. After 10 s with no
     * reply this returns null, and the assertion fails instead of the test hanging.
     */
    private fun call(type: Int, message: Any?): Any? {
        val replies = LinkedBlockingQueue<List<Any?>>()
        FlutterMessageHandler(host, type).onMessage(message) { replies.put(it as List<Any?>) }
        return replies.poll(10, TimeUnit.SECONDS)
    }

    /**
     * Registers one track and a 1000 ms duration with the extractor and metadata shadows. Both are
     * keyed by the same path that the merger opens.
     */
    private fun track(path: String, format: MediaFormat, data: ByteArray) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, data)
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
    }

    @Test
    fun mergeAudioRepliesAndReportsProgressThenCancelStopsTheMerger() {
        val video = folder.root.resolve("v.mp4").path
        val audio = folder.root.resolve("a.m4a").path
        track(video, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), ByteArray(30) { 1 })
        track(audio, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), ByteArray(20) { 2 })
        val output = folder.root.resolve("out.mp4")

        assertEquals(listOf(true), call(0, listOf(audio, video, output.path)))
        // The merged file's bytes are the 20 audio sample bytes followed by the 30 video sample
        // bytes.
        assertArrayEquals(ByteArray(20) { 2 } + ByteArray(30) { 1 }, output.readBytes())
        // Progress is posted to the main looper, so the looper is drained before sent is checked.
        // The single report carries 0.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ProgressForwarder.CHANNEL to listOf(0L)), sent)

        assertEquals(listOf(null), call(1, null))
        assertTrue(host.mediaMerger!!.cancelled)
    }

    @Test
    fun mergeAudioRepliesTheExportErrorOfAFileWithoutVideo() {
        val audio = folder.root.resolve("a.m4a").path
        track(audio, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), ByteArray(20))
        // Passing the audio file as both inputs leaves no video track. The reply is an error list
        // with code "4", message InvalidVideoTrack and no details.
        assertEquals(listOf("4", "InvalidVideoTrack", null), call(0, listOf(audio, audio, folder.root.resolve("o.mp4").path)))
    }
}
