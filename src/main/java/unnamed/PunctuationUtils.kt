/*
 * Moves phrase-final punctuation in ASR sentences out of the phrase text into asrPunct. Marks from
 * several scripts are recognized through a regex built from sentenceEndChars.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence

object PunctuationUtils {
    // 专门处理逗号、句号、顿号
    val commaChars = setOf(
        ',', '.', '。', '।', '、',
        '،', '۔', // 阿拉伯语
        '，', // 中文逗号
        '։'  // 亚美尼亚语句点
    )

    val sentenceEndChars = setOf(
        '?', '!',                // 英文问号、感叹号
        '？', '！',              // 中文问号、感叹号
        '՞', '՜',               // 亚美尼亚语
        '؟'                      // 阿拉伯语问号
    ) + commaChars // 合并逗号

    // 所有需要处理的分句标点
    val allPunctuation = sentenceEndChars.joinToString("") { TextMapper.charEscapeMapper(it) as CharSequence }

    // 去掉句尾标点符号
    fun stripTrailingPunctuation(asrSentence: Sentence): Sentence {
        return asrSentence.phrases.toMutableList()
            .map { phrase ->
                if (endsWithPunctuation(phrase.text)) {
                    // The last character is stripped from the text and also kept as asrPunct;
                    // other phrases are returned as they are.
                    phrase.copy(
                        text = trimLastChar(phrase.text, sentenceEndChars),
                        asrPunct = phrase.text.last().toString()
                    )
                } else {
                    phrase
                }
            }.run {
                asrSentence.copy(
                    phrases = this
                )
            }
    }

    // 将分句标点从短语文本移入 asrPunct
    fun stripSentenceBreaks(asrSentence: Sentence): Sentence {
        return asrSentence.phrases.toMutableList()
            .map  { phrase ->
                val sentenceBreakChars = listOf("。", "？", "！", "、")
                // 处理只由一个分句标点组成的短语
                if (phrase.text.length == 1 && sentenceBreakChars.contains(phrase.text)) {
                    // A phrase made of only one of these marks keeps its text and gains the mark
                    // as asrPunct, because endsWithPunctuation needs a non-punctuation character
                    // before the mark.
                    phrase.copy(
                        asrPunct = phrase.text.last().toString()
                    )
                }  
                // 处理以标点为结尾的短语
                else if (endsWithPunctuation(phrase.text)) {
                    phrase.copy(
                        text = trimLastChar(phrase.text, sentenceEndChars),
                        asrPunct = phrase.text.last().toString()
                    )
                } else {
                    phrase
                }
            }.run {
                asrSentence.copy(
                    phrases = this
                )
            }
    }

    // 句尾标点符号
    fun endsWithPunctuation(text: String): Boolean {
        // The whole text must match: one or more non-punctuation characters, then exactly one
        // mark. Example: "好。" matches, while "。", "hi!!" and "a.b." do not.
        return Regex("([^$allPunctuation])+[$allPunctuation]$")
            .matches(text)
    }

    fun trimLastChar(text: String, chars: Collection<Char>): String {
        var result = text
        // Empty text, or text whose last character is not in chars, is returned unchanged.
        if (text.isNotEmpty() && chars.contains(text.last())) {
            result = text.substring(0, text.lastIndex)
        }
        return result
    }
}
