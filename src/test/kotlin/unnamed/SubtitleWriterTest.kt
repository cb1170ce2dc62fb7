package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class SubtitleWriterTest {
    /**
     * Sentences become cues across captions; a trim before a phrase moves it earlier, speed 2
     * halves the times, trimmed phrases are left out, punctuation the text already has is not
     * doubled, and text with no sentence end still ends as a cue.
     */
    @Test
    fun captionsWrittenAsSrt() {
        val captions = listOf(
            Caption(listOf(Line(listOf(Phrase("Hello", 0, 500), Phrase("world", 500, 500, ".")))), styleId = 1),
            Caption(listOf(Line(listOf(
                Phrase("How", 2000, 300), Phrase("um", 2300, 100, isTrimmed = true),
                Phrase("are", 2400, 200), Phrase("you?", 2600, 400, "?"),
            )), Line(listOf(Phrase("ok", 4000, 500))))),
        )
        val out = File.createTempFile("captions", ".srt")
        val trims = arrayListOf(VideoTrimInfo(1_000_000, 1_000_000, "cut"))
        SubtitleWriter.writeSubtitles(captions, trims, RecognitionLanguage.EnglishUnitedStates, out.path, 2f)
        assertEquals(
            "1\r\n00:00:00,000 --> 00:00:00,500\r\nHello world.\r\n" +
                "\r\n2\r\n00:00:00,500 --> 00:00:01,000\r\nHow are you?\r\n" +
                "\r\n3\r\n00:00:01,500 --> 00:00:01,750\r\nok\r\n",
            out.readText(),
        )
        assertEquals("01:02:03,004", SubtitleWriter.formatTimestamp(3_723_004))
    }

    /** A device whose language writes other digits still gets the ASCII timestamps players read. */
    @Test
    fun timestampsKeepAsciiDigitsInAnyLocale() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try {
            assertEquals("01:02:03,004", SubtitleWriter.formatTimestamp(3_723_004))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
