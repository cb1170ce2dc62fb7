/*
 * Drives TranscodeMessageHandler the way the message channel does: kind 0 carries a list holding
 * TranscodeParams, kind 1 is a cancel with a null message. Each reply is a one-element list.
 * Robolectric's shadow extractor, metadata retriever and pass-through codecs provide the media, so
 * the output's length in bytes shows which frame size was encoded. Progress leaves through a
 * BinaryMessenger that decodes every message with StandardMessageCodec and records its channel and
 * payload.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The video transcode channels: transcode replies when the transcoder is done; cancel stops it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TranscodeMessageHandlerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Codecs registered with ShadowMediaCodec are static. Clearing them after each test keeps one
     * test's blocking encoder from serving the next test.
     */
    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    /**
     * Holds each channel and decoded payload the service sends. The messenger never calls back a
     * reply.
     */
    private val sent = mutableListOf<Pair<String, Any?>>()
    private val service = TranscodeServiceImpl().apply {
        flutterApi = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                sent += channel to StandardMessageCodec.INSTANCE.decodeMessage(message)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) = Unit
        }
    }

    /**
     * Replies go into a blocking queue so the caller can wait for them with a timeout instead of
     * expecting them at once.
     */
    private fun send(kind: Int, message: Any?): LinkedBlockingQueue<List<Any?>> {
        val replies = LinkedBlockingQueue<List<Any?>>()
        TranscodeMessageHandler(service, kind).onMessage(message) { replies.put(it as List<Any?>) }
        return replies
    }

    /** A 64x32 clip whose single sample is a raw YUV 4:2:0 frame; Robolectric's codecs pass bytes through. */
    private fun clip(encoder: (ByteBuffer, ByteBuffer) -> Unit): String {
        val path = folder.root.resolve("in.mp4").path
        // 64*32*3/2 = 3072 bytes: one luma byte per pixel, plus two chroma planes at a quarter of
        // that size each.
        val frame = ByteArray(64 * 32 * 3 / 2) { 9 }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 32).apply { setLong(MediaFormat.KEY_DURATION, 1_000_000) }, frame)
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        // The decoder copies each input buffer to its output, so the decoded frame holds the same
        // bytes as the sample.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
            ShadowMediaCodec.CodecConfig(frame.size, frame.size) { input, output -> output.put(input) })
        // The encoder's body comes from the caller, which lets the cancel test hold the transcode
        // inside the encode step.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC, ShadowMediaCodec.CodecConfig(frame.size, frame.size, encoder))
        return path
    }

    @Test
    fun transcodesToTheSizeRoundedToSixteenAndReportsProgress() {
        val input = clip { input, output -> output.put(input) }
        val output = folder.root.resolve("out.mp4")
        // The size 31x17 is not a multiple of 16. H265 matches the HEVC encoder registered in
        // clip.
        val params = TranscodeParams(input, output.path, outputWidth = 31, outputHeight = 17, gop = null, fps = null,
            videoBitrate = 500_000, audioBitrate = null, sampleRate = null, channelCount = null, videoEncode = TranscodeCodec.H265)
        assertEquals(listOf(true), send(0, listOf(params)).poll(10, TimeUnit.SECONDS))
        // 31x17 is rounded to 32x16
        assertEquals(32 * 16 * 3 / 2L, output.length())
        // Progress is posted to the main looper, so it has to be idled before `sent` is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one progress message arrives, and it carries 0.
        assertEquals(listOf(TranscodeProgressCallback.CHANNEL to listOf(0L)), sent)
    }

    @Test
    fun cancelStopsTheTranscodeAndDeletesItsOutput() {
        // `encoding` signals that the encoder has been entered. `resume` keeps it there until the
        // cancel has been answered.
        val encoding = CountDownLatch(1)
        val resume = CountDownLatch(1)
        val input = clip { input, output -> encoding.countDown(); resume.await(); output.put(input) }
        val output = folder.root.resolve("out.mp4")
        val params = TranscodeParams(input, output.path, outputWidth = 32, outputHeight = 16, gop = 2, fps = 30,
            videoBitrate = null, audioBitrate = null, sampleRate = null, channelCount = null, videoEncode = TranscodeCodec.H265)
        val transcodeReply = send(0, listOf(params))
        // Waiting here makes the cancel land on a transcode that is already running, rather than
        // on one that has not started.
        encoding.await(10, TimeUnit.SECONDS)
        assertEquals(listOf(null), send(1, null).poll(10, TimeUnit.SECONDS))
        resume.countDown()
        // Once the encoder is released, the cancelled transcode replies false and its partial
        // output is gone.
        assertEquals(listOf(false), transcodeReply.poll(10, TimeUnit.SECONDS))
        assertFalse(output.exists())
    }
}
