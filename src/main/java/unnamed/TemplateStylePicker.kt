/*
 * Shows the caption style panel's preset and custom template grids under a tab row, plus two
 * dialogs. A cell tap on the style in use calls onSelect at once. Any other tap only stores the
 * style as pending and opens the apply dialog, which calls onSelect on confirm. A long press on a
 * custom style opens the remove dialog, which calls onRemoveTemplateRequest on confirm.
 * TemplateStylePicker holds the tab index and each dialog's visibility and pending style in
 * remembered state.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

// The caption style panel's template grid and its remove dialog, moved from CaptionDialogs (out of the build).

@Composable
fun BasicDialogHost(onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    // Cancelable, so back or a tap outside closes it just as Cancel does, without removing
    // anything.
    AppDialog(cancelable = true, onDismissRequest = onDismissRequest) {
        RemoveTemplateDialogContent(onConfirm, onDismissRequest)
    }
}

/**
 * Tab 0 lists presets and tab 1 lists custom styles. Any other index shows only the tab row.
 */
@Composable
fun TemplateStylePicker(
    modifier: Modifier,
    selected: CaptionTemplate,
    styles: List<CaptionTemplate>,
    customStyles: List<CaptionTemplate>,
    onSelect: (CaptionTemplate) -> Unit,
    onCreateTemplateRequest: () -> Unit,
    onRemoveTemplateRequest: (CaptionTemplate) -> Unit,
) {
    // Order matters: index 0 must be presets and 1 custom, to match the when below.
    val tabTitles = listOf(
        stringResource(R.string.tedit_setting_presets),
        stringResource(R.string.tedit_setting_custom)
    )

    // Survives recomposition; cancel or dismiss only hides the dialog, so nothing is applied.
    var showConfirmDialog by remember { mutableStateOf(false) }
    // Not cleared after a dialog closes; the next apply request overwrites it before the dialog
    // shows again.
    var dialogSelectedStyle by remember { mutableStateOf<CaptionTemplate?>(null) }

    // Applying a style goes through this dialog, which holds the pending style until it is
    // confirmed.
    if (showConfirmDialog) {
        // Confirm applies the pending style first, then hides the dialog.
        ConfirmDialog(
            message = stringResource(R.string.dialog_message_caption_settings_apply_template),
            onCancel = stringResource(R.string.general_cancel),
            onConfirm = stringResource(R.string.general_apply),
            onDismissRequest = { showConfirmDialog = false },
            onConfirmRequest = {
                dialogSelectedStyle?.let(onSelect)
                showConfirmDialog = false
            },
        )
    }

    var showRemoveDialog by remember { mutableStateOf(false) }
    // Not cleared after removal; hiding rests on showRemoveDialog alone.
    var styleToRemove by remember { mutableStateOf<CaptionTemplate?>(null) }

    // The remove dialog only appears once a style has been chosen for removal.
    if (showRemoveDialog && styleToRemove != null) {
        BasicDialogHost(
            onDismissRequest = { showRemoveDialog = false },
            onConfirm = {
                styleToRemove?.let(onRemoveTemplateRequest)
                showRemoveDialog = false
            },
        )
    }

    // Starts on presets; the index lives in this composition only, so a fresh composition starts
    // at 0 again.
    var selectedTabIndex by remember { mutableStateOf(0) }
    Column {
        // A tab tap sets the index, and the recomposition swaps the grid below.
        Listener(tabTitles, selectedTabIndex, { selectedTabIndex = it })
        Divider(modifier = Modifier.fillMaxWidth(), color = AppTheme.colors.divider)

        when (selectedTabIndex) {
            0 -> {
                // Two columns; the caller's modifier goes on the grid, not on the Column.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 16.dp),
                ) {
                    presetStyleItems(
                        styles = styles,
                        selected = selected,
                        onSelect = onSelect,
                        onRequestApply = { style ->
                            dialogSelectedStyle = style
                            showConfirmDialog = true
                        },
                    )
                }
            }
            1 -> {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 16.dp),
                ) {
                    // Its first cell is the save-current-style button calling
                    // onCreateTemplateRequest; only custom cells report long presses, through
                    // onRequestRemove.
                    customStyleItems(
                        styles = customStyles,
                        onCreateTemplateRequest = onCreateTemplateRequest,
                        selected = selected,
                        onRequestRemove = { style ->
                            styleToRemove = style
                            showRemoveDialog = true
                        },
                        onSelect = onSelect,
                        onRequestApply = { style ->
                            dialogSelectedStyle = style
                            showConfirmDialog = true
                        },
                    )
                }
            }
            else -> Unit
        }
    }
}
