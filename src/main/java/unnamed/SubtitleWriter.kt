/*
 * Builds an SRT subtitle file from caption phrases. Untrimmed phrases are shifted earlier by the
 * trim regions that end before them, scaled by playback speed, and then grouped into cues that
 * close at sentence-ending punctuation. Any text left after the last sentence end becomes a final
 * cue. Cues are numbered and written with CRLF line endings.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import java.io.File
import java.time.Duration
import okio.buffer
import okio.sink

/**
 * Static utility object for writing SRT subtitle files from caption phrases.
 * Accounts for trim regions and playback speed when mapping timestamps.
 */
object SubtitleWriter {
	val sentenceEndRegex = Regex(".*[." + "\u1803" + "\u3002" + "\ufe52" + "\uff0e" + "\uff61" + "\u06d4" + "!" + "\u00a1" + "\ufe57" + "\uff01" + "?" + "\u00bf" + "\u061f" + "\u2e2e" + "\uef56" + "\uff1f" + "\u0964" + "]$")
	/**
	 * Keeps the Unicode categories whose two-letter code starts with P, which are the punctuation
	 * categories.
	 */
	val punctuationCategories = ArrayList(CharCategory.values().filter { it.code.first() == 'P' })

	/**
	 * Generates an SRT subtitle file from caption phrases, adjusting timestamps for trimmed
	 * segments and playback speed.
	 */
	fun writeSubtitles(
		captions: List<Caption>,
		trims: ArrayList<VideoTrimInfo>,
		language: RecognitionLanguage,
		outputPath: String,
		speed: Float
	) {
		val invSpeed = 1.0f / speed
		val allPhrases = captions.flatMap { caption ->
			caption.lines.flatMap { line -> line.phrases }
		}.filter { !it.isTrimmed }

		val adjustedPhrases = allPhrases.map { phrase ->
			val pts = phrase.pts * 1000L
			// pts is in microseconds here. Every trim ending at or before it adds its full
			// duration, for example 2,000,000 µs for one trim ending at 4,000,000 µs when the
			// phrase is at 10,000,000 µs.
			val trimOffset = trims.sumOf { if (pts >= it.endTimeInUs) it.durationInUs else 0L }
			// Continuing that example at speed 2, the new start is (10,000,000 − 2,000,000) / 1000
			// × 0.5 = 4000 ms.
			val newPts = ((pts - trimOffset) / 1000L * invSpeed).toLong()
			val newDuration = (phrase.duration * invSpeed).toLong()
			Phrase(phrase.text, newPts, newDuration, phrase.asrPunct)
		}

		val subtitleCues = ArrayList<SrtCue>()
		var accumulatedText = ""
		var sentenceStart: Long = -1L

		for (phrase in adjustedPhrases) {
			val text = phrase.text
			// The recognizer's punctuation is appended only when the text doesn't already end in a
			// punctuation character, so marks are never doubled.
			val punct = if (text.isNotEmpty() && punctuationCategories.any { text.last() in it }) {
				""
			} else {
				phrase.asrPunct
			}

			// The sentence end is decided by the phrase's own punctuation, even when it is not appended
			val isSentenceEnd = phrase.asrPunct.isNotEmpty() && sentenceEndRegex.matches(phrase.asrPunct)

			if (isSentenceEnd) {
				val cueText = (accumulatedText + text + punct).trim()
				// A sentence made of a single phrase starts at that phrase's own pts.
				val startMs = if (sentenceStart == -1L) phrase.pts else sentenceStart
				val endMs = phrase.pts + phrase.duration
				subtitleCues.add(SrtCue(startMs, endMs, cueText))
				accumulatedText = ""
				sentenceStart = -1L
			} else {
				if (sentenceStart == -1L) {
					sentenceStart = phrase.pts
				}
				val spaceSep = if (usesWordSpacing(language)) " " else ""
				accumulatedText += text + punct + spaceSep
			}
		}

		// Trailing text with no sentence end becomes a last cue that ends with the final phrase.
		if (accumulatedText.isNotEmpty() && adjustedPhrases.lastOrNull() != null) {
			val cueText = accumulatedText.trim()
			val lastPhrase = adjustedPhrases.last()
			val startMs = if (sentenceStart == -1L) lastPhrase.pts else sentenceStart
			val endMs = lastPhrase.pts + lastPhrase.duration
			subtitleCues.add(SrtCue(startMs, endMs, cueText))
		}

		val srtBuilder = buildString {
			// Cues are numbered from 1 and separated by a blank line.
			subtitleCues.forEachIndexed { index, cue ->
				if (index != 0) append("\r\n")
				val startTime = formatTimestamp(cue.startMs)
				val endTime = formatTimestamp(cue.endMs)
				append("${index + 1}\r\n")
				append("$startTime --> $endTime\r\n")
				append("${cue.text}\r\n")
			}
		}

		// The file at outputPath is overwritten, not appended to.
		val sink = File(outputPath).sink().buffer()
		sink.writeUtf8(srtBuilder)
		sink.close()
	}

	/** Formats milliseconds as SRT timestamp `HH:MM:SS,mmm`. */
	fun formatTimestamp(milliseconds: Long): String {
		// toHours gives the total hours without wrapping, so values past 99 hours print more than
		// two digits.
		val duration = Duration.ofMillis(milliseconds)
		return String.format(
			java.util.Locale.ROOT,
			"%02d:%02d:%02d,%03d",
			duration.toHours(),
			duration.toMinutes() % 60L,
			duration.seconds % 60L,
			duration.toMillis() % 1000
		)
	}
}
