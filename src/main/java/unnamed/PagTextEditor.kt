package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate

// The editor's PAG text panel, moved from CaptionDialogs (out of the build).

/**
 * Panel height follows the last positive IME height. It starts at 40% of the screen height, or
 * at 0 when startCollapsed is set.
 */
@Composable
fun PagTextEditor(
    clip: PagStyledTextClip?,
    startCollapsed: Boolean,
    onTextChange: (String) -> Unit,
    onPagTemplateChange: (String?) -> Unit,
    onPagTemplateStyleChange: (PagStyleTemplate?) -> Unit,
    onComplete: () -> Unit,
) {
    // The cursor is placed after the existing text. For example, "Hello" starts with the
    // selection at 5..5.
    var textFieldValue by remember {
        val text = clip?.text ?: ""
        mutableStateOf(TextFieldValue(text = text, selection = TextRange(text.length, text.length)))
    }
    val defaultPanelHeight = LocalConfiguration.current.screenHeightDp * 0.4
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    var keyboardHeight by remember {
        mutableStateOf(if (startCollapsed) 0.dp else defaultPanelHeight.toFloat().dp)
    }
    val density = LocalDensity.current
    val ime = WindowInsets.ime

    BackHandler {
        focusManager.clearFocus()
        onComplete()
    }
    // Focus, and with it the keyboard, is requested only when the panel starts expanded.
    LaunchedEffect(Unit) {
        if (!startCollapsed) {
            focusRequester.requestFocus()
        }
    }
    // Only positive insets are stored. When the keyboard hides, the panel keeps its last
    // height instead of collapsing to 0.
    LaunchedEffect(ime.getBottom(density)) {
        val bottom = ime.getBottom(density)
        if (bottom > 0) {
            keyboardHeight = with(density) { bottom.toDp() }
        }
    }
    // A new clip replaces whatever is being typed and moves the cursor to the end again.
    LaunchedEffect(clip) {
        val text = clip?.text ?: ""
        textFieldValue = TextFieldValue(text = text, selection = TextRange(text.length, text.length))
    }

    Column(modifier = Modifier.background(Color.DarkGray)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            val fieldModifier = Modifier.weight(1f).focusRequester(focusRequester)
            val hint = stringResource(
                id = when (clip) {
                    null -> R.string.tedit_select_pag_template_placeholder
                    is TitleClip -> R.string.tedit_ai_title_placeholder
                    else -> R.string.tedit_artist_text_placeholder
                },
            )

            PagTextField(
                modifier = fieldModifier,
                placeholderText = hint,
                value = textFieldValue,
                onValueChange = { value ->
                    textFieldValue = value
                    onTextChange(value.text)
                },
            )

            IconButton(
                onClick = {
                    focusManager.clearFocus()
                    onComplete()
                },
                modifier = Modifier.padding(start = 16.dp).width(32.dp).height(32.dp)
                    .padding(horizontal = 4.dp, vertical = 4.dp),
            ) {
                Icon(imageVector = Icons.Filled.Check, contentDescription = null)
            }
        }

        // The preview box fills the keyboard height plus its own header.
        PagPreviewBox(
            Modifier.height(keyboardHeight + PagPreviewBoxDefaults.headerHeight).fillMaxWidth(),
            { focusManager.clearFocus() },
            clip?.pagPath,
            clip?.styleTemplate,
            { onPagTemplateChange(it) },
            onPagTemplateStyleChange,
        )
    }
}
