/*
 * Compose pieces of the caption editor. They cover a dialog wrapper, the recognition vote's
 * content, the toolbar with its edit icon, each caption's timestamp and text field, and the
 * caption list with its split and merge actions. Colours come from AppColors through appColors().
 * CaptionListContent turns the user's actions into requests on editorState's editRequests: a merge
 * emits MergeAction and leaving text editing emits SyncAction(true). A split runs
 * CaptionSplitAction, and the new selection is taken from its outputs only if it set splitFlag.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.Caption

/** The colours the caption panels read of the app theme. */
fun appColors(): AppColors = AppColors

/** A dialog over the editor. */
@Composable
fun OverlayDialog(
    modifier: Modifier = Modifier,
    dismissOnClickOutside: Boolean = true,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Only the outside-tap dismissal is chosen by the caller; every other DialogProperties setting
    // keeps its default.
    Dialog(onDismissRequest, DialogProperties(dismissOnClickOutside = dismissOnClickOutside)) {
        Column(modifier) { content() }
    }
}

/** The recognition vote: the user picks accurate or not, then confirms the pick. */
@Composable
fun ToggleOverlayContent(
    onDismiss: () -> Unit,
    onClick: () -> Unit,
    pendingValue: MutableState<Boolean?>,
    selectedValue: MutableState<Boolean?>,
) {
    Text(stringResource(R.string.asr_vote_prompt_title))
    Text(stringResource(R.string.asr_vote_prompt_description))
    Row {
        // The two buttons only stage a pick in pendingValue; nothing reaches the caller until
        // confirm copies it.
        TextButton({ pendingValue.value = true }) { Text("\uD83D\uDC4D") }
        TextButton({ pendingValue.value = false }) { Text("\uD83D\uDC4E") }
    }
    Row {
        TextButton(onDismiss) { Text(stringResource(R.string.general_cancel)) }
        // Confirm stays disabled until a pick is staged, so selectedValue only ever receives true
        // or false. Confirming the same pick a second time leaves selectedValue unchanged, so an
        // effect keyed on it, such as ToggleOverlay's, does not run again.
        TextButton({ selectedValue.value = pendingValue.value }, enabled = pendingValue.value != null) {
            Text(stringResource(R.string.general_confirm))
        }
    }
}

/** The caption editor's bar: close, and edit or done. */
@Composable
fun CaptionToolbar(
    modifier: Modifier,
    isEditing: Boolean,
    onClose: () -> Unit,
    onDone: () -> Unit,
    onEdit: () -> Unit,
) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton(onClose) { Text(stringResource(R.string.general_close)) }
        if (isEditing) {
            TextButton(onDone) { Text(stringResource(R.string.general_done)) }
        } else {
            TextButton(onEdit) { Text(stringResource(R.string.general_edit)) }
        }
    }
}

/** The edit toggle's icon: a pencil, lit while editing. */
@Composable
fun ActionRowIcon(showCaptionTextEdit: Boolean, isEditing: Boolean) {
    // The accent colour shows when either flag is true; the content colour shows only when both
    // are false.
    Text("\u270E", color = if (showCaptionTextEdit || isEditing) appColors().accent else appColors().content)
}

/** A caption's start time, m:ss. */
@Composable
fun CaptionTimestamp(ptsMs: Long, color: Color) {
    // Minutes are not wrapped at an hour. For example, 125400 ms gives 2 and 125 % 60 = 5, shown
    // as "2:05", and 3900000 ms shows as "65:00".
    Text("%d:%02d".format(ptsMs / 60_000, ptsMs / 1000 % 60), Modifier.padding(end = 8.dp), color = color)
}

/** A caption's text field. */
@Composable
fun CaptionTextField(
    modifier: Modifier,
    value: TextFieldValue,
    enabled: Boolean,
    focused: Boolean,
    readOnly: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // The focused caption's text uses the focusedText colour so the one being edited stands out.
    val color = if (focused) appColors().focusedText else appColors().content
    BasicTextField(value, onValueChange, modifier, enabled = enabled, readOnly = readOnly, textStyle = TextStyle(color = color))
}

/**
 * The shot's captions, one editable row each. A tap on a row seeks there; while editing, the
 * focused caption can be split at the caret or merged with the next one, and each edit ends with
 * a sync that saves the captions.
 */
@Composable
fun CaptionListContent(
    listState: LazyListState,
    captions: List<Caption>,
    editorState: CaptionTextEditorState,
    selectedIndex: Int,
    durationMs: Long,
    focusRequester: FocusRequester,
    onSeekRequest: (Int) -> Unit,
    showCaptionTextEdit: MutableState<Boolean>,
    focusIndicatorOffset: MutableIntState,
    isDragging: MutableState<Boolean>,
    selectionEnd: MutableIntState,
    selectionStart: MutableIntState,
    showEditTextFte: MutableState<Boolean>,
    showVoteFte: MutableState<Boolean>,
    showVoteDialog: MutableState<Boolean>,
    shotId: String,
) {
    // splitFlag is cleared before each split, so reading it afterwards tells whether this
    // particular split happened.
    val splitFlag = remember { mutableStateOf(false) }
    // A split sets the caption to select next (the one after the split) and its caret (its start), which the list takes once
    // the split is asked (splitFlag).
    val nextFocusIndex = remember { mutableIntStateOf(-1) }
    val resetFocusIndex = remember { mutableIntStateOf(-1) }
    // Leaving the text editing syncs the edits and saves the captions.
    LaunchedEffect(showCaptionTextEdit.value) {
        // showCaptionTextEdit starts false, so this effect also emits a sync on the first
        // composition, not only when editing ends.
        if (!showCaptionTextEdit.value) editorState.editRequests.emit(SyncAction(true))
    }
    Column {
        if (showVoteFte.value) {
            Row {
                TextButton({ showVoteDialog.value = true }) { Text(stringResource(R.string.asr_vote_prompt_title)) }
                IconButton(RateCloseAction(editorState, shotId, showVoteFte)) { Icon(Icons.Filled.Close, stringResource(R.string.general_close)) }
            }
        }
        // The split and merge row needs a selected caption in range; selectionStart is -1 after
        // the toolbar's close, which hides the row.
        if (showCaptionTextEdit.value && selectionStart.intValue in captions.indices) {
            Row {
                TextButton({
                    // Edited texts are aligned with the recognised words first, so the split works
                    // on the current text.
                    editorState.alignDirtyCaptions(captions)
                    splitFlag.value = false
                    CaptionSplitAction(captions, editorState, focusIndicatorOffset, selectionStart, nextFocusIndex, resetFocusIndex, splitFlag, showCaptionTextEdit)()
                    // When no split took place, the selection and caret stay as they were; -1
                    // defaults are never copied in.
                    if (splitFlag.value) {
                        selectionStart.intValue = nextFocusIndex.intValue
                        focusIndicatorOffset.intValue = resetFocusIndex.intValue
                    }
                }) { Text(stringResource(R.string.caption_edit_split)) }
                // Merge needs a following caption, so selectionStart + 1 is always a valid index
                // here and the last caption shows no merge button.
                if (selectionStart.intValue < captions.lastIndex) {
                    TextButton({
                        editorState.alignDirtyCaptions(captions)
                        // tryEmit is used because a click handler cannot suspend; the merge
                        // request joins the same flow as syncs and splits.
                        editorState.editRequests.tryEmit(MergeAction(selectionStart.intValue, selectionStart.intValue + 1, false))
                    }) { Text(stringResource(R.string.caption_edit_merge)) }
                }
            }
        }
        LazyColumn(state = listState) {
            itemsIndexed(captions) { index, caption ->
                Row(Modifier.clickable { onSeekRequest(index) }) {
                    // Only the selected row gets the caret offset, clamped from -1 to 0; other
                    // rows get 0. A selection change records the row and its start and end. Focus
                    // goes only to selectedIndex while editing, and rows are read-only outside
                    // editing.
                    CaptionEditor(
                        showCaptionTextEdit.value,
                        -1,
                        if (index == selectionStart.intValue) focusIndicatorOffset.intValue.coerceAtLeast(0) else 0,
                        caption,
                        { editorState.editText(caption, it) },
                        { selectionStart.intValue = index; focusIndicatorOffset.intValue = it.start; selectionEnd.intValue = it.end },
                        focusRequester,
                        showCaptionTextEdit.value && index == selectedIndex,
                        !showCaptionTextEdit.value,
                        { showEditTextFte.value = false },
                        editorState.phraseSeparator,
                    )
                }
            }
        }
    }
}
