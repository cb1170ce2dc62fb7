/*
 * Calls VideoChannelHandler with a channel index and a one-element argument list, using
 * Robolectric's shadow metadata retriever, extractor and codec list, plus a ContentProvider
 * registered as "media". Each call waits up to 10 s for the reply list and returns its only value.
 * Basic metadata comes from the retriever alone. The full read also needs extractor tracks and
 * codec-list entries. Thumbnails are decoded back from disk to check their size.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The video utility channels: 0 metadata, 1 full metadata, 2 thumbnail, 3 MediaStore path. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoChannelHandlerTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * `!!` fails when no reply arrives within 10 s, and `single` fails when the reply does not
     * hold exactly one value.
     */
    private fun call(index: Int, argument: Any): Any? {
        val replies = LinkedBlockingQueue<List<Any?>>()
        VideoChannelHandler(VideoPluginImpl(), index).onMessage(listOf(argument)) { replies.put(it as List<Any?>) }
        return replies.poll(10, TimeUnit.SECONDS)!!.single()
    }

    private fun video(): String {
        // The file is 1234 bytes long and named clip.mp4, which are the fileSize and fileName
        // expected below.
        val file = folder.newFile("clip.mp4").apply { writeBytes(ByteArray(1234)) }
        // The shadow retriever looks metadata up by file path and returns the values as strings,
        // as the real retriever does.
        mapOf(
            MediaMetadataRetriever.METADATA_KEY_DURATION to "3000",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "640",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "360",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to "90",
        ).forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(file.path, key, value) }
        return file.path
    }

    @Test
    fun readsMetadataAndFullMetadata() {
        val path = video()
        // Index 0 also answers with FullMediaMetadata. Rotation 90 comes back as stored, and width
        // and height stay 640 and 360, not swapped.
        val basic = call(0, path) as FullMediaMetadata
        assertEquals(listOf(3000L, 640L, 360L, 90L, "clip.mp4", 1234L),
            listOf(basic.duration, basic.width, basic.height, basic.rotation, basic.fileName, basic.fileSize))

        // Tracks are added only after the basic read, so only the full read at index 1 can see
        // them.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360).apply { setInteger(MediaFormat.KEY_FRAME_RATE, 30) }, ByteArray(1))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2), ByteArray(1))
        // One AVC encoder and no HEVC encoder is registered. That gives a supported video encoder,
        // an empty HEVC list "[]", and AVC JSON that names this codec.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.avc.encoder").setIsEncoder(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
        val full = call(1, path) as FullMediaMetadata
        assertEquals(listOf(true, "[]"), listOf(full.hasSupportedVideoEncoder, full.hevcCapability))
        // The regex pulls out the value of the first "codeName" field in the AVC capability JSON.
        assertEquals("c2.test.avc.encoder", Regex("\"codeName\":\"([^\"]+)\"").find(full.avcCapability!!)!!.groupValues[1])
        assertEquals(basic.duration, full.duration)
        // Channel count and sample rate come from the 48000 Hz stereo audio format. Each track
        // type is counted once.
        assertEquals(listOf(30L, MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC, 2L, 48000L, 1L, 1L),
            listOf(full.fps, full.videoEncoder, full.audioEncoder, full.audioChannel, full.sampleRate, full.audioTracks, full.videoTracks))
    }

    @Test
    fun readsAFrameRateStoredAsAFloat() {
        val path = video()
        // The frame rate is stored as a float here. Expecting 30 rather than 29 shows that 29.97
        // is rounded, not truncated.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360).apply { setFloat(MediaFormat.KEY_FRAME_RATE, 29.97f) }, ByteArray(1))
        assertEquals(30L, (call(1, path) as FullMediaMetadata).fps)
    }

    @Test
    fun writesAThumbnailOfTheRequestedWidth() {
        val path = video()
        // The retriever returns this 64x36 bitmap for the frame at time 0.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        val thumbnail = folder.root.resolve("thumb.png")
        assertEquals(true, call(2, ThumbnailParams(path, thumbnail.path, ThumbnailFormat.PNG, width = 32)))
        val written = BitmapFactory.decodeFile(thumbnail.path)
        // Only the width was given, so the aspect ratio is kept: 36 × 32 / 64 = 18.
        assertEquals(32 to 18, written.width to written.height)

        // A path with no registered metadata or frame answers false, and nothing is thrown.
        assertEquals(false, call(2, ThumbnailParams(folder.root.resolve("gone.mp4").path, thumbnail.path)))
    }

    @Test
    fun writesACroppedSquareThumbnailOfAFullHdFrame() {
        val path = video()
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888))
        val thumbnail = folder.root.resolve("thumb.png")
        // A 16:9 frame cropped to a square still comes out exactly 112x112.
        assertEquals(true, call(2, ThumbnailParams(path, thumbnail.path, ThumbnailFormat.PNG, width = 112, height = 112, crop = true)))
        val written = BitmapFactory.decodeFile(thumbnail.path)
        assertEquals(112 to 112, written.width to written.height)
    }

    /**
     * Answers queries only when the single selection argument is "42", returning one row with one
     * path. Any other id gives an empty cursor. `single` throws if more than one argument is
     * passed.
     */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { if (args?.single() == "42") addRow(arrayOf("/sdcard/DCIM/42.mp4")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun findsTheMediaStorePathOrAnswersEmpty() {
        // The authority "media" is MediaStore's, so the handler's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        assertEquals("/sdcard/DCIM/42.mp4", call(3, "42"))
        // An id with no row is answered with an empty string, not null.
        assertEquals("", call(3, "7"))
    }
}
