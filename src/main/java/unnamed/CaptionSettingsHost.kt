package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R

/** The caption style panel's state: the caption style editor over the shot's template and its custom templates. */
typealias CaptionTemplateState = CaptionStyleEditor

/** The editor panels' name of an editable caption style. */
typealias EditableCaptionStyle = MutableCaptionTemplate

var CaptionStyleEditor.customTemplates: List<CaptionTemplate>
    get() = customTemplatesState.value
    set(value) {
        customTemplatesState.value = value
    }

val CaptionStyleEditor.currentTemplate: CaptionTemplate get() = template

/** The style panel's editor of the shot [project]'s captions, started on [template]. */
@Composable
fun rememberCaptionTemplateState(project: String, template: CaptionTemplate, customTemplates: List<CaptionTemplate>): CaptionTemplateState =
    remember(project) { CaptionStyleEditor(true, template, customTemplates) }

/**
 * The caption style panel (EditorOverlay.OnStyle): the shot's custom templates, one picked becoming
 * the captions' style; the current style saved as a custom template, or the custom template it is
 * removed.
 */
@Composable
fun rememberedCaptionSettings(
    modifier: Modifier,
    templateState: CaptionTemplateState,
    onBack: () -> Unit,
    onStyleUpdate: (EditableCaptionStyle, Boolean) -> Unit,
    onCaptionsTabChanged: () -> Unit,
    onCreateCustomTemplate: (CaptionTemplate) -> Unit,
    onRemoveCustomTemplateRequest: (CaptionTemplate) -> Unit,
) {
    BackHandler { onBack() }
    val template = templateState.currentTemplate
    // The first commit's style tabs (text, stroke, background, shadow, highlight, format, font) over
    // the current template; each change is written into its editable copy and handed on.
    val textState = rememberTextSettingState(true, template)
    remember(textState) { textState.readFrom(template) }
    val strokeState = rememberStrokeState(template)
    val backgroundState = rememberBackgroundState(template)
    val shadowState = rememberShadowState(template)
    val formatState = remember(template) { SnackbarState(template) }
    val onStyleChanged = { _: ComposeState ->
        templateState.applySettings(textState, strokeState, backgroundState, shadowState, formatState)
        onStyleUpdate(templateState.currentTemplate as EditableCaptionStyle, false)
    }
    // The current style saved as a custom template: as in the first commit's template copy (LambdaDispatcher kind 16), a copy
    // under a number of its own (the highest plus one, as createStyleTemplate numbers styles, past the presets' numbers)
    // becomes the panel's style, then is saved.
    val createCustomTemplate = {
        val copy = templateState.currentTemplate.toTextStyle()
        copy.id = ((PresetTemplates.allTemplates.map { it.id } + templateState.customTemplates.map { it.id }).maxOrNull() ?: 0) + 1
        templateState.setTemplate(copy)
        onCreateCustomTemplate(copy)
    }
    // The panel's tabs (CaptionTabAction: 0 templates, 1 font, 2 style, 3 animation, each reported).
    val tab = remember { mutableStateOf(0) }
    val pickingColor = templateState.pickingColorTarget
    if (pickingColor != ColorTarget.None) {
        ColorPickerPanel(modifier, { templateState.setPickingColorTarget(ColorTarget.None) }, templateState.pickingColor) { color ->
            templateState.setColor(color.value.toLong())
            backgroundState.updatePickedColor(color.value.toLong(), pickingColor)
            shadowState.updateColorForTarget(color.value.toLong(), pickingColor)
            if (pickingColor == ColorTarget.Font) textState.fillColor1.value = color
            if (pickingColor == ColorTarget.Stroke) strokeState.color.value = color
            onStyleChanged(templateState)
        }
        return
    }
    Column(modifier) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            PanelTitle(stringResource(R.string.timeline_panel_caption_style), Modifier, AppTheme.typography.title)
            Spacer(Modifier.weight(1f))
            TextButton(onBack) { Text(stringResource(R.string.general_back), color = Color.White) }
        }
        val tabs = listOf(R.string.caption_settings_tab_templates, R.string.caption_settings_item_font, R.string.caption_settings_item_style, R.string.caption_settings_item_animation)
        SegmentedButtons(Modifier.padding(horizontal = 16.dp), tabs.map { stringResource(it) }, tab.value) { CaptionTabAction(it, tab)() }
        when (tab.value) {
            0 -> {
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    templateState.customTemplates.forEachIndexed { index, template ->
                        // The first custom template carries the tip on deleting templates until it is seen (DeleteTemplateDialog's call).
                        TitledFteDialog(stringResource(R.string.tedit_setting_delete_template_tips), index == 0, Constant.Key.FTE_CUSTOM_TEMPLATE) { chipModifier ->
                            OptionChip(chipModifier, "#${template.id}", AppTheme.typography.caption, template.id == templateState.currentTemplate.id) {
                                templateState.setTemplate(template)
                                onStyleUpdate(template.toTextStyle(), false)
                            }
                        }
                    }
                }
                Row {
                    TextButton(createCustomTemplate) { Text(stringResource(R.string.caption_settings_save_template), color = Color.White) }
                    // Delete removes the custom template the current style is (by its number).
                    TextButton({ templateState.customTemplates.firstOrNull { it.id == templateState.currentTemplate.id }?.let(onRemoveCustomTemplateRequest) }) {
                        Text(stringResource(R.string.general_delete), color = Color.White)
                    }
                }
                // With no custom template yet, the tips on making one: a tap saves the current style as one.
                if (templateState.customTemplates.isEmpty()) {
                    TemplateTipsContent(1, createCustomTemplate).content()
                }
                // The first commit's template grid: the preset templates (templates.bundle) and the custom ones, one picked (and
                // confirmed) becoming the captions' style.
                val presets = remember { PresetTemplates.templates.map { StyleConverters.toRenderStyle(it) } }
                TemplateStylePicker(
                    Modifier.weight(1f), templateState.currentTemplate, presets, templateState.customTemplates,
                    { picked ->
                        templateState.setTemplate(picked)
                        onStyleUpdate(picked.toTextStyle(), false)
                    },
                    createCustomTemplate, onRemoveCustomTemplateRequest,
                )
            }
            1 -> PreviewBox(Modifier.weight(1f), templateState, FontPanelMode.Embedded) { onStyleChanged(templateState) }
            2 -> StyleSettings(
                Modifier.weight(1f), StyleTabsConfig(fontEnabled = false, highlightEnabled = true), templateState,
                textState, strokeState, backgroundState, shadowState, formatState, onStyleChanged,
            )
            else -> {
                val pickerState = remember(template) { PickerStateHolder(template) }
                val update = { style: Any?, flag: Any? ->
                    pickerState.readFrom(templateState.currentTemplate)
                    onStyleUpdate(style as EditableCaptionStyle, flag as Boolean)
                }
                animationSettingsTabs(
                    Modifier.weight(1f), pickerState,
                    CaptionUpdateAction(templateState, update, 7), CaptionUpdateAction(templateState, update, 8),
                    { target -> templateState.setPickingColorTarget(target) },
                    { switch, on ->
                        templateState.setFlag(switch.flag, on)
                        update(templateState.currentTemplate, false)
                    },
                    CaptionUpdateAction(templateState, update, 0), CaptionUpdateAction(templateState, update, 1),
                    CaptionUpdateAction(templateState, update, 2), CaptionUpdateAction(templateState, update, 3),
                )
            }
        }
    }
}
