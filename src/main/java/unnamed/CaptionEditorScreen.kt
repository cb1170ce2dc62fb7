/*
 * Builds a caption editor panel with a toolbar that switches a text-edit mode, a caption list
 * whose top visible item drives selection and seeking, and overlays for an edit hint and a vote
 * prompt. CaptionEditorScreen creates the state holders for selected index, edit mode, selection
 * bounds, focus offset, drag flag and hint flags. It passes them to CaptionToolbar and
 * CaptionListContent, so all of them read and write the same instances. Edit mode closes when the
 * keyboard hides or playback starts, and opens when showDialog turns true. countSignificantChars
 * turns a cursor offset in displayed text into a count that skips redundant spaces.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.rennovel.base.util.Constant
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.bi.AsrVoteInfo
import com.rennovel.vlogger.android.clip.entity.project.Caption

/**
 * Forms the storage entry "ignored_dialog/<key>" that remembers whether the editing hint was
 * already dismissed.
 */
val EDIT_TEXT_FTE_KEY = Constant.Key.FTE_EDIT_TEXT

@Composable
fun ToggleOverlay(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onValueChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Both holders are handed to ToggleOverlayContent; only a non-null selectedValue triggers the
    // effect below.
    val pendingValue = remember { mutableStateOf<Boolean?>(null) }
    val selectedValue = remember { mutableStateOf<Boolean?>(null) }
    // Keyed on the value, so choosing the same value again does not re-run the effect; when it
    // runs, the value is reported before the overlay is closed.
    LaunchedEffect(selectedValue.value) {
        val value = selectedValue.value ?: return@LaunchedEffect
        onValueChange(value)
        onClick()
    }
    // Clicks outside do not close the overlay; any other dismiss request runs onClick.
    OverlayDialog(
        modifier = modifier,
        dismissOnClickOutside = false,
        onDismissRequest = onClick,
    ) {
        ToggleOverlayContent(onDismiss, onClick, pendingValue, selectedValue)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CaptionEditorScreen(
    modifier: Modifier,
    shotId: String,
    selectedIndex: Int,
    durationMs: Long,
    captions: List<Caption>,
    showDialog: Boolean,
    editorState: CaptionTextEditorState,
    onSeekRequest: (Int) -> Unit,
    onBack: () -> Unit = {},
) {
    // Panel height is 80% of the screen height in dp minus 49, e.g. an 800dp screen gives 640 - 49
    // = 591dp.
    val maxHeight = LocalConfiguration.current.screenHeightDp * 0.8 - 49
    val listState = rememberLazyListState(selectedIndex, 0)
    val selectedCaptionIndex = remember { mutableIntStateOf(selectedIndex) }
    // Readers of this derived value recompose only when the index changes, not on every scroll
    // pixel.
    val firstVisibleIndex = remember { derivedStateOf { listState.firstVisibleItemIndex } }
    val showCaptionTextEdit = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // -1 marks that no text selection exists; the toolbar's reset callback restores this value.
    val selectionStart = remember { mutableIntStateOf(-1) }
    val selectionEnd = remember { mutableIntStateOf(-1) }
    // Computed once per composition entry: if showDialog is true and the hint was not yet ignored,
    // the ignored flag is persisted and the hint is hidden. Example: a first open with showDialog
    // false shows the hint, while any open with showDialog true hides it for good.
    val showEditTextFte = remember {
        val key = EDIT_TEXT_FTE_KEY
        var ignored = MmkvStorage.getStored("ignored_dialog/$key", false) as Boolean
        // showing the dialog once marks it as ignored from then on
        if (showDialog && !ignored) {
            Logger.log(Log.Tag.Util, "ignoreDialog: $key")
            MmkvStorage.putStored("ignored_dialog/$key", true)
            ignored = true
        }
        mutableStateOf(!ignored)
    }
    // The vote hint starts visible only when vote info exists and requires a vote; null info
    // yields false.
    val showVoteFte = remember {
        val asrVoteInfo: AsrVoteInfo? = editorState.currentAsrVoteInfo()
        mutableStateOf(asrVoteInfo?.requiresVote ?: false)
    }
    val showVoteDialog = remember { mutableStateOf(false) }

    // An external selection change updates the local index and scrolls that caption to the top.
    LaunchedEffect(selectedIndex) {
        selectedCaptionIndex.intValue = selectedIndex
        listState.scrollToItem(selectedIndex)
    }
    // While not editing, scrolling selects the top visible caption and seeks to it; the equality
    // guard skips the seek after the scroll in the effect above, which already left both indices
    // equal.
    LaunchedEffect(firstVisibleIndex.value) {
        if (!showCaptionTextEdit.value && selectedCaptionIndex.intValue != firstVisibleIndex.value) {
            selectedCaptionIndex.intValue = firstVisibleIndex.value
            onSeekRequest(firstVisibleIndex.value)
        }
    }
    BackHandler { onBack() }

    val isDragging = remember { mutableStateOf(false) }
    // Clears the drag flag when the screen leaves composition so no stale drag survives.
    DisposableEffect(Unit) {
        onDispose { isDragging.value = false }
    }

    val imeVisible = WindowInsets.isImeVisible
    // Hiding the keyboard ends text editing.
    LaunchedEffect(imeVisible) {
        if (!imeVisible) showCaptionTextEdit.value = false
    }
    // Starting playback ends text editing.
    LaunchedEffect(editorState.isPlaying.value) {
        if (editorState.isPlaying.value) showCaptionTextEdit.value = false
    }

    val lastCaptionIndex = remember { mutableIntStateOf(-1) }
    val focusIndicatorOffset = remember { mutableIntStateOf(-1) }
    // If captions shrink while editing and the remembered index is now past the end, it is clamped
    // and a seek is requested. Example: with 5 captions and index 4, deleting one gives size 4, so
    // the index becomes 3 and seeks to 3.
    LaunchedEffect(captions.size) {
        if (showCaptionTextEdit.value && lastCaptionIndex.intValue >= captions.size) {
            lastCaptionIndex.intValue = captions.lastIndex
            onSeekRequest(captions.lastIndex)
        }
    }

    Column(
        modifier = modifier.height(maxHeight.toFloat().dp),
    ) {
        // The first callback clears selection, indices, focus offset and drag flag and leaves edit
        // mode; the second only leaves edit mode; the third enters it.
        CaptionToolbar(
            Modifier,
            showCaptionTextEdit.value,
            {
                selectionStart.intValue = -1
                selectionEnd.intValue = -1
                lastCaptionIndex.intValue = -1
                focusIndicatorOffset.intValue = -1
                isDragging.value = false
                showCaptionTextEdit.value = false
            },
            { showCaptionTextEdit.value = false },
            { showCaptionTextEdit.value = true },
        )
        Box(Modifier.fillMaxSize()) {
            // Receives the MutableState holders themselves, so edits made inside the list are seen
            // by the effects in this screen.
            CaptionListContent(
                listState,
                captions,
                editorState,
                selectedIndex,
                durationMs,
                focusRequester,
                onSeekRequest,
                showCaptionTextEdit,
                focusIndicatorOffset,
                isDragging,
                selectionEnd,
                selectionStart,
                showEditTextFte,
                showVoteFte,
                showVoteDialog,
                shotId,
            )
        }
    }
    // Entering edit mode focuses the text field, but only when selectedIndex points at an existing
    // caption.
    LaunchedEffect(showCaptionTextEdit.value) {
        if (showCaptionTextEdit.value && selectedIndex in captions.indices) {
            focusRequester.requestFocus()
        }
    }
    LaunchedEffect(showDialog) {
        if (showDialog) showCaptionTextEdit.value = true
    }
    val context = LocalContext.current
    // Choosing a value hides the vote hint and closes the overlay; dismissing builds a
    // RateSkipAction for editorState, invokes it, then closes.
    if (showVoteDialog.value) {
        ToggleOverlay(
            onClick = { showVoteDialog.value = false },
            onValueChange = { showVoteFte.value = false },
            onDismiss = { RateSkipAction(editorState)(); showVoteDialog.value = false },
        )
    }
}

fun readState(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun ActionRow(
    isEditing: Boolean,
    shouldShowFte: Boolean,
    showCaptionTextEdit: Boolean,
    onClick: () -> Unit,
) {
    // The button is enabled only when shouldShowFte is true; every toggle calls onClick and
    // discards the new checked value.
    IconToggleButton(
        checked = isEditing,
        onCheckedChange = { onClick() },
        enabled = shouldShowFte,
    ) {
        ActionRowIcon(showCaptionTextEdit, isEditing)
    }
}

/**
 * Counts the characters before the offset, counting a run of spaces once and skipping leading
 * spaces and spaces right after a newline. Example: "a  \nb" with offset 5 gives a=1, space=2,
 * second space stays 2, newline -1+1=2, b=3, so it returns 3, as for "a\nb".
 */
fun countSignificantChars(
    currentFocusIndicatorOffset: Int,
    displayText: String,
): Int {
    // An offset equal to the length is allowed, and a negative offset skips the loop and returns
    // 0.
    if (currentFocusIndicatorOffset > displayText.length) {
        throw IllegalArgumentException("currentFocusIndicatorOffset: $currentFocusIndicatorOffset, displayText.length: ${displayText.length}")
    }
    var previousCharacter: Char? = null
    var indexWithoutRedundantSpaces = 0
    for (index in 0 until currentFocusIndicatorOffset) {
        if (displayText[index] == '\n') {
            // a newline replaces a directly preceding space instead of counting in addition to it
            indexWithoutRedundantSpaces += if (previousCharacter == ' ') -1 else 0
            indexWithoutRedundantSpaces++
        } else if (displayText[index] == ' ') {
            // A space with no previous character, i.e. at the start, is not counted.
            if (previousCharacter != null) {
                when (previousCharacter) {
                    ' ', '\n' -> Unit
                    else -> {
                        indexWithoutRedundantSpaces++
                    }
                }
            }
        } else {
            indexWithoutRedundantSpaces++
        }
        previousCharacter = displayText[index]
    }
    return indexWithoutRedundantSpaces
}
