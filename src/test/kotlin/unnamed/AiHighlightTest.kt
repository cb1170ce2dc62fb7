/*
 * Robolectric tests run AiHighlightRepository against a highlight.json under the shot's internal
 * folder and against the test cloud. The first test loads the file, changes the picks and waits on
 * the background save by polling the file. The second writes the shot's text, places it where the
 * server reads it and polls for the server's result.
 */
package unnamed

import android.app.Application
import com.rennovel.vlogger.android.clip.aiedit.AiText
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Highlight
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The editor's AI keyword highlights: loaded and saved with the shot, cleared, asked of the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiHighlightTest {
    private val shotPath = "7/shots/p1"

    /**
     * The shot's highlight file, under the internal folder StorageFolders set up.
     */
    private fun highlightFile() = File(StorageFolders.internalFolder, "$shotPath/highlight.json")

    /** What the background save has written once it holds [picked]. */
    private fun savedOnce(picked: List<Long>): Highlight {
        // Re-reads the file up to 100 times, 50 ms apart (about 5 s), since the save runs in the
        // background; it returns only once the picked list matches.
        repeat(100) {
            val saved = highlightFile().takeIf { it.exists() }?.let { JsonUtils.fromJson(Highlight::class.java, it.readText()) }
            if (saved?.highlightedPhrases == picked) return saved
            Thread.sleep(50)
        }
        throw AssertionError("highlight.json never held $picked")
    }

    @Test
    fun clearAllDropsThePickedHighlightsAndTheShotKeepsTheServersOnes() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        highlightFile().apply { parentFile!!.mkdirs() }.writeText("""{"highlightedPhrases":[100,200],"autoHighlightedPhrases":[300]}""")
        val highlights = AiHighlightRepository()
        runBlocking { highlights.requestHighlight(shotPath) }
        // Picked ones come first, then the server's auto ones: 100, 200, then 300.
        assertEquals(listOf(100L, 200L, 300L), highlights.getSelectedPts(true))

        highlights.setPhraseSelected(Phrase("ever", 400, 100), true)
        // reset drops every picked phrase, including the 400 just added, and leaves the auto 300.
        highlights.reset()
        assertEquals(listOf(300L), highlights.getSelectedPts(true))
        // retry starts a save; the file is awaited until its picked list is empty, and its auto
        // list must still hold 300.
        highlights.retry()
        assertEquals(listOf(300L), savedOnce(emptyList()).autoHighlightedPhrases)

        // With the file gone and nothing changed, a further retry must not write it again; the
        // sleep gives any stray save time to appear.
        highlightFile().delete()
        highlights.retry()
        Thread.sleep(300)
        assertFalse("nothing changed since the last save", highlightFile().exists())
    }

    @Test
    fun theShotsTextIsAskedOfTheServerForHighlights() {
        CloudEnv.start()
        CloudEnv.signIn("u9")
        val highlights = AiHighlightRepository()
        // 100 is excluded before the poll, and it must be gone after it.
        highlights.excludedPhrases += 100L
        val texts = listOf(AiText(listOf(AiPhraseText("best", 300), AiPhraseText("part", 800)), "best part"))
        val file = highlights.writeHighlightFile("p1.json", texts)!!
        assertTrue(file.readText().contains("best part"))
        // The written file is copied into the test server's bucket under the key the poll reads.
        file.copyTo(File(CloudEnv.server.root(), "bucket/aiHighlight/p1.json"), true)

        // The server's highlights replace the ones found before.
        assertTrue(CloudEnv.await { highlights.pollHighlightResult("aiHighlight/p1.json", texts, RecognitionLanguage.EnglishUnitedStates) })
        // 300 and 800 are the two phrases' pts, and the earlier 100 is not kept.
        assertEquals(setOf(300L, 800L), highlights.excludedPhrases)
        assertTrue(highlights.needsSync)

        // A sign-in whose lifetime has already passed makes the same poll return false.
        CloudEnv.signIn("u9", ttlSeconds = -10)
        assertFalse(CloudEnv.await { highlights.pollHighlightResult("aiHighlight/p1.json", texts, RecognitionLanguage.EnglishUnitedStates) })
    }
}
