/*
 * Draws a caption with TextParagraph onto a real bitmap and checks its size and pixels.
 * captionStyle builds a white, centred, uppercase style with 8 pixels of padding on each side,
 * optionally on a red box. The test scales that style by 2 for a 720 by 1280 frame, measures it
 * and draws it at the frame centre. It then reads pixels around and inside the box, and draws the
 * caption again without the box.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.StrokeType
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A white caption style at scale 1, with a red background box when [background] is set. */
internal fun captionStyle(background: Boolean = false) = CaptionTemplate(
    positionX = 0.5F, scale = 1F, positionY = 0.5F, rotation = 0F, opacity = 1F, cornerRadius = 4F,
    fontSize = 20, strokeWidth = 0, maxLines = 2, startTime = 0L, endTime = 1000L,
    padding = BackgroundPadding(8F, 8F, 8F, 8F), captionTransitionType = AnimationType.None,
    fontName = FontName.Default, strokeType = StrokeType.Outside,
    activeEffect = ActiveEffect(
        ActiveRegion.None, ActiveAnimation.None, false, Color.Yellow, false, Color.Black, 0F, 0F,
        Color.Black, false, StrokeType.Outside,
    ),
    alignment = TextAlignment.Center, captionCapitalization = CaptionCapitalization.Uppercase,
    captionTransitionScope = AnimationScope.FullScreen, captionWrapStrategy = CaptionWrapStrategy.PunctuationOrPause,
    dynamicEffect = DynamicEffect(), fontShadow = FontShadow(false, Color.Black, 0F, DpOffset(0.dp, 0.dp)),
    highlightStyle = HighlightStyle(Color.Yellow, false, false),
    strokeEffect = StrokeEffect(false, 1, StrokeEffect.Layer(0, Color.Black), StrokeEffect.Layer(0, Color.Black), StrokeEffect.Layer(0, Color.Black)),
    captionText = null, displayText = null, previewText = "", previewHighlightedPhraseIndexes = emptyList(),
    isUnderlined = false, isItalic = false, isEnabled = true,
    fontColor = Color.White, backgroundEnabled = background, backgroundColor = Color.Red,
)

/** A styled caption drawn onto a video frame, as the export draws a text clip. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptionRenderTest {

    @Test
    fun aStyledCaptionIsDrawnCentredOnTheFrameWithItsBackgroundBox() {
        val frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        frame.eraseColor(AndroidColor.BLUE)
        // The export scales the style by the frame's short side over 360.
        val renderer = TextParagraph(captionStyle(background = true), 720 / 360F)
        renderer.setText("hello")
        // The style's Uppercase capitalisation is applied as the text is set.
        assertEquals("HELLO", renderer.textHolder.richText.fullText)
        val size = renderer.measureSize()
        // A padding of 8 on each side, scaled by 2, adds 16 + 16 = 32 to the measured content.
        assertEquals(renderer.contentSize.width + 32, size.width)
        assertEquals(renderer.contentSize.height + 32, size.height)
        // This lower bound shows that the text itself takes up width.
        assertTrue(renderer.contentSize.width > 80)

        val canvas = Canvas(frame)
        canvas.save()
        // Translation 0.5, 0.5 puts the box centre at (360, 640), half of 720 and of 1280, which
        // the pixel checks rely on.
        renderer.drawTransformed(canvas, Transform(1, Translation(0.5F, 0.5F), Scale(1F, 1F), Rotation(0F)))
        canvas.restore()

        // The box sits at the centre: its padding is red, the text in it is white, the rest of
        // the frame is untouched.
        val left = 360 - size.width / 2
        // left + 4 falls inside the 16-pixel scaled padding, so it shows the box colour; left - 4
        // and the point 4 pixels above the box are outside it.
        assertEquals(AndroidColor.RED, frame.getPixel(left + 4, 640))
        assertEquals(AndroidColor.BLUE, frame.getPixel(left - 4, 640))
        assertEquals(AndroidColor.BLUE, frame.getPixel(360, 640 - size.height / 2 - 4))
        // Scanning the centre row between the two paddings finds text pixels.
        val row = (left + 16 until left + size.width - 16).map { frame.getPixel(it, 640) }
        assertTrue(row.contains(AndroidColor.WHITE))

        // Without the box only the letters are drawn.
        frame.eraseColor(AndroidColor.BLUE)
        // The scale is the same 2, so left still marks where the box would begin.
        TextParagraph(captionStyle(), 2F).apply { setText("hello"); measureSize() }
            .drawTransformed(canvas, Transform(1, Translation(0.5F, 0.5F), Scale(1F, 1F), Rotation(0F)))
        assertEquals(AndroidColor.BLUE, frame.getPixel(left + 4, 640))
    }
}
