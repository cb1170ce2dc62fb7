/*
 * Builds the lower half of the PAG text panel. Extension properties give the template id and style
 * that the panel reads from a clip, and PagTemplateComposables lists the .pag assets and previews
 * one. PagPreviewBox combines a header of colour chips, a colour picker shown on demand and a
 * four-column grid of template previews. The selected template and colour target live in
 * remembered state inside PagPreviewBox. Each tap first calls onClose, then updates that state,
 * and a template tap also reports through onPagTemplateChange.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import org.libpag.PAGFile
import org.libpag.PAGImageView

/** The PAG text's template (its file pag/<id>.pag) and text style, by the names the PAG text panel reads them. */
val PagStyledTextClip.pagPath: String get() = pagTemplateId
val PagStyledTextClip.styleTemplate: PagStyleTemplate get() = pagStyle

/** The PAG text's field: the artistic text's field, [placeholderText] shown while it is empty. */
@Composable
fun PagTextField(modifier: Modifier, placeholderText: String, value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit) =
    PlaceholderTextField(modifier, placeholderText, value, onValueChange)

/**
 * PagTextEditor adds this same height to the keyboard height, so the panel always has room for the
 * header row below.
 */
object PagPreviewBoxDefaults {
    /** The box's header row, over its templates. */
    val headerHeight = 48.dp
}

/** The PAG templates of the app's assets (pag/<id>.pag) and each one's preview. */
object PagTemplateComposables {
    /**
     * Names of the files in the pag assets folder, without the suffix and sorted, so ["b.pag",
     * "a.pag"] gives ["a", "b"]. A missing folder gives an empty list, and remember reads it once
     * per call site.
     */
    val titles: List<String>
        @Composable get() {
            val assets = LocalContext.current.assets
            return remember { assets.list("pag").orEmpty().map { it.removeSuffix(".pag") }.sorted() }
        }

    /** The template [name] playing, its name under it. */
    @Composable
    fun PagPreviewBox(modifier: Modifier, name: String) {
        Column(modifier.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            AndroidView({ context ->
                PAGImageView(context).apply {
                    // The factory runs once, when the view is created, so the composition is
                    // loaded and started only then.
                    setComposition(PAGFile.Load(context.assets, "pag/$name.pag"))
                    play()
                }
            }, Modifier.size(64.dp))
            Text(name, style = AppTheme.typography.caption)
        }
    }
}

/**
 * The PAG text panel's lower part: a header (the text and stroke colours of [styleTemplate]) and
 * the templates, [pagPath]'s marked; a tap (which also closes the keyboard: [onClose]) takes one.
 */
@Composable
fun PagPreviewBox(
    modifier: Modifier,
    onClose: () -> Unit,
    pagPath: String?,
    styleTemplate: PagStyleTemplate?,
    onPagTemplateChange: (String?) -> Unit,
    onPagTemplateStyleChange: (PagStyleTemplate?) -> Unit,
) {
    // Starts from the first pagPath only; a later pagPath does not reset it. It is compared with
    // the asset names, so the highlight appears only when the id equals a name without its suffix.
    var selected by remember { mutableStateOf(pagPath) }
    // A new PagStyleState is built whenever the style or the selected template changes; with no
    // style, neither the chips nor the picker show.
    val styleState = remember(styleTemplate, selected) { styleTemplate?.let { PagStyleState(it) } }
    Column(modifier) {
        Row(
            Modifier.fillMaxWidth().height(PagPreviewBoxDefaults.headerHeight).clickable(onClick = onClose).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.tedit_menu_edit_template_text), Modifier.weight(1f))
            if (styleState != null) {
                for ((target, label) in listOf(ColorTarget.Font to R.string.general_color, ColorTarget.Stroke to R.string.caption_settings_style_decoration_stroke)) {
                    // A chip is shown as chosen when the mode equals its target; tapping it closes
                    // the keyboard and switches the picker to that colour.
                    OptionChip(Modifier, stringResource(label), AppTheme.typography.caption, styleState.mode.value == target) {
                        onClose()
                        styleState.mode.value = target
                    }
                }
            }
        }
        // The picker shows the font colour (colorA) for Font and colorB otherwise; closing it sets
        // the mode to None, which hides it again.
        if (styleState != null && styleState.mode.value != ColorTarget.None) {
            val color = if (styleState.mode.value == ColorTarget.Font) styleState.colorA.value else styleState.colorB.value
            ColorPickerPanel(Modifier.fillMaxWidth(), { styleState.mode.value = ColorTarget.None }, color) {
                ColorPickerCallback(styleState, onPagTemplateStyleChange, 1)(it)
            }
        }
        val titles = PagTemplateComposables.titles
        LazyVerticalGrid(
            GridCells.Fixed(4),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Only the selected name gets the accent border; a tap closes the keyboard, marks the
            // name and reports it.
            items(titles) { name ->
                val highlight = if (selected == name) Modifier.border(1.dp, AppColors.accent, RoundedCornerShape(8.dp)) else Modifier
                PagTemplateComposables.PagPreviewBox(Modifier.clickable {
                    onClose()
                    selected = name
                    onPagTemplateChange(name)
                }.then(highlight), name)
            }
        }
    }
}
