package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence

/**
 * Steps for walking the punctuation of recognised sentences.
 */
object SentenceFilters {
    fun phrases(sentence: Sentence): List<Phrase> = sentence.phrases

    fun hasPunct(phrase: Phrase): Boolean = phrase.asrPunct.isNotEmpty()

    /**
     * The mark and the time it stands at: the end of its phrase.
     */
    fun toTimedPunct(phrase: Phrase): Pair<Long, String> = (phrase.pts + phrase.duration) to phrase.asrPunct
}
