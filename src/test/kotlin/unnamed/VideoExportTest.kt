package unnamed

import android.content.Intent
import android.graphics.Bitmap
import com.rennovel.vlogger.android.clip.entity.project.AudioClip
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import android.graphics.Color
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import android.opengl.GLUtils
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import org.robolectric.annotation.GraphicsMode
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.util.Size
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.export.VideoExportService
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The encode of an edited video: frames cut and re-timed, its audio made alongside into the same file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [VideoExportTest.TimedExtractor::class])
class VideoExportTest {
    /** Robolectric's extractor, with each track's samples 100 ms apart. */
    @Implements(MediaExtractor::class)
    class TimedExtractor : ShadowMediaExtractor() {
        private var track = -1
        private val advanced = HashMap<Int, Int>()

        @Implementation
        override fun selectTrack(index: Int) {
            track = index
            super.selectTrack(index)
        }

        @Implementation
        override fun advance(): Boolean {
            advanced.merge(track, 1, Int::plus)
            return super.advance()
        }

        @Implementation
        fun getSampleTime(): Long = (advanced[track] ?: 0) * 100_000L
    }

    /** GL's texture uploads, of which GL draws nothing here: a copy of each uploaded bitmap. */
    @Implements(GLUtils::class)
    class TextureUploads {
        companion object {
            val uploads = mutableListOf<Bitmap>()

            /** Whether [bitmap] shows something at its centre and nothing in its corners. */
            fun drawn(bitmap: Bitmap): Boolean {
                val (w, h) = bitmap.width - 1 to bitmap.height - 1
                return bitmap.getPixel(w / 2, h / 2) != 0 && listOf(0 to 0, w to 0, 0 to h, w to h).all { (x, y) -> bitmap.getPixel(x, y) == 0 }
            }

            @JvmStatic @Implementation
            fun texImage2D(target: Int, level: Int, bitmap: Bitmap, border: Int) {
                uploads += bitmap.copy(Bitmap.Config.ARGB_8888, false)
            }

            @JvmStatic @Implementation
            fun texSubImage2D(target: Int, level: Int, x: Int, y: Int, bitmap: Bitmap) {
                uploads += bitmap.copy(Bitmap.Config.ARGB_8888, false)
            }
        }
    }

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun folders() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        RequestCacheUtil.clearCaches()
    }

    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    private fun pcm(count: Int, value: Short): ByteArray =
        ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(ShortArray(count) { value }) }.array()

    // 16x16 YUV 4:2:0 frames, each with its own luma; Robolectric's codecs pass them through
    private val frames = List(5) { ByteArray(256) { _ -> (it * 10 + 1).toByte() } + ByteArray(128) { 100 } }

    /** A clip of five frames 100 ms apart and 0.5 s of mono 8000 Hz audio at 1000. */
    private fun clip(path: String = folder.root.resolve("clip.mp4").path): String {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16).apply { setLong(MediaFormat.KEY_DURATION, 500_000) },
            frames.reduce(ByteArray::plus))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1), pcm(4000, 1000))
        val passThrough = { size: Int -> ShadowMediaCodec.CodecConfig(size, size) { i: ByteBuffer, o: ByteBuffer -> o.put(i) } }
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough(384))
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough(384))
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough(65536))
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough(65536))
        return path
    }

    private fun request(input: String, output: String) = TranscodeRequest().apply {
        this.input = FileKey(input)
        outputPath = output
        inputVideoSize = Size(16, 16)
        exportVideoSize = Size(16, 16)
        bitrate = 1_000_000
        useSurface = true
    }

    @Test
    fun encodesTheKeptFramesAtTheirSpeedWithTheMixedAudio() {
        val music = folder.root.resolve("music.wav").also {
            PcmUtils.pcmToWav(folder.root.resolve("music.pcm").apply { writeBytes(pcm(8000, 500)) }, it, 8000, false)
        }
        val output = folder.root.resolve("out.mp4")
        val progress = mutableListOf<Float>()
        val transcoder = Transcoder(1.0, 1.0, 1.0)
        transcoder.prepare(request(clip(), output.path).apply {
            // 100 to 300 ms cut out, played twice as fast, music from the start
            trimSegments = listOf(VideoTrimInfo(100_000, 200_000, "100"))
            speedFactor = 0.5f
            audioClips = listOf(TrackInfo().apply { title = music.path; duration = 1_000_000 })
            callback = object : ProgressListener { override fun onProgress(value: Float) { progress += value } }
        })
        assertTrue(transcoder.start(false))

        // frames 0, 3 and 4 at 0, 50 and 100 ms of the 500 ms source
        assertEquals(listOf(0f, 0.1f, 0.2f), progress)
        var rest = output.readBytes().toList()
        frames.forEachIndexed { i, frame ->
            val at = java.util.Collections.indexOfSubList(rest, frame.toList())
            assertEquals("frame $i", i == 0 || i >= 3, at >= 0)
            if (at >= 0) rest = rest.subList(0, at) + rest.subList(at + frame.size, rest.size)
        }
        // the rest is the audio: 0.3 s of it at twice the tempo, the music mixed in
        val audio = ByteBuffer.wrap(rest.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samples = List(audio.remaining()) { audio[it].toInt() }
        assertEquals(1200, samples.size)
        // source and music summed (SoundTouch rounds), and only at the cut, some 480 samples in, the
        // source fades under the music
        assertTrue(samples.count { it in 1490..1500 } > 750)
        val faded = samples.indices.filter { samples[it] in 1..999 }
        assertTrue(faded.isNotEmpty() && faded.all { it in 440..540 })
    }

    @Test
    fun aCancelledExportFailsAndLeavesNoFile() {
        val output = folder.root.resolve("cancelled.mp4")
        val transcoder = Transcoder(1.0, 1.0, 1.0)
        transcoder.prepare(request(clip(), output.path))
        transcoder.cancel()
        assertFalse(transcoder.start(false))
        assertFalse(output.exists())
        assertFalse(transcoder.outputStage.hasStorageError() || transcoder.encodeStage.hasStorageError())
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** A 16x16 shot at 7/shots/s1 whose source video file exists; the shared shot model the screen and service use. */
    private fun shot(): Pair<ShotExporter, String> {
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ShotExporter.sharedInstance.value.viewModel = null
        ShotJsonStore.writeShotVideoMetadata("7/shots/s1", ShotVideoMetadata(16, 16))
        val source = File("${StorageFolders.internalFolder}/7/shots/s1/original_video.mp4").apply { parentFile!!.mkdirs(); writeText("") }
        val model = ShotExporter.sharedInstance.value.create(ShotExporter::class.java, MutableCreationExtras().apply { set(VIEW_MODEL_ARG_KEY, "7/shots/s1") })
        // the export preview's choice, which the exporting screen hands on (EXPORT_CONFIG)
        model.sizeOverride = SizeOverride(16, 16, 10, 1_000_000, 1f, false)
        return model to source.path
    }

    private val startAction get() = Intent("startExportAction").putExtra("exporter_id", "7/shots/s1")

    private fun runService(intent: Intent, done: () -> Boolean) {
        Robolectric.buildService(VideoExportService::class.java, intent).create().startCommand(0, 1)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun theServicesStartActionEncodesTheShotWithItsCutsIntoItsExportFile() {
        ShotJsonStore.writeCaptions("7/shots/s1", listOf(Caption(listOf(Line(listOf(Phrase("hi", 50, 40)))))))
        // the editor's cuts: 200 to 300 ms trimmed by hand, 100 to 200 ms by the automatic trim
        kotlinx.coroutines.runBlocking {
            TrimJsonWriter(TrimRequest().apply { shotPath = "7/shots/s1"; silenceCuts += 200L..299L; silenceKeeps += 100L..199L }).write()
        }
        val (model, source) = shot()
        clip(source)

        runService(startAction) { model.progressStateRef.value is ExportFinished }
        val file = (model.progressStateRef.value as ExportFinished).file!!
        assertEquals(File(app.filesDir, "exportingVideo/s1.mp4"), file)
        // the shot's caption phrase at 50 ms keeps the start before the cuts: frames 0, 3 and 4 stay
        val bytes = file.readBytes().toList()
        frames.forEachIndexed { i, frame -> assertEquals("frame $i", i == 0 || i >= 3, java.util.Collections.indexOfSubList(bytes, frame.toList()) >= 0) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [TextureUploads::class])
    fun theExportCarriesTheShotsMusicPictureGifAndCaptionEachOverItsSpan() {
        // the shot as the editor saved it, with no configs of its own: music under the whole clip, a green picture over
        // 0 to 150 ms, a GIF (red for 100 ms, then blue for 200) over 150 to 350 ms, both in the frame's centre, a caption over 250 to 400 ms
        val shotFolder = File(StorageFolders.internalFolder, "7/shots/s1").apply { mkdirs() }
        PcmUtils.pcmToWav(folder.root.resolve("music.pcm").apply { writeBytes(pcm(8000, 500)) }, File(shotFolder, "music.wav"), 8000, false)
        File(shotFolder, "pic.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(shotFolder, "anim.gif").writeBytes(("474946383961" + "01000100" + "800000" + "ff0000" + "0000ff" +
            "21f904000a000000" + "2c000000000100010000" + "0202440100" +
            "21f9040014000000" + "2c000000000100010000" + "02024c0100" + "3b").chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        ShotJsonStore.writeClips(Clips(audioClips = mutableListOf(AudioClip("music.wav", "a1", 0, 1000)), imageClips = mutableListOf(ImageClip("pic.png", "i1", 0, 150, transformId = 1)),
            gifClips = mutableListOf(GifClip("anim.gif", "g1", 150, 200, transformId = 1))), "7/shots/s1")
        File(shotFolder, "transforms.json").writeText(JsonUtils.toJson(Array<Transform>::class.java, arrayOf(Transform(1, Translation(0.5f, 0.5f), Scale(1f, 1f), Rotation(0f))))!!)
        ShotJsonStore.writeCaptions("7/shots/s1", listOf(Caption(listOf(Line(listOf(Phrase("hi", 250, 150)))))))
        val (model, source) = shot()
        clip(source)
        TextureUploads.uploads.clear()

        runService(startAction) { model.progressStateRef.value is ExportFinished }
        var rest = (model.progressStateRef.value as ExportFinished).file!!.readBytes().toList()
        frames.forEach { frame ->
            val at = java.util.Collections.indexOfSubList(rest, frame.toList())
            rest = rest.subList(0, at) + rest.subList(at + frame.size, rest.size)
        }
        // the rest is the audio: the clip's with the music mixed in
        val audio = ByteBuffer.wrap(rest.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samples = List(audio.remaining()) { audio[it].toInt() }
        assertEquals(4000, samples.count { it in 1490..1500 })
        // after the renderer's four blank layers, the overlay layer at each frame from 100 ms: the picture at its own size
        // (8 pixels a side, half the frame's), the GIF's red frame, its blue one under the caption (white), then nothing
        fun shown(layer: Bitmap) = IntArray(layer.width * layer.height).also { layer.getPixels(it, 0, layer.width, 0, 0, layer.width, layer.height) }.let { pixels ->
            listOfNotNull("picture".takeIf { pixels.any { Color.green(it) > 0 && Color.blue(it) == 0 } }, "red".takeIf { pixels.any { it == Color.RED } },
                "blue".takeIf { pixels.any { it == Color.BLUE } }, "caption".takeIf { pixels.any { Color.red(it) > 0 && Color.green(it) > 0 && Color.blue(it) > 0 } })
        }
        assertEquals(listOf(listOf("picture"), listOf("red"), listOf("blue", "caption"), emptyList()), TextureUploads.uploads.drop(4).map(::shown))
        assertEquals(64, TextureUploads.uploads[4].let { layer -> (0 until 256).count { layer.getPixel(it % 16, it / 16) == Color.GREEN } })
        // each clip let go once it ended
        val picture = model.processedClips!!.imageClips.single()
        assertEquals(listOf(8, 8), listOf(picture.width, picture.height))
        assertNull(picture.bitmap)
        assertNull(model.processedClips!!.gifClips.single().currentFrame)
        assertNull(model.caption)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [TextureUploads::class])
    fun theShotsTitleIsDrawnOverTheExportForItsSpanThenItsPlayerLetGo() {
        // the AI title from 150 to 350 ms, in the frame's centre
        ShotJsonStore.writeClips(Clips(titleClips = mutableListOf(TitleClip("Title-01", 0, "Hello", pts = 150, duration = 200, transformId = 1))), "7/shots/s1")
        File(StorageFolders.internalFolder, "7/shots/s1/transforms.json").writeText(JsonUtils.toJson(Array<Transform>::class.java, arrayOf(Transform(1, Translation(0.5f, 0.5f), Scale(1f, 1f), Rotation(0f))))!!)
        val (model, source) = shot()
        clip(source)
        TextureUploads.uploads.clear()

        runService(startAction) { model.progressStateRef.value is ExportFinished }
        val bytes = (model.progressStateRef.value as ExportFinished).file!!.readBytes().toList()
        frames.forEach { frame -> assertTrue(java.util.Collections.indexOfSubList(bytes, frame.toList()) >= 0) }
        // after the renderer's four blank layers, the title's layer at each frame: clear at 100 ms, the title at 200 and
        // 300 ms, and cleared when the frame at 400 ms passes its end (the player let go)
        assertEquals(listOf(false, true, true, false), TextureUploads.uploads.drop(4).map(TextureUploads::drawn))
    }

    @Test
    fun aFailedExportIsRecordedAndToldByItsCauseButACancelledOneIsNot() {
        val (model, source) = shot()
        // a source with no video track, and a duration whose export no storage holds
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(source), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000000000")

        runService(startAction) { model.progressStateRef.value is ExportFailure }
        assertEquals(ExportFailure(ExportError.InsufficientStorageSpace.code), model.progressStateRef.value)
        assertEquals(1, model.exportFailState.retryCount)
        assertEquals("s1", model.exportFailState.failure!!.shotId)
        assertFalse(File(app.filesDir, "exportingVideo/s1.mp4").exists())

        model.exportCancelled = true
        runService(startAction) { model.progressStateRef.value is ExportFailure }
        assertEquals(ExportFailure(ExportError.UserCancel.code), model.progressStateRef.value)
        assertEquals(1, model.exportFailState.retryCount)
    }

    @Test
    fun aFailedExportOfAnHourLongShotIsAnEncodeFailureWhereTheStorageHoldsIt() {
        val (model, source) = shot()
        // a source with no video track, an hour long: at 1 Mbit/s its export needs some 1.6 GB with the reserve
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(source), MediaMetadataRetriever.METADATA_KEY_DURATION, "3600000")

        runService(startAction) { model.progressStateRef.value is ExportFailure }
        assertEquals(ExportFailure(ExportError.ExportVideoFail.code), model.progressStateRef.value)
    }
}
