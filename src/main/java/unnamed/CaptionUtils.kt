/*
 * Decides which caption is showing at a given time, sets the display flags on its lines and
 * phrases, and turns captions into AiText for AI processing. isActiveAt supplies the test that
 * indexOfActiveCaption uses to pick a caption. updateActiveState then rewrites the mutable active
 * and passed flags and activeWordProgress for that time, and returns whether any of them changed.
 * In its animated branch it writes progress values through setPhraseScale, which reports changes.
 * The other functions change text case, scale color alpha, draw a prepared StaticLayout and mark
 * phrases as highlighted or trimmed by pts.
 */
package unnamed

import com.rennovel.vlogger.android.clip.aiedit.AiText
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import android.graphics.Canvas
import android.text.StaticLayout
import java.util.Locale
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * 当前字幕是否应在给定时间显示.
 *
 * 判断顺序:
 * 1. 先以 computeStartPts/computeEndPts 的区间为准
 * 2. 不在该区间内且字幕没有任何 phrase 时,回退到 Caption 自身的 startPts/endPts
 */
fun isActiveAt(time: Long, caption: Caption): Boolean {
    // The computed range is half-open: with computeStartPts 1000 and computeEndPts 2000, time 1000
    // matches and time 2000 does not.
    if (time in caption.computeStartPts() until caption.computeEndPts()) {
        return true
    }
    // The fallback applies only to a caption with no phrases at all; a caption that has phrases is
    // inactive outside its computed range, even if its own startPts/endPts cover the time.
    val allPhrases = caption.lines.flatMap { it.phrases }
    if (allPhrases.isEmpty()) {
        return time in caption.startPts until caption.endPts
    }
    return false
}

/**
 * Returns the index of the first active caption, so when ranges overlap the earlier list entry
 * wins; gives -1 when nothing matches or the list is empty.
 */
fun indexOfActiveCaption(captions: List<Caption>, time: Long): Int {
    captions.forEachIndexed { index, caption ->
        if (isActiveAt(time, caption)) return index
    }
    return -1
}

/** 将字幕转换为 AI 处理所需的文本格式 */
fun List<Caption>.toAiTexts(): ArrayList<AiText> {
    // Produces one AiText per caption, in the same order, with the phrases of all its lines
    // flattened into one list.
    return mapTo(ArrayList(size)) { caption ->
        val allPhrases = caption.lines.flatMap { it.phrases }
        val processedPhrases = allPhrases.mapTo(ArrayList(allPhrases.size)) { phrase ->
            val text = if (phrase.asrPunct.isNotEmpty() && phrase.text.isNotEmpty()) {
                if (phrase.text.last() !in PunctuationUtils.sentenceEndChars) {
                    buildString {
                        append(phrase.text)
                        append(phrase.asrPunct)
                    }
                } else {
                    phrase.text
                }
            } else {
                phrase.text
            }
            AiPhraseText(pts = phrase.pts, text = text)
        }
        // The joined text uses the processed phrase texts, so appended punctuation is kept: "hi,"
        // and "there" give "hi, there".
        val text = processedPhrases.joinToString(separator = " ") { it.text }
        AiText(phraseTextList = processedPhrases, text = text)
    }
}

/**
 * 设置短语的 activeWordProgress。
 * 仅当值实际发生变化时返回 true。
 */
fun setPhraseScale(phrase: Phrase, scale: Float): Boolean {
    // Exact float equality, so any tiny difference counts as a change.
    if (phrase.activeWordProgress == scale) return false
    phrase.activeWordProgress = scale
    return true
}

/**
 * With animate false, every flag is cleared and progress is set to 1. Otherwise activeRegion
 * chooses whether whole lines or single words are flagged.
 */
fun updateActiveState(
    time: Long,
    caption: Caption,
    activeAnimation: ActiveAnimation,
    activeRegion: ActiveRegion,
    animate: Boolean
): Boolean {
    var isAnyPhraseChanged = false
    if (animate) {
        caption.lines.forEach { line ->
            if (activeRegion == ActiveRegion.Line) {
                // Line mode flags the line for [startTime, endTime) and clears each phrase's
                // active and passed flags, so only the line carries the state.
                val isActive = time in line.startTime until line.endTime
                if (line.active != isActive) {
                    line.active = isActive
                    isAnyPhraseChanged = true
                }
                // Bounce ramps progress from 0 to 1 over the first 100 time units of the line: 50
                // units in gives 0.5, and 150 gives 1.
                val activePhraseScale = if (line.active && activeAnimation == ActiveAnimation.Bounce) {
                    ((time - line.startTime) / 100f).coerceIn(0f, 1f)
                } else {
                    1f
                }
                line.phrases.forEach { phrase ->
                    if (phrase.active) {
                        phrase.active = false
                        isAnyPhraseChanged = true
                    }
                    if (phrase.passed) {
                        phrase.passed = false
                        isAnyPhraseChanged = true
                    }
                    if (setPhraseScale(phrase, activePhraseScale)) {
                        isAnyPhraseChanged = true
                    }
                }
            } else if (activeRegion == ActiveRegion.Word || activeRegion == ActiveRegion.PassedWord) {
                // Word modes clear the line flag so only the phrases carry state.
                if (line.active) {
                    line.active = false
                    isAnyPhraseChanged = true
                }
                line.phrases.forEach { phrase ->
                    val phraseStart = phrase.pts
                    val phraseEnd = phraseStart + phrase.duration
                    // With pts 2000 and duration 300, the phrase is active for 2000 up to 2299.
                    val isActive = time in phraseStart until phraseEnd
                    if (phrase.active != isActive) {
                        phrase.active = isActive
                        isAnyPhraseChanged = true
                    }
                    if (activeRegion == ActiveRegion.PassedWord) {
                        // Passed is strictly after phraseEnd, so at exactly 2300 in the example
                        // above the phrase is neither active nor passed.
                        val isPassed = time > phraseEnd
                        if (phrase.passed != isPassed) {
                            phrase.passed = isPassed
                            isAnyPhraseChanged = true
                        }
                    } else if (phrase.passed) { // 如果不是 PassedWord 模式但短语之前处于 passed 状态
                        phrase.passed = false
                        isAnyPhraseChanged = true
                    }
                }

                // Only the first active phrase gets new progress; when no phrase is active, no
                // progress is rewritten in this mode.
                val activePhrases = line.phrases.filter { it.active }
                activePhrases.firstOrNull()?.let { activePhrase ->
                    val activePhraseScale = if (activeAnimation == ActiveAnimation.Bounce) {
                        ((time - activePhrase.pts) / 100f).coerceIn(0f, 1f)
                    } else {
                        1f
                    }
                    // 应用于当前活动的短语
                    if (setPhraseScale(activePhrase, activePhraseScale)) {
                        isAnyPhraseChanged = true
                    }
                    // 应用相同的 activePhraseScale 到所有已经passed的短语
                    if (activeRegion == ActiveRegion.PassedWord) {
                        // Passed phrases share the active phrase's progress, so they animate in
                        // step with it.
                        line.phrases.filter { it.passed }.forEach { passedPhrase ->
                            if (setPhraseScale(passedPhrase, activePhraseScale)) {
                                isAnyPhraseChanged = true
                            }
                        }
                    }
                }
            }
        }
    } else {
        // Resets to a static state: no active line or phrase, nothing passed, progress 1.
        caption.lines.forEach { line ->
            if (line.active) {
                line.active = false
                isAnyPhraseChanged = true
            }
            line.phrases.forEach { phrase ->
                if (phrase.active) {
                    phrase.active = false
                    isAnyPhraseChanged = true
                }
                if (phrase.passed) {
                    phrase.passed = false
                    isAnyPhraseChanged = true
                }
                if (phrase.activeWordProgress != 1f) {
                    phrase.activeWordProgress = 1f
                    isAnyPhraseChanged = true
                }
            }
        }
    }
    return isAnyPhraseChanged
}

fun drawTextLayout(canvas: Canvas, textLayout: StaticLayout) {
    textLayout.draw(canvas)
}

/**
 * TitleCase capitalizes each space-separated word, then the first char of each line, so "hello
 * WORLD\nfoo" becomes "Hello World\nFoo"; Locale.ROOT keeps results independent of the device
 * language.
 */
fun String.applyCapitalization(captionCapitalization: CaptionCapitalization): String =
    when (captionCapitalization) {
        CaptionCapitalization.None -> this
        CaptionCapitalization.Uppercase -> uppercase(Locale.ROOT)
        CaptionCapitalization.Lowercase -> lowercase(Locale.ROOT)
        CaptionCapitalization.TitleCase ->
            split(' ')
                .joinToString(" ") { word -> word.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) } }
                .split('\n')
                .joinToString("\n") { line -> line.replaceFirstChar { it.titlecase(Locale.ROOT) } }
    }

/** [color] with its alpha multiplied by [alpha] (0 to 1); null leaves it as it is. */
fun withAlpha(color: Int, alpha: Float?): Int =
    if (alpha == null) color else ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha).toInt())

/**
 * Every phrase is rewritten, so phrases whose pts is not listed lose their highlight.
 */
fun Caption.markHighlighted(highlightedPhrases: List<Long>) {
    lines.forEach { line ->
        line.phrases.forEach { phrase ->
            phrase.highlight = highlightedPhrases.contains(phrase.pts)
        }
    }
}

/**
 * Each phrase is marked trimmed only if its pts appears in trimmedPts; an empty list clears all
 * marks.
 */
fun Caption.markTrimmed(trimmedPts: ArrayList<Long>) {
    lines.forEach { line ->
        line.phrases.forEach { phrase ->
            phrase.isTrimmed = trimmedPts.any { it == phrase.pts }
        }
    }
}
