/*
 * Shows one caption as a row with its first phrase time and an editable text field, and reports
 * text, selection and focus through callbacks. The caption's lines are copied into local state,
 * and the field value is rebuilt from the caption only when that copy changes. The copy changes
 * only when the caption's start or end time changes. The first caret sits after the cursor phrase,
 * located by phraseOffset.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

@Composable
fun CaptionEditor(
        enabled: Boolean,
        cursorPhraseIndex: Int,
        selectedPhraseIndex: Int,
        caption: Caption,
        onContentChanged: (String) -> Unit,
        onSelectionChanged: (TextRange) -> Unit,
        focusRequester: FocusRequester,
        isFocusable: Boolean,
        readOnly: Boolean,
        onFocused: () -> Unit,
        phraseSeparator: String
) {

    // These hold the last seen time range and a copy of the lines. The effect below compares
    // against them, so only a real range change replaces linesState.
    var startPtsState by remember { mutableLongStateOf(caption.startPts) }
    var endPtsState by remember { mutableLongStateOf(caption.endPts) }
    var linesState by remember { mutableStateOf(caption.lines.toList()) }
    var focusedState by remember { mutableStateOf(false) }

    // This is computed once. With no cursor phrase it is Int.MAX_VALUE, which TextFieldValue
    // clamps to the end of the text. If phraseOffset throws, it is 0.
    var initialCaretIndex by remember {
        var caretIndex = Int.MAX_VALUE
        if (cursorPhraseIndex >= 0) {
            caretIndex =
                    runCatching { phraseOffset(phraseSeparator, cursorPhraseIndex, linesState) }.getOrNull() ?: 0
        }
        mutableStateOf(TextRange(caretIndex, caretIndex))
    }

    // This is keyed on linesState, so edits kept here survive recomposition. They are replaced by
    // caption.getDisplayText only when linesState changes.
    var displayText by
            remember(linesState) {
                mutableStateOf(
                        TextFieldValue(
                                text = caption.getDisplayText(phraseSeparator, true),
                                selection = initialCaretIndex
                        )
                )
            }

    // The index is stored as a caret position as it stands. The field sees it only when
    // displayText is next rebuilt, because it is read only inside that remember.
    LaunchedEffect(selectedPhraseIndex) {
        initialCaretIndex = TextRange(selectedPhraseIndex, selectedPhraseIndex)
    }

    // Reload the lines when the caption's time range changes
    LaunchedEffect(caption.startPts, caption.endPts) {
        // On first launch the stored values already match, so nothing reloads. A later range
        // change copies the new lines, and that rebuilds displayText.
        if (startPtsState != caption.startPts || endPtsState != caption.endPts) {
            startPtsState = caption.startPts
            endPtsState = caption.endPts
            linesState = caption.lines.toList()
        }
    }

    LaunchedEffect(displayText) {
        // This runs on every text change. Once the field is focused, the check stops further
        // requests.
        if (isFocusable && !focusedState) {
            focusRequester.requestFocus()
        }
    }

    val backgroundModifier =
            if (focusedState) Modifier.background(appColors().focusedBackground, RoundedCornerShape(8.dp))
            else Modifier
    // The outer padding lies outside the highlight and the inner padding inside it. So the
    // background is inset 16dp, and the content sits 8dp by 10dp within it.
    val containerModifier =
            Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .then(backgroundModifier)
                    .padding(horizontal = 8.dp, vertical = 10.dp)
    val timeColor = if (focusedState) appColors().focusedText else appColors().unfocusedText

    // This also fires for the first value, so the parent gets the text before any edit.
    LaunchedEffect(displayText) {
        onContentChanged(displayText.text)
    }

    Row(modifier = containerModifier) {
        // Time of the first phrase, or the caption start when no line has phrases
        val firstPts =
                caption.lines.firstOrNull { it.phrases.isNotEmpty() }?.phrases?.firstOrNull()?.pts
                        ?: caption.startPts
        CaptionTimestamp(firstPts, timeColor)

        CaptionTextField(
                (if (isFocusable) Modifier.focusRequester(focusRequester) else Modifier)
                        .weight(1f)
                        .onFocusChanged { focusState ->
                            focusedState = focusState.isFocused
                            // On gaining focus the parent also gets the current selection, since
                            // no selection change may follow.
                            if (focusState.isFocused) {
                                onFocused()
                                onSelectionChanged(displayText.selection)
                            }
                        },
                displayText,
                enabled,
                focusedState,
                readOnly
        ) { newValue ->
            displayText = newValue
            // Every keystroke or caret move reports the new selection.
            onSelectionChanged(newValue.selection)
        }
    }
}

/** Character offset of the phrase at [phraseIndex] in the caption text joined with [separatorStr]. */
fun phraseOffset(separatorStr: String, phraseIndex: Int, lines: List<Line>): Int {
    // rawPhraseCount counts the phrases of earlier lines. resultCharCount sums their joined text
    // plus one separator after each line.
    var rawPhraseCount = 0
    var resultCharCount = 0
    for (line in lines) {
        // The target is in this line once the remaining index fits its phrases. An empty line
        // never matches, since its lastIndex is -1.
        if (phraseIndex - rawPhraseCount <= line.phrases.lastIndex) {
            val index = phraseIndex - rawPhraseCount
            val phraseList = line.phrases.take(index + 1)
            // Starting at -1 gives the offset just after the target phrase. With separator " " and
            // phrases "ab" and "cd", index 1 gives -1+3+3 = 5, the end of "ab cd". Trimmed phrases
            // add nothing, and if all are trimmed the -1 becomes 0.
            var endOffset = -1
            for (phrase in phraseList.asReversed()) {
                if (phrase.isTrimmed) {
                    continue
                } else {
                    endOffset = endOffset + phrase.text.length + separatorStr.length
                }
            }
            return endOffset.coerceAtLeast(0) + resultCharCount
        } else {
            rawPhraseCount += line.phrases.size
            resultCharCount += line.joinText(separatorStr).length + separatorStr.length
        }
    }
    // An index beyond the last phrase gives 0, the start of the text.
    return 0
}
