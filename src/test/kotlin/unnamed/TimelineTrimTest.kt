/*
 * Checks that a trim request turns two captions over a 2500 ms span into timeline blocks, with the
 * cut phrase and the cut gap flagged as deleted. It then writes the request to disk, reloads it
 * from the shot path, and expects the same blocks. Each block is reduced to plain values so that
 * lists can be compared directly.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The caption editor's timeline blocks: phrases and the silences between them, trimmed ones marked, kept in trim.json. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimelineTrimTest {
    /**
     * The phrases cover 0–300, 300–600, 1100–1400 and 1800–2000 ms. Only the 500 ms gap between
     * the two captions, 600–1100, becomes a silence block.
     */
    private val captions = listOf(
        Caption(listOf(Line(listOf(Phrase("Hello", 0, 300), Phrase("world", 300, 300))))),
        // A pause of 400 ms inside a line is too short to be a block of its own.
        Caption(listOf(Line(listOf(Phrase("again", 1100, 300), Phrase("more", 1800, 200))))),
    )

    /**
     * The 2500 passed in is the total length, so the last phrase, ending at 2000, leaves the 500
     * ms tail block seen in the expected list.
     */
    private fun blocks(request: TrimRequest) =
        request.buildSegments(captions, 2500).map { listOf(it.text, it.start, it.duration, it.deleted) }

    @Test
    fun trimmedPhrasesAndSilencesAreMarkedAndKeptInTheShot() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        val request = TrimRequest().apply {
            shotPath = "7/shots/trim"
            // 300 until 600 covers exactly "world", which starts at 300 and lasts 300.
            phraseCuts.add(300L until 600L)
            // This range matches the gap between the captions, so that silence block is the one
            // marked deleted.
            silenceCuts.add(600L until 1100L)
        }
        val expected = listOf(
            listOf("Hello", 0L, 300L, false), listOf("world", 300L, 300L, true),
            listOf("", 600L, 500L, true), listOf("again", 1100L, 300L, false),
            listOf("more", 1800L, 200L, false), listOf("", 2000L, 500L, false),
        )
        assertEquals(expected, blocks(request))

        // The writer places trim.json under internalFolder, which is why initFolders has to run
        // first.
        runBlocking { TrimJsonWriter(request).write() }
        assertEquals(true, File(StorageFolders.internalFolder, "7/shots/trim/trim.json").isFile)
        // Only the shot path and the same captions are given here, so any cut found afterwards
        // must have come from the written file.
        val reopened = TrimRequest().apply { loadTrimData("7/shots/trim", captions) }
        assertEquals(expected, blocks(reopened))
    }
}
