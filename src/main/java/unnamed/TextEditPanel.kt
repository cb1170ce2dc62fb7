package unnamed

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip

/**
 * The editor's text panel (binding.textEditPanel) while it shows: the artistic text editor over the
 * styled text the editor opened (ClipEditorViewModel.activeStyledText; none: a new text), its edit
 * completed through VideoClipCallback kind 3 (added, changed, or deleted when emptied).
 */
fun VideoClipActivity.setUpTextEditPanel() {
    val panel = binding.textEditPanel
    val shown = mutableStateOf(panel.isShown)
    // Each opening (activeStyledText set) starts a fresh editor.
    val opening = mutableIntStateOf(0)
    editorViewModel().activeStyledText.observe(this) { opening.intValue++ }
    panel.viewTreeObserver.addOnGlobalLayoutListener { shown.value = panel.isShown }
    panel.addView(ComposeView(this).apply {
        setContent {
            // In the PAG modes the panel is the PAG texts' editor.
            val pagMode = getCaptionEditViewModel().editMode.let { it == EditMode.REVISE_PAG_TEXT || it == EditMode.EDIT_TEMPLATE_TEXT }
            if (shown.value && !pagMode) key(opening.intValue) { TextEditPanelContent(this@setUpTextEditPanel) }
            if (shown.value && pagMode) PagTextEditPanelContent(this@setUpTextEditPanel)
        }
    })
}

@Composable
private fun TextEditPanelContent(activity: VideoClipActivity) {
    val clip = remember {
        activity.editorViewModel().activeStyledText.value
            ?: StyledTextClip(0, "", transformId = 0).apply { textStyle = CaptionStyleDefaults.create() }
    }
    val style = remember { mutableStateOf(clip.textStyle ?: CaptionStyleDefaults.create()) }
    ArtisticTextEditor(
        clip,
        activity.getCaptionEditViewModel().editMode != EditMode.REVISE_STYLED_TEXT,
        style.value,
        { clip.text = it.text },
        { picked ->
            style.value = picked
            clip.textStyle = picked
            clip.styleChanged = true
        },
        { VideoClipCallback(activity, 3)(clip) },
        true,
    )
}

/**
 * The PAG text the editor opened (ClipEditorViewModel.activePagText) in the PAG text editor: its text and colours
 * shown on the layer as they change (ActivityLambda kind 25), a picked template applied to it (applyClipStyle),
 * its edit completed through VideoClipCallback kind 4 (saved with the shot).
 */
@Composable
private fun PagTextEditPanelContent(activity: VideoClipActivity) {
    val viewModel = activity.editorViewModel()
    val clip = remember { viewModel.activePagText.value }
    PagTextEditor(
        clip,
        false,
        { text -> clip?.let { it.text = text; viewModel.activePagText.value = it } },
        { id ->
            if (clip != null && id != null) {
                clip.pagTemplateId = id
                viewModel.viewModelScope.launch { applyClipStyle(clip, activity, viewModel) }
            }
        },
        { style -> if (clip != null && style != null) { clip.pagStyle = style; viewModel.activePagText.value = clip } },
        { VideoClipCallback(activity, 4)(clip) },
    )
}

/** The artistic text's field, its [label] shown while it is empty. */
@Composable
fun PlaceholderTextField(modifier: Modifier, label: String, textFieldState: TextFieldValue, onCommit: (TextFieldValue) -> Unit) {
    TextField(textFieldState, onCommit, modifier, placeholder = { Text(label) })
}

/** The artistic text's styles: the preset templates, the one in use marked; a tap takes one. */
@Composable
fun StyleTabs(modifier: Modifier, styleEnabled: Boolean, captionStyle: CaptionTemplate, onTextAppearanceSelected: (CaptionTemplate) -> Unit, onClose: () -> Unit) {
    if (!styleEnabled) return
    val styles = remember { PresetTemplates.allTemplates.map { StyleConverters.toRenderStyle(it) } }
    Row(modifier.horizontalScroll(rememberScrollState()).padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (style in styles) {
            OptionChip(Modifier, "#${style.id}", AppTheme.typography.caption, style.id == captionStyle.id) {
                onClose()
                onTextAppearanceSelected(style)
            }
        }
    }
}
