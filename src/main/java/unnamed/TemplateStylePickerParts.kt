package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.rennovel.blink.android.R

/** TemplateStylePicker's tab row: the [titles], the [selected] one marked; a tap hands on its index. */
@Composable
fun Listener(titles: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    SegmentedButtons(Modifier.padding(horizontal = 16.dp), titles, selected, onSelect)
}

/** One template of the grid: a tap takes it, asking first unless it is the one in use; a long press, where given, asks to remove it. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun StyleCell(label: String, style: CaptionTemplate, selected: CaptionTemplate, onSelect: (CaptionTemplate) -> Unit,
                      onRequestApply: (CaptionTemplate) -> Unit, onLongClick: (() -> Unit)? = null) {
    val inUse = style.id == selected.id
    Box(
        Modifier.padding(4.dp).fillMaxWidth().background(if (inUse) AppColors.accent else AppColors.cardBackground)
            .combinedClickable(onLongClick = onLongClick) { if (inUse) onSelect(style) else onRequestApply(style) }
            .padding(12.dp),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = Color.White) }
}

/** The preset templates (PresetTemplates), each by its number. */
fun LazyGridScope.presetStyleItems(styles: List<CaptionTemplate>, selected: CaptionTemplate, onSelect: (CaptionTemplate) -> Unit,
                                   onRequestApply: (CaptionTemplate) -> Unit) {
    items(styles) { style ->
        StyleCell(stringResource(R.string.caption_settings_preset_number, style.id), style, selected, onSelect, onRequestApply)
    }
}

/** The custom templates after a cell that saves the current style as one; a long press on one asks to remove it. */
fun LazyGridScope.customStyleItems(styles: List<CaptionTemplate>, onCreateTemplateRequest: () -> Unit, selected: CaptionTemplate,
                                   onRequestRemove: (CaptionTemplate) -> Unit, onSelect: (CaptionTemplate) -> Unit,
                                   onRequestApply: (CaptionTemplate) -> Unit) {
    item {
        Box(Modifier.padding(4.dp).fillMaxWidth().background(AppColors.cardBackground), contentAlignment = Alignment.Center) {
            TextButton(onCreateTemplateRequest) { Text(stringResource(R.string.caption_settings_save_template), color = Color.White) }
        }
    }
    items(styles) { style ->
        StyleCell("#${style.id}", style, selected, onSelect, onRequestApply) { onRequestRemove(style) }
    }
}

/** A question with a confirming button, and a cancelling one where [onCancel] is given. */
@Composable
fun ConfirmDialog(title: String? = null, message: String, onCancel: String? = null, onConfirm: String,
                  onDismissRequest: () -> Unit, onConfirmRequest: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = title?.let { { Text(it) } },
        text = { Text(message) },
        confirmButton = { TextButton(onConfirmRequest) { Text(onConfirm) } },
        dismissButton = onCancel?.let { { TextButton(onDismissRequest) { Text(it) } } },
    )
}

/** A dialog around [content], closed by back or a tap outside when [cancelable]. */
@Composable
fun AppDialog(cancelable: Boolean, onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest, DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable)) {
        Box(Modifier.background(AppColors.cardBackground).padding(16.dp)) { content() }
    }
}

/** The question before a custom template is removed: Cancel, or Delete to remove it. */
@Composable
fun RemoveTemplateDialogContent(onConfirm: () -> Unit, onDismissRequest: () -> Unit) {
    Column {
        Text(stringResource(R.string.caption_settings_remove_template), color = Color.White)
        Row(Modifier.align(Alignment.End)) {
            TextButton(onDismissRequest) { Text(stringResource(R.string.general_cancel), color = Color.White) }
            TextButton(onConfirm) { Text(stringResource(R.string.general_delete), color = Color.White) }
        }
    }
}
