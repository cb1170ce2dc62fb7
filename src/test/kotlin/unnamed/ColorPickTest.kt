package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** Picking colours and stroke width for an artistic (PAG) text in the editor. */
class ColorPickTest {

    @Test
    fun aPickedColourGoesToTheSelectedTargetOfTheTemplate() {
        val template = PagStyleTemplate(id = 3, textColor = Color.White.toArgb(), strokeColor = Color.Black.toArgb(), strokeWidth = 1)
        val state = PagStyleState(template)
        assertEquals(Color.White, state.colorA.value)
        val changed = mutableListOf<PagStyleTemplate>()
        val pickColour = ColorPickerCallback(state, { changed += it }, 1)

        state.mode.value = ColorTarget.Font
        pickColour(Color.Red)
        assertEquals(Color.Red, state.colorA.value)
        assertEquals(Color.Red.toArgb(), template.textColor)
        state.mode.value = ColorTarget.Stroke
        pickColour(Color.Blue)
        assertEquals(Color.Blue, state.colorB.value)
        assertEquals(Color.Blue.toArgb(), template.strokeColor)
        assertEquals(Color.Red.toArgb(), template.textColor)

        ColorPickerCallback(state, { changed += it }, 0)(2.7F)
        assertEquals(2, state.sizeB.value)
        assertEquals(2, template.strokeWidth)
        assertEquals(3, changed.size)
        changed.forEach { assertSame(template, it) }

        state.mode.value = ColorTarget.None
        val failure = runCatching { pickColour(Color.Green) }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, failure?.javaClass)
    }
}
