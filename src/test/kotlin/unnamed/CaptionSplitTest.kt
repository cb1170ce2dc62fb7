/*
 * Splits a four-word caption, with one 300 ms phrase per word, at several caret offsets into its
 * display text. Each part's text and start time are then checked.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CaptionSplitTest {
    private val hello = Phrase("Hello", 0, 300)
    private val brave = Phrase("brave", 300, 300)
    private val new = Phrase("new", 600, 300)
    private val world = Phrase("world", 900, 300)

    private fun texts(parts: List<Caption>) = parts.map { it.getDisplayText(" ", true) to it.startPts }

    /** A caption splits where the caret stands: inside a line, at a line break, or not at its end. */
    @Test
    fun captionSplitsAtTheCaret() {
        val oneLine = Caption(listOf(Line(listOf(hello, brave, new, world))))
        // Offset 11 falls right after "brave" in "Hello brave new world", and the second part
        // starts at "new", at 600 ms.
        assertEquals(listOf("Hello brave" to 0L, "new world" to 600L), texts(CaptionSplitter.splitCaption(oneLine, 11, " ")))

        val twoLines = Caption(listOf(Line(listOf(hello, brave)), Line(listOf(new, world))))
        // With two lines, offset 12 is the start of the second line, one past the 11 characters of
        // the first.
        assertEquals(listOf("Hello brave" to 0L, "new world" to 600L), texts(CaptionSplitter.splitCaption(twoLines, 12, " ")))

        // 21 is the full text's length, so the caption comes back unsplit as the only part.
        assertEquals(listOf(oneLine), CaptionSplitter.splitCaption(oneLine, 21, " "))
    }
}
