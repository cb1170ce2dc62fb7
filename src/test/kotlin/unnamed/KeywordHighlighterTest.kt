package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeywordHighlighterTest {
    /**
     * Keywords found in the joined phrases mark the phrases they touch: by character offsets in
     * text without spaces (a match across two phrases marks both), by words otherwise; no keywords
     * mark nothing.
     */
    @Test
    fun keywordsMarkThePhrasesTheyCover() {
        val chinese = listOf("\u4eca\u5929", "\u5929\u6c14", "\u5f88\u597d", "\u554a")
        assertEquals(listOf(1, 2), KeywordHighlighter.findHighlightParagraphs(chinese, listOf("\u6c14\u5f88"), true, false))
        val english = listOf("The", "Quick", "brown", "fox.", "jumps")
        assertEquals(listOf(1, 2, 3), KeywordHighlighter.findHighlightParagraphs(english, listOf("quick brown", "Fox"), false, false))
        assertEquals(emptyList<Int>(), KeywordHighlighter.findHighlightParagraphs(english, emptyList(), false, false))
    }
}
