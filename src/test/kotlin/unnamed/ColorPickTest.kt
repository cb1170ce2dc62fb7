/*
 * Checks two ways a picked colour reaches a text style. CaptionStyleEditor edits a
 * MutableCaptionTemplate of its own and leaves the style it was given alone. ColorPickerCallback
 * writes into a PagStyleState and its PagStyleTemplate, and it reports the template after each
 * pick. In both tests the target (ColorTarget) is set first and the value second, and a pick made
 * while the target is None throws IllegalStateException.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Picking colours in the editor: for a caption style, and for an artistic (PAG) text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ColorPickTest {

    @Test
    fun aPickedCaptionColourChangesAnEditableCopyOfTheStyleThatIsThenDrawn() {
        val style = captionStyle()
        val editor = CaptionStyleEditor(true, style, emptyList())
        editor.setPickingColorTarget(ColorTarget.Font)
        // setColor takes the Compose colour's packed value as a Long, not an ARGB int, and the
        // editor gives it back as the Color in pickingColor.
        editor.setColor(Color.Red.value.toLong())
        assertTrue(editor.template is MutableCaptionTemplate)
        assertEquals(Color.Red, editor.pickingColor)
        // The style passed in stays White, so the pick changed the editor's own template and not
        // the caller's object.
        assertEquals(Color.White, style.fontColor)
        editor.setPickingColorTarget(ColorTarget.Stroke)
        editor.setColor(Color.Blue.value.toLong())
        editor.setFlag(FlagTarget.Stroke, true)
        editor.setFlag(FlagTarget.Shadow, true)

        // TextParagraph at scale 1 turns the edited template into the style that is drawn. There
        // the colours are ARGB ints, and the stroke and shadow flags set above are both on.
        val drawn = TextParagraph(editor.template, 1F).getStyle()
        assertEquals(Color.Red.toArgb(), drawn.fontColor)
        assertEquals(Color.Blue.toArgb(), drawn.firstStroke.color)
        assertTrue(drawn.strokeEnable && drawn.shadowEnable)

        editor.setPickingColorTarget(ColorTarget.None)
        // With the target None a colour has nowhere to go, so setColor throws
        // IllegalStateException.
        assertEquals(IllegalStateException::class.java, runCatching { editor.setColor(0L) }.exceptionOrNull()?.javaClass)
    }


    @Test
    fun aPickedColourGoesToTheSelectedTargetOfTheTemplate() {
        // The template starts with white text and a black stroke of width 1, and the state mirrors
        // it: colorA holds the text colour.
        val template = PagStyleTemplate(id = 3, textColor = Color.White.toArgb(), strokeColor = Color.Black.toArgb(), strokeWidth = 1)
        val state = PagStyleState(template)
        assertEquals(Color.White, state.colorA.value)
        val changed = mutableListOf<PagStyleTemplate>()
        // Built with 1, the callback is called with colours. Built with 0, as below, it is called
        // with a size. Each call hands the changed template to the listener.
        val pickColour = ColorPickerCallback(state, { changed += it }, 1)

        state.mode.value = ColorTarget.Font
        pickColour(Color.Red)
        assertEquals(Color.Red, state.colorA.value)
        assertEquals(Color.Red.toArgb(), template.textColor)
        state.mode.value = ColorTarget.Stroke
        pickColour(Color.Blue)
        assertEquals(Color.Blue, state.colorB.value)
        assertEquals(Color.Blue.toArgb(), template.strokeColor)
        // Picking the stroke colour goes to colorB and strokeColor and leaves the text colour
        // picked before unchanged.
        assertEquals(Color.Red.toArgb(), template.textColor)

        // A size of 2.7 is stored as 2 in both sizeB and strokeWidth, so it is cut down and not
        // rounded up to 3.
        ColorPickerCallback(state, { changed += it }, 0)(2.7F)
        assertEquals(2, state.sizeB.value)
        assertEquals(2, template.strokeWidth)
        // There are three reports, one for each pick, and each carries the same template object,
        // which is edited in place.
        assertEquals(3, changed.size)
        changed.forEach { assertSame(template, it) }

        state.mode.value = ColorTarget.None
        val failure = runCatching { pickColour(Color.Green) }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, failure?.javaClass)
    }
}
