/*
 * Shows a script as vertically scrolling text whose prefix, up to a character offset, is drawn in
 * its own span, and reports scrolling back to the caller. ScriptMatchPanel measures its height and
 * picks ScriptMatchHighlight when isEnabled is set, else MatchedTextHighlight, passing maxHeight
 * as the trailing spacer. While any scroll runs, both map the scroll pixel offset to a highlight
 * end with findPrevLineEnd. When a scroll stops, both call onMatchedIndexChangedFromUser with that
 * end offset, a findLineIndex line and the scroll pixels. ScriptMatchHighlight scrolls to the line
 * holding maxLines, treated as a character offset, while MatchedTextHighlight scrolls to positions
 * collected from a Flow.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rennovel.blink.android.R
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow

/**
 * Starting pixel target for the scroll in ScriptMatchHighlight; it is restored whenever script
 * changes because that state is remembered with script as its key.
 */
const val DefaultMatchIndex = 0

val ScrollStepDelay: Duration = 20.milliseconds

/**
 * The state here is a chain of effects: maxLines picks firstVisibleLine, whose top becomes
 * currentMatchIndex, which drives the animated scroll. matchedIndex sets the font size in sp.
 */
@Composable
fun ScriptMatchHighlight(
    modifier: Modifier = Modifier,
    script: String,
    matchedOffset: Color,
    matchedIndex: Int,
    isDarkMode: Boolean,
    configuration: Configuration,
    sizeSpec: Dp,
    maxLines: Int = -1,
    isEnabled: Boolean = true,
    onMatchedIndexChangedFromUser: (Int, Int, Int) -> Unit,
    onMatchedRangeChanged: (Int) -> Unit,
    onScrollStateChanged: (Boolean) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Filled by onTextLayout; the effects below return early while it is still null.
    val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Line index; -1 means no line, and the line-top effects skip it.
    val firstVisibleLine = remember { mutableStateOf(-1) }
    // Holds a character offset, not a line: the last character of the highlighted prefix.
    val lastVisibleLine = remember { mutableStateOf(-1) }
    val currentMatchIndex = remember(script) { mutableStateOf(DefaultMatchIndex) }

    // Keyed on the value, so assigning the same pixel target again starts no new scroll.
    LaunchedEffect(currentMatchIndex.value) {
        scrollState.animateScrollTo(currentMatchIndex.value)
    }

    LaunchedEffect(maxLines) {
        lastVisibleLine.value = maxLines
    }

    // Re-runs once the first layout arrives, since it is null on first composition. For example,
    // with maxLines 120 and a text of 80 characters the offset is clamped to 80 and
    // getLineForOffset gives the last line.
    LaunchedEffect(maxLines, textLayoutResult.value) {
        val layout = textLayoutResult.value ?: return@LaunchedEffect
        if (maxLines < 0) return@LaunchedEffect
        val line = layout.getLineForOffset(maxLines.coerceAtMost(layout.layoutInput.text.length))
        firstVisibleLine.value = line
        onMatchedRangeChanged(line)
    }

    LaunchedEffect(firstVisibleLine.value) {
        if (isEnabled) {
            val layout = textLayoutResult.value ?: return@LaunchedEffect
            val line = getIntValue(firstVisibleLine)
            if (line >= 0) {
                // Converts the line to its top in pixels, which the scroll effect above animates
                // to.
                currentMatchIndex.value = layout.getLineTop(line).toInt()
            }
        }
    }

    // Line tops move after a font-size or orientation change, so the scroll target is recomputed
    // from the same line.
    LaunchedEffect(matchedIndex, configuration.orientation) {
        if (isEnabled) {
            val layout = textLayoutResult.value ?: return@LaunchedEffect
            val line = getIntValue(firstVisibleLine)
            if (line >= 0) {
                currentMatchIndex.value = layout.getLineTop(line).toInt()
            }
        }
    }

    LaunchedEffect(scrollState.value) {
        // This is also true during the animateScrollTo above, so programmatic scrolls move the
        // highlight end too.
        if (scrollState.isScrollInProgress) {
            val layout = textLayoutResult.value ?: return@LaunchedEffect
            lastVisibleLine.value = layout.findPrevLineEnd(scrollState.value)
        }
    }

    // Runs on every start and stop; only the stop reports positions, using the highlight end last
    // set while scrolling.
    LaunchedEffect(scrollState.isScrollInProgress) {
        onScrollStateChanged(scrollState.isScrollInProgress)
        if (!scrollState.isScrollInProgress) {
            val layout = textLayoutResult.value ?: return@LaunchedEffect
            onMatchedIndexChangedFromUser(
                getIntValue(lastVisibleLine),
                layout.findLineIndex(scrollState.value),
                scrollState.value,
            )
        }
    }

    // The highlight end goes back to maxLines; the default -1 empties the highlighted prefix,
    // since -1 + 1 = 0. The first line goes to -1, which disables the line-top effects until a
    // new line is found.
    LaunchedEffect(script) {
        lastVisibleLine.value = maxLines
        firstVisibleLine.value = -1
    }

    Box {
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // The split point is lastVisibleLine + 1 clamped to the length: with "hello" and 2,
            // "hel" gets the span and "lo" follows.
            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(color = matchedOffset)) {
                        append(script.substring(0, (lastVisibleLine.value + 1).coerceAtMost(script.length)))
                    }
                    append(
                        script.substring(
                            (lastVisibleLine.value + 1).coerceAtMost(script.length),
                            script.length
                        )
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .scale(if (isDarkMode) -1f else 1f),
                textAlign = TextAlign.Center,
                onTextLayout = { textLayoutResult.value = it },
                style = TextStyle(color = matchedOffset, fontSize = matchedIndex.sp),
            )
            // A spacer as tall as the panel lets the last line scroll all the way up to the top.
            Spacer(modifier = Modifier.height(sizeSpec))
        }
    }
}

fun getIntValue(int: MutableState<Int>): Int {
    return int.value
}

/**
 * Unlike ScriptMatchHighlight, the text sits below a spacer three first-line heights tall, and
 * every scroll probe adds the same three line heights.
 */
@Composable
fun MatchedTextHighlight(
    modifier: Modifier = Modifier,
    script: String,
    matchedIndex: Int,
    matchedOffset: Color,
    isDarkMode: Boolean,
    sizeSpec: Dp,
    matchedPosition: Flow<Int>,
    onMatchedIndexChangedFromUser: (Int, Int, Int) -> Unit,
    onScrollStateChanged: (Boolean) -> Unit,
    onTextLayoutResultChanged: (TextLayoutResult) -> Unit
) {
    val scrollState = rememberScrollState()
    val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // A character offset; its initial 0 highlights just the first character.
    val highlightEnd = remember { mutableStateOf(0) }
    // Pixel height of the first line, taken from its bottom; 0 until the first layout or for an
    // empty layout.
    val lineHeight = remember { mutableStateOf(0) }
    val textSize = remember { mutableStateOf(IntSize.Zero) }

    LaunchedEffect(scrollState.value) {
        if (scrollState.isScrollInProgress) {
            val layout = textLayoutResult.value ?: return@LaunchedEffect
            // The probe is in layout pixels: with lineHeight 40 and scroll 200 it is 320, and the
            // result is the last character of the first line whose top exceeds 320.
            highlightEnd.value = layout.findPrevLineEnd(scrollState.value + getIntValue(lineHeight) * 3)
        }
    }

    LaunchedEffect(scrollState.isScrollInProgress) {
        onScrollStateChanged(scrollState.isScrollInProgress)
        if (!scrollState.isScrollInProgress) {
            val layout = textLayoutResult.value ?: return@LaunchedEffect
            onMatchedIndexChangedFromUser(
                getIntValue(highlightEnd),
                layout.findLineIndex(scrollState.value + getIntValue(lineHeight) * 3),
                scrollState.value,
            )
        }
    }

    // Keyed on Unit, so it collects the Flow received on first composition for as long as this
    // composable stays composed. The highlight is updated before the layout check, so it changes
    // even before any layout exists.
    LaunchedEffect(Unit) {
        matchedPosition.collect { position ->
            highlightEnd.value = position
            val layout = textLayoutResult.value ?: return@collect
            // Positions are clamped into the text, so negative or too-large values resolve to the
            // first or last line.
            val line = layout.getLineForOffset(position.coerceIn(0, layout.layoutInput.text.length))
            scrollState.animateScrollTo(layout.getLineTop(line).toInt())
        }
    }

    val context: Context = LocalContext.current
    val matchedColor = ResourceColors.fromResource(context, R.color.script_match_matched_text_color)

    // Rebuilt only when highlightEnd or script changes; an end of -1 gives an empty prefix, since
    // -1 + 1 = 0.
    val highlightedText = remember(highlightEnd.value, script) {
        derivedStateOf {
            val end = (highlightEnd.value + 1).coerceAtMost(script.length)
            buildAnnotatedString {
                withStyle(SpanStyle(color = matchedColor)) {
                    append(script.substring(0, end))
                }
                append(script.substring(end, script.length))
            }
        }
    }

    // Reports the latest layout only when the line height or the column size changes, not on every
    // relayout.
    LaunchedEffect(lineHeight.value, textSize.value) {
        textLayoutResult.value?.let { onTextLayoutResultChanged(it) }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .onSizeChanged { textSize.value = it }
    ) {
        // Leaves room for three lines above the text
        val topSpacing = (lineHeight.value * 3f).toInt()
        Spacer(modifier = Modifier.height(with(LocalDensity.current) { topSpacing.toDp() }))
        Text(
            text = highlightedText.value,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .scale(if (isDarkMode) -1f else 1f),
            onTextLayout = { result ->
                textLayoutResult.value = result
                lineHeight.value = if (result.lineCount > 0) result.getLineBottom(0).toInt() else 0
            },
            style = TextStyle(color = matchedOffset, fontSize = matchedIndex.sp),
        )
        val lineHeightValue = lineHeight.value
        // The trailing space is the panel height minus one line height, measured in pixels and
        // converted to dp.
        Spacer(modifier = Modifier.height(sizeSpec - with(LocalDensity.current) { lineHeightValue.toDp() }))
    }
}

@Composable
fun ScriptMatchPanel(
    modifier: Modifier = Modifier,
    script: String,
    matchedIndex: Int,
    matchedOffset: Color,
    isDarkMode: Boolean,
    maxLines: Int = -1,
    matchedPosition: Flow<Int>,
    isEnabled: Boolean,
    configuration: Configuration,
    onMatchedIndexChangedFromUser: (Int, Int, Int) -> Unit,
    onMatchedRangeChanged: (Int) -> Unit,
    onScrollStateChanged: (Boolean) -> Unit,
    onTextLayoutResultChanged: (TextLayoutResult) -> Unit
) {
    // Gives maxHeight, the available height, which both variants use as sizeSpec.
    BoxWithConstraints {
        if (isEnabled) {
            ScriptMatchHighlight(
                modifier = modifier,
                script = script,
                matchedOffset = matchedOffset,
                matchedIndex = matchedIndex,
                isDarkMode = isDarkMode,
                configuration = configuration,
                sizeSpec = maxHeight,
                maxLines = maxLines,
                onMatchedIndexChangedFromUser = onMatchedIndexChangedFromUser,
                onMatchedRangeChanged = onMatchedRangeChanged,
                onScrollStateChanged = onScrollStateChanged,
            )
        } else {
            MatchedTextHighlight(
                modifier = modifier,
                script = script,
                matchedIndex = matchedIndex,
                matchedOffset = matchedOffset,
                isDarkMode = isDarkMode,
                sizeSpec = maxHeight,
                matchedPosition = matchedPosition,
                onMatchedIndexChangedFromUser = onMatchedIndexChangedFromUser,
                onScrollStateChanged = onScrollStateChanged,
                onTextLayoutResultChanged = onTextLayoutResultChanged,
            )
        }
    }
}

/**
 * Returns -1 for offsets at or above the top, else the first line whose top is strictly greater
 * than the offset. For example, with line tops 0, 40 and 80, offset 50 gives 2 and offset 100
 * falls through to the last index, 2.
 */
fun TextLayoutResult.findLineIndex(offset: Int): Int {
    if (offset <= 0) return -1
    val lineCount = lineCount
    val lastIndex = lineCount - 1
    for (i in 0 until lineCount) {
        if (offset < getLineTop(i)) return i
    }
    return lastIndex
}

/**
 * Same scan as findLineIndex, but returns getLineEnd of the found line minus one, the offset of
 * that line's last character. For example, with tops 0, 40 and 80 and line ends 10, 25 and 40,
 * offset 50 gives 39.
 */
fun TextLayoutResult.findPrevLineEnd(offset: Int): Int {
    if (offset <= 0) return -1
    val lineCount = lineCount
    val lastIndex = getLineEnd(lineCount - 1) - 1
    for (i in 0 until lineCount) {
        if (offset < getLineTop(i)) return getLineEnd(i) - 1
    }
    return lastIndex
}
