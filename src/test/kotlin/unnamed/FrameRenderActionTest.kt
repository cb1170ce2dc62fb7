/*
 * Tests FrameRenderAction, the per-frame callback of an export. It draws picture clips, the
 * watermark and captions onto VideoOverlayRenderer's bitmaps, and posts progress to the shot's
 * state. pass builds the action from the shot, the request, the cut ranges in milliseconds and the
 * export length, with fresh Ref holders for the rest. onFrame takes the export time in
 * microseconds and adds back the cuts before it to get source time. Progress is that source time
 * over the duration. One test runs the transcoder over shadowed codecs so that it calls the action
 * itself. The others call onFrame directly, and native graphics mode lets them read real pixels
 * back.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaFormat
import android.os.Looper
import android.util.Size
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.StrokeType
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/** The export's overlay pass, told of each frame of a 4 s export of a 360x640 shot whose first 500 ms were cut. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameRenderActionTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * ShadowMediaCodec keeps registered codecs in static state, so they are cleared after each
     * test.
     */
    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    /**
     * Matches the shot's 360x640 size. The bitmaps the tests read are used only after initialize
     * runs with that size set.
     */
    private val renderer = VideoOverlayRenderer().apply {
        width = 360
        height = 640
        initialize()
    }

    private fun shot(watermark: Boolean, clips: Clips = Clips()) = ShotExporter().apply {
        metadata = ShotVideoMetadata(360, 640)
        // Only the last argument differs between tests, and it decides whether the watermark is
        // drawn.
        sizeOverride = SizeOverride(360, 640, 30, 1_000_000, 1f, watermark)
        processedClips = clips
    }

    /**
     * By default source milliseconds 0 to 499 are cut and the export is 4000 ms long. An export
     * time t therefore maps to source time t + 500; for example, 800 ms maps to 1300 ms.
     */
    private fun pass(shot: ShotExporter, request: TranscodeRequest = TranscodeRequest(), cuts: List<LongRange> = listOf(0L..499L), duration: Long = 4000) =
        FrameRenderAction(
            Ref.BooleanRef(), shot, Ref.BooleanRef(), Ref.FloatRef().apply { element = 1f },
            RuntimeEnvironment.getApplication(), null, Ref.BooleanRef(), request, Ref.LongRef(),
            cuts, Ref.LongRef(), duration, Ref.BooleanRef(),
        )

    @Test
    @Config(shadows = [VideoExportTest.TimedExtractor::class])
    fun theTranscoderTellsThePassOfEachKeptFrameAtItsTimeWithTheCutTakenOut() {
        // five 16x16 frames 100 ms apart, of which the second and third are cut
        val input = folder.root.resolve("clip.mp4").path
        // Five frames of 384 bytes each; the codec configurations below use the same buffer size.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16), ByteArray(384 * 5))
        // Both decoder and encoder copy input to output unchanged, so the pipeline runs without
        // real coding.
        val passThrough = ShadowMediaCodec.CodecConfig(384, 384) { i: ByteBuffer, o: ByteBuffer -> o.put(i) }
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough)
        val shot = shot(watermark = false)
        val request = TranscodeRequest().apply {
            this.input = FileKey(input)
            outputPath = folder.root.resolve("out.mp4").path
            exportVideoSize = Size(16, 16)
            bitrate = 1_000_000
            useSurface = true
            keepAudio = false
            // The pass is told the same cut as the millisecond range 100..299, which holds the
            // frames at 100 and 200 ms.
            trimSegments = listOf(VideoTrimInfo(100_000, 200_000, "cut"))
        }
        // As the request's progress listener, the pass is called by the transcoder for each frame
        // it keeps.
        request.progressListener = pass(shot, request, listOf(100L..299L), 500)

        assertTrue(TranscoderEngine().apply { submit(request) }.execute(shouldFilterCodec = false))
        // Progress reaches the shot's state through the main looper, so the looper is drained
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // The last frame, 400 ms into the source, is 200 ms into the export: 400 of the 500 ms done
        assertEquals(Progress(400f / 500), shot.progressState.value)
    }

    @Test
    fun aFrameShowsThePictureClipsOfItsSourceTimeCountingTheCutBeforeIt() {
        val picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Visible from 1000 to 2000 ms of source time.
        val clip = ImageClip("a.png", pts = 1000, duration = 1000, transformId = 0).apply {
            width = 20
            height = 20
            size = Size(20, 20)
            bitmap = picture
            // Translation 0.25 puts the centre at x 90 of the 360 width and 0.5 puts it at y 320.
            // Scale 2 makes the 20 px picture 40 px across, spanning x 70 to 110.
            transform = Transform(0, Translation(0.25f, 0.5f), Scale(2f, 2f), Rotation(0f))
        }
        val shot = shot(watermark = false, clips = Clips(imageClips = mutableListOf(clip)))
        val pass = pass(shot)

        // 800 ms into the export is 1300 ms of the source: the picture shows, twice its size, centred a quarter across
        pass.onFrame(800_000, renderer)
        val overlay = renderer.videoBitmap!!
        // x 72 and 108 lie just inside the 70..110 span, and x 68 lies just outside it.
        assertEquals(Color.RED, overlay.getPixel(72, 320))
        assertEquals(Color.RED, overlay.getPixel(108, 320))
        assertEquals(0, overlay.getPixel(68, 320))
        shadowOf(Looper.getMainLooper()).idle()
        // 1300 ms of source over the 4000 ms export.
        assertEquals(Progress(1300f / 4000), shot.progressState.value)

        // Past its end, the picture is let go
        pass.onFrame(1_600_000, renderer)
        assertNull(clip.bitmap)
        assertTrue(picture.isRecycled)
    }

    @Test
    fun theWatermarkIsDrawnOnceOnItsLayerInsetFromTheTopRightCornerWhenTheExportAsksForIt() {
        // The watermark goes onto overlayBitmap, a layer separate from videoBitmap.
        val layer = renderer.overlayBitmap!!
        pass(shot(watermark = false)).onFrame(0, renderer)
        // Without the watermark flag, nothing is drawn near the top-right corner.
        assertEquals(0, layer.getPixel(340, 20))

        val pass = pass(shot(watermark = true))
        pass.onFrame(0, renderer)
        // 120x44 at a 360 short side, 16 px in from the right and the top
        assertNotEquals(0, layer.getPixel(226, 18))
        assertNotEquals(0, layer.getPixel(342, 58))
        assertEquals(0, layer.getPixel(346, 20))
        assertEquals(0, layer.getPixel(340, 14))
        assertEquals(0, layer.getPixel(220, 20))

        // Cleared by hand so that the next frame shows whether the watermark is drawn again. It is
        // not: it is drawn on the first frame only.
        layer.eraseColor(0)
        pass.onFrame(40_000, renderer)
        assertEquals(0, layer.getPixel(300, 30))
    }

    @Test
    fun theCaptionIsDrawnWhenItStartsNotAgainWhileNothingChangesAndLetGoWhenNoneCoversTheFrame() {
        // The phrase's timing puts source time 1100 inside it and 1700 outside it.
        val caption = Caption(listOf(Line(listOf(Phrase("hello", 1000, 500)))))
        // Every style field is given explicitly: centred at 0.5, 0.5, scale 1, full opacity and no
        // shadow, stroke or dynamic effect.
        val style = CaptionStyle(
            positionX = 0.5F, scale = 1F, positionY = 0.5F, rotation = 0F, opacity = 1F, shadowRadius = 0F,
            fontSize = 20, strokeWidth = 0, maxLines = 2, startTime = 0L, endTime = 1000L,
            backgroundPadding = BackgroundPadding(8F, 8F, 8F, 8F), captionTransitionType = AnimationType.None,
            fontName = FontName.Default, strokeType = StrokeType.Outside,
            activeEffect = ActiveEffect(
                ActiveRegion.None, ActiveAnimation.None, false, ComposeColor.Yellow, false, ComposeColor.Black, 0F, 0F,
                ComposeColor.Black, false, StrokeType.Outside,
            ),
            alignment = TextAlignment.Center, captionCapitalization = CaptionCapitalization.Uppercase,
            captionTransitionScope = AnimationScope.FullScreen, captionWrapStrategy = CaptionWrapStrategy.PunctuationOrPause,
            dynamicEffect = DynamicEffect(), fontShadow = FontShadow(false, ComposeColor.Black, 0F, DpOffset(0.dp, 0.dp)),
            highlightStyle = HighlightStyle(ComposeColor.Yellow, false, false),
            strokeEffect = StrokeEffect(false, 1, StrokeEffect.Layer(0, ComposeColor.Black), StrokeEffect.Layer(0, ComposeColor.Black), StrokeEffect.Layer(0, ComposeColor.Black)),
            captionText = null, displayText = null, previewText = "", previewHighlightedPhraseIndexes = emptyList(),
            isEnabled = true, isUnderlined = false, isItalic = false,
        )
        val shot = shot(watermark = false).apply {
            // The default config is copied with only captionEnabled turned on.
            config = ShotConfigs.DEFAULT.copy(captionEnabled = true)
            captions = listOf(caption)
            captionParagraph = CaptionRenderer(style, 1f, 360, RecognitionLanguage.EnglishUnitedStates)
        }
        val pass = pass(shot)
        val overlay = renderer.videoBitmap!!
        // One int per pixel of the 360x640 overlay. drawn reports whether any pixel is not fully
        // transparent.
        val pixels = IntArray(360 * 640)
        fun drawn(): Boolean {
            overlay.getPixels(pixels, 0, 360, 0, 0, 360, 640)
            return pixels.any { it != 0 }
        }

        // 1100 ms of the source
        pass.onFrame(600_000, renderer)
        // The shot keeps the caption it drew last, and the unchanged-caption check below relies on
        // it.
        assertSame(caption, shot.caption)
        assertTrue(drawn())
        // The layer is cleared after each frame is drawn; the same caption, unchanged, is not drawn again
        overlay.eraseColor(0)
        pass.onFrame(640_000, renderer)
        assertFalse(drawn())
        // 1700 ms: no caption covers it
        pass.onFrame(1_200_000, renderer)
        // With no caption covering the frame, the stored caption is cleared back to null.
        assertNull(shot.caption)
    }
}
