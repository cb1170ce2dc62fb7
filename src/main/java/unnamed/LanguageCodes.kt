/*
 * Helpers that group recognition languages and derive text layout rules from those groups. The
 * Chinese and Arabic variant lists feed the membership tests in separatorFor, usesWordSpacing and
 * usesLatinLikeScript. buildPhrases splits a time span evenly across texts.
 */
@file:JvmName("LanguageCodes")

package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase

@JvmField
val chineseVariants = listOf(
    RecognitionLanguage.ChineseSimplified,
    RecognitionLanguage.YueChineseChina,
    RecognitionLanguage.ChineseHongKong,
    RecognitionLanguage.ChineseTaiwan
)

/**
 * Holds six entries: Japanese, Korean and the four Chinese variants.
 */
@JvmField
val cjkLanguages = listOf(
    RecognitionLanguage.Japanese,
    RecognitionLanguage.Korean
) + chineseVariants

@JvmField
val arabicVariants = listOf(
    RecognitionLanguage.ArabicAlgeria,
    RecognitionLanguage.ArabicEgypt,
    RecognitionLanguage.ArabicIraq,
    RecognitionLanguage.ArabicMorocco,
    RecognitionLanguage.ArabicSaudi,
    RecognitionLanguage.ArabicSyria,
    RecognitionLanguage.ArabicTunisia,
    RecognitionLanguage.ArabicUae
)

/**
 * Korean is not in this test, so it still joins words with a space.
 */
fun separatorFor(language: RecognitionLanguage) = when {
    language == RecognitionLanguage.Japanese || language in chineseVariants -> ""
    else -> " "
}

fun sampleGlyph(language: RecognitionLanguage): String = when (language) {
    RecognitionLanguage.ChineseSimplified -> "\u6c38"
    RecognitionLanguage.Japanese -> "\u79c1"
    RecognitionLanguage.Korean -> "\ubcc4"
    RecognitionLanguage.Hindi -> "\u0915"
    else -> "B"
}

/**
 * True exactly when separatorFor returns a space.
 */
fun usesWordSpacing(language: RecognitionLanguage) =
    language != RecognitionLanguage.Japanese && language !in chineseVariants

fun usesLatinLikeScript(language: RecognitionLanguage) = when {
    language in cjkLanguages || language in arabicVariants -> false
    language == RecognitionLanguage.Urdu -> false
    else -> true
}

/**
 * Phrases for [texts] that share the span from [start] to [end] (ms) in turn, each an equal part of it.
 */
fun buildPhrases(start: Long, end: Long, texts: List<String>): List<Phrase> {
    // Integer division drops the remainder. For example, start 1000, end 2000 and three texts give
    // part 333, so phrases start at 1000, 1333 and 1666, and the last millisecond is left unused.
    // An empty list skips the division and maps to an empty result.
    val part = if (texts.isEmpty()) 0L else (end - start) / texts.size
    return texts.mapIndexed { index, text -> Phrase(text, start + index * part, part) }
}
