package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatAlignLeft
import androidx.compose.material.icons.automirrored.filled.FormatAlignRight
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import com.rennovel.base.bi.ButtonClick
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

// The states and small composables the caption settings panels (CaptionSettingsComposablesKt,
// TemplateColorState) read, under the names they call them by.

/** Which of the style settings' tabs show: the font tab, and the highlight and format tabs. */
data class StyleTabsConfig(val fontEnabled: Boolean, val highlightEnabled: Boolean) {
    companion object {
        val Default = StyleTabsConfig(fontEnabled = false, highlightEnabled = false)
    }
}

/** How the font tab's list is shown; the style settings embed it. */
enum class FontPanelMode { Embedded }

/** A caption's capitalization as the text tab's buttons show it. */
enum class TextCaptionCapitalization(val display: String) {
    None("Abc"),
    Uppercase("ABC"),
    Lowercase("abc"),
    TitleCase("Abc Abc"),
}

val CaptionWrapStrategy.stringId: Int
    get() = when (this) {
        CaptionWrapStrategy.PunctuationOrPause -> R.string.caption_settings_format_strategy_pause
        CaptionWrapStrategy.SingleWorld -> R.string.caption_settings_format_strategy_word
    }

val TextAlignment.icon: ImageVector
    get() = when (this) {
        TextAlignment.Left -> Icons.AutoMirrored.Filled.FormatAlignLeft
        TextAlignment.Center -> Icons.Filled.FormatAlignCenter
        TextAlignment.Right -> Icons.AutoMirrored.Filled.FormatAlignRight
    }

/** A value of a settings tab that the tab reads and sets (setValue). */
class SettingState<T>(initial: T) {
    private val state = mutableStateOf(initial)
    val value: T get() = state.value
    fun setValue(value: T) {
        state.value = value
    }
}

/** A whole-number value of a settings tab (setIntValue). */
class IntSettingState(initial: Int) {
    private val state = mutableIntStateOf(initial)
    val intValue: Int get() = state.intValue
    fun setIntValue(value: Int) {
        state.intValue = value
    }
}

object ComposeStateUtils {
    fun <T> mutableState(value: T) = SettingState(value)
}

object DrawableResolver {
    fun mutableIntState(value: Int) = IntSettingState(value)
}

object ColorUtils {
    /** The active word is set off when it has a region to mark. */
    fun hasHighlight(type: ActiveRegion, textColor: Color, highlightColor: Color): Boolean = type != ActiveRegion.None
}

// The background tab's names for the style's fields.
fun CaptionTemplate.backgroundColor(): Color = backgroundColor
fun CaptionTemplate.isVisible(): Boolean = backgroundEnabled
/** The background box's corner radius. */
fun CaptionTemplate.alignment(): Float = cornerRadius
fun CaptionTemplate.activeWordStyle(): ActiveEffect = activeEffect
fun CaptionTemplate.textColor(): Color = fontColor
val ActiveEffect.backgroundEnabled: Boolean get() = backgroundColorEnabled
val ActiveEffect.highlightType: ActiveRegion get() = region
val ActiveEffect.highlightColor: Color get() = textColor
val ActiveEffect.padding: Float get() = backgroundRadius

/** The background tab's switch is the style's background. */
val TemplateColorState.showBackground: SettingState<Boolean> get() = visible

// The text tab's names for the style's fields: one text colour, the stroke's as its border.
val CaptionTemplate.fillColor1: Color get() = fontColor
val CaptionTemplate.fillColor2: Color get() = fontColor
val CaptionTemplate.borderColor: Color get() = strokeEffect.first.color
val CaptionTemplate.useLinearGradient: Boolean get() = false
val CaptionTemplate.linearGradientRotation: Float get() = 0F
val CaptionTemplate.backgroundConfig: BackgroundConfig get() = BackgroundConfig(backgroundColor, listOf(backgroundColor))

class BackgroundConfig(val backgroundColor: Color, val backgroundColorList: List<Color>)

/** The text tab's state: colour, size, capitalization (shown when [enabled]) and alignment. */
class FillColorSetter(
    fillColor1: Color,
    val fillColor2: Color,
    val borderColor: Color,
    val useLinearGradient: Boolean,
    val linearGradientRotation: Float,
    enabled: Boolean,
    val backgroundColor: Color,
    val backgroundColorList: List<Color>,
) {
    val fillColor1 = mutableStateOf(fillColor1)
    val size = mutableStateOf(0)
    val isCaptionUppercaseEnabled = mutableStateOf(enabled)
    val isUppercased = mutableStateOf(TextCaptionCapitalization.None)
    val textAlign = mutableStateOf(TextAlignment.Center)

    /** Takes the size, capitalization and alignment of [style]. */
    fun readFrom(style: CaptionTemplate) = apply {
        size.value = style.fontSize
        isUppercased.value = TextCaptionCapitalization.entries[style.captionCapitalization.ordinal]
        textAlign.value = style.alignment
    }
}

/** The stroke tab's state: the stroke and the active word's stroke. */
class StrokeState(template: CaptionTemplate) {
    val enabled = mutableStateOf(template.strokeEffect.enabled)
    val thickness = mutableStateOf(template.strokeWidth.toFloat())
    val color = mutableStateOf(template.strokeEffect.first.color)
    val showStrokeHighlight = mutableStateOf(template.activeEffect.hasRegion)
    val activeWordEnabled = mutableStateOf(template.activeEffect.strokeColorEnabled)
    val activeWordThickness = mutableStateOf(template.activeEffect.strokeThickness)
    val activeWordColor = mutableStateOf(template.activeEffect.strokeColor)
}

/** The format tab's state: where captions break and how many lines a page holds. */
class SnackbarState(template: CaptionTemplate) {
    val strategy = mutableStateOf(template.captionWrapStrategy)
    val maxLines = mutableIntStateOf(template.maxLines)

    fun updateMaxLine(lines: Int) {
        maxLines.intValue = lines
    }
}

/** The highlight tab's state: the keyword colour and its switches. */
class HighlightState(color: Color, enabled: Boolean, superSize: Boolean) {
    val color = mutableStateOf(color)
    val enabled = mutableStateOf(enabled)
    val superSize = mutableStateOf(superSize)

    /** The style editor whose highlight this shows (set by [reset]). */
    var editor: CaptionStyleEditor? = null

    fun reset(editor: CaptionStyleEditor) {
        this.editor = editor
        val highlight = editor.template.highlightStyle
        color.value = highlight.color
        enabled.value = highlight.colorEnabled
        superSize.value = highlight.sizeEnabled
    }
}

@Composable
fun rememberHighlightState(color: Color, enabled: Boolean, superSize: Boolean) = remember { HighlightState(color, enabled, superSize) }

val CaptionStyleEditor.style: CaptionTemplate get() = template
val CaptionTemplate.highlight: HighlightStyle get() = highlightStyle
val HighlightStyle.enabled: Boolean get() = colorEnabled
val HighlightStyle.mode: Boolean get() = sizeEnabled

fun CaptionStyleEditor.updateHighlight(state: HighlightState) {
    setFlag(FlagTarget.HighlightWordColor, state.enabled.value)
    setFlag(FlagTarget.HighlightSuperSize, state.superSize.value)
}

/** A colour button asks for the picker with its target's number (ColorTarget's ordinal). */
fun ComposeState.requestColorPicker(target: Float) {
    (this as CaptionStyleEditor).setPickingColorTarget(ColorTarget.entries[target.toInt()])
}

private fun ColorTarget.asRequest(): Float = ordinal.toFloat()

/** Writes the tabs' states into the editor's (editable) template. */
fun CaptionStyleEditor.applySettings(text: FillColorSetter, stroke: StrokeState, background: TemplateColorState, shadow: PickingColorState, format: SnackbarState) {
    resetShadowlessTemplate()
    val template = template as MutableCaptionTemplate
    template.fontSize = text.size.value
    template.captionCapitalization = CaptionCapitalization.entries[text.isUppercased.value.ordinal]
    template.alignment = text.textAlign.value
    template.strokeEffect = template.strokeEffect.copy(enabled = stroke.enabled.value)
    template.strokeWidth = stroke.thickness.value.toInt()
    template.backgroundEnabled = background.visible.value
    template.cornerRadius = background.alignment.intValue.toFloat()
    template.activeEffect = template.activeEffect.copy(
        strokeColorEnabled = stroke.activeWordEnabled.value, strokeThickness = stroke.activeWordThickness.value,
        backgroundColorEnabled = background.activeWordBackgroundEnabled.value, backgroundRadius = background.activeWordPadding.intValue.toFloat(),
    )
    template.fontShadow = template.fontShadow.copy(enabled = shadow.shadowEnabled.value, blurRadius = shadow.shadowRadius.value)
    template.captionWrapStrategy = format.strategy.value
    template.maxLines = format.maxLines.intValue
}

@Composable
fun DisplayText(
    text: String,
    modifier: Modifier = Modifier,
    index: Int = 0,
    color: Color = Color.Unspecified,
    textStyle: TextStyle = LocalTextStyle.current,
) {
    Text(text, modifier, color = color, style = textStyle)
}

@Composable
fun IconHost(icon: ImageVector) = Icon(icon, contentDescription = null)

@Composable
fun IconHost(image: Painter) = Icon(image, contentDescription = null)

/** The settings' switch. */
@Composable
operator fun ComposeWidgets.invoke(checked: Boolean, onCheckedChange: (Boolean) -> Unit) = Switch(checked, onCheckedChange)

fun selectedBorderBrush(colors: ColorScheme): Brush = Brush.horizontalGradient(listOf(colors.primary, colors.secondary))

/** A row of tabs, the [current] one marked. */
@Composable
fun SegmentedButtons(modifier: Modifier, options: List<String>, current: Int, onSelectedChanged: (Int) -> Unit) {
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        options.forEachIndexed { index, option ->
            val selected = index == current
            Text(
                option,
                Modifier.background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, RoundedCornerShape(8.dp))
                    .clickable { onSelectedChanged(index) }.padding(horizontal = 12.dp, vertical = 6.dp),
                color = Color.White,
            )
        }
    }
}

/** The format tab's page sizes: one to three lines. */
@Composable
fun DisplayNumberSelectBar(onValueChanged: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (lines in 1..3) {
            Text("$lines", Modifier.border(1.dp, Color.Gray, RoundedCornerShape(8.dp)).clickable { onValueChanged(lines) }.padding(12.dp))
        }
    }
}

/** The text tab's colour: a swatch that opens the picker for the font colour. */
@Composable
fun GreyColorPicker(fillColorSetter: FillColorSetter, onPickColorRequest: (Float) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        DisplayText(stringResource(R.string.general_color), Modifier.weight(1f))
        ColorSwatchButton(fillColorSetter.fillColor1.value) { onPickColorRequest(ColorTarget.Font.asRequest()) }
    }
}

/** The font tab: the first commit's font picker (the built-in fonts, and the imported ones with their import); a tap sets one (CaptionUpdateAction kind 5). */
@Composable
fun PreviewBox(modifier: Modifier, styleState: ComposeState, mode: FontPanelMode, onChange: () -> Unit) {
    val editor = styleState as CaptionStyleEditor
    fontPicker(modifier, editor, FontImporter.builtInFonts) { CaptionUpdateAction(editor, { _, _ -> onChange() }, 5)(it) }
}

/** A switched setting: its switch, an amount on a slider and its colour. */
@Composable
private fun SwitchedSetting(
    title: String,
    checked: MutableState<Boolean>,
    amount: Float,
    range: ClosedFloatingPointRange<Float>,
    onAmount: (Float) -> Unit,
    onSwitch: (Boolean, Float) -> Unit,
    color: Color,
    onPickColor: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        SwitchRow(Modifier.weight(1f), title, checked.value) {
            checked.value = it
            onSwitch(it, amount)
        }
        if (checked.value) ColorSwatchButton(color, onClick = onPickColor)
    }
    if (checked.value) {
        LabeledSlider(label = title, value = amount.toInt(), valueRange = range, seed = MaterialTheme.colorScheme.surfaceVariant, onValueChanged = onAmount)
    }
}

/** The background tab's card: the background, its corner radius and colour. */
@Composable
fun WrapSwitchState(title: String, state: TemplateColorState, onValueChanged: (Float) -> Unit, onSwitchValueChanged: (Boolean, Float) -> Unit, onPickColorRequest: (Float) -> Unit) {
    val checked = remember(state) { mutableStateOf(state.visible.value) }
    SwitchedSetting(title, checked, state.alignment.intValue.toFloat(), 0F..40F, {
        state.alignment.setIntValue(it.toInt())
        onValueChanged(it)
    }, { on, amount ->
        state.visible.setValue(on)
        onSwitchValueChanged(on, amount)
    }, state.backgroundColor.value) { onPickColorRequest(ColorTarget.Background.asRequest()) }
}

/** The shadow tab's card: the shadow, its blur and colour. */
@Composable
fun WrapSwitchState(title: String, state: PickingColorState, onValueChanged: (Float) -> Unit, onSwitchValueChanged: (Boolean, Float) -> Unit, onPickColorRequest: (Float) -> Unit) {
    SwitchedSetting(title, state.shadowEnabled, state.shadowRadius.value, 0F..20F, {
        state.shadowRadius.value = it
        onValueChanged(it)
    }, onSwitchValueChanged, state.shadowColor.value) { onPickColorRequest(ColorTarget.Shadow.asRequest()) }
}

/** The stroke tab's card: the stroke, its width and colour. */
@Composable
fun WrapSwitchState(title: String, state: StrokeState, onValueChanged: (Float) -> Unit, onSwitchValueChanged: (Boolean, Float) -> Unit, onPickColorRequest: (Float) -> Unit) {
    SwitchedSetting(title, state.enabled, state.thickness.value, 1F..20F, {
        state.thickness.value = it
        onValueChanged(it)
    }, onSwitchValueChanged, state.color.value) { onPickColorRequest(ColorTarget.Stroke.asRequest()) }
}

/** The background tab's active word card: its background, padding and colour. */
@Composable
fun ActiveWordSettings(title: String, state: TemplateColorState, onValueChanged: (Float) -> Unit, onPickColorRequest: (Float) -> Unit) {
    val checked = remember(state) { mutableStateOf(state.activeWordBackgroundEnabled.value) }
    SwitchedSetting(title, checked, state.activeWordPadding.intValue.toFloat(), 0F..40F, {
        state.activeWordPadding.setIntValue(it.toInt())
        onValueChanged(it)
    }, { on, amount ->
        state.activeWordBackgroundEnabled.setValue(on)
        onValueChanged(amount)
    }, state.activeWordBackgroundColor.value) { onPickColorRequest(ColorTarget.ActiveWordBackground.asRequest()) }
}

/** The stroke tab's active word card: its stroke, thickness and colour. */
@Composable
fun ActiveWordSettings(title: String, state: StrokeState, onValueChanged: (Float) -> Unit, onPickColorRequest: (Float) -> Unit) {
    SwitchedSetting(title, state.activeWordEnabled, state.activeWordThickness.value, 1F..20F, {
        state.activeWordThickness.value = it
        onValueChanged(it)
    }, { _, amount -> onValueChanged(amount) }, state.activeWordColor.value) { onPickColorRequest(ColorTarget.ActiveWordStroke.asRequest()) }
}

/** The highlight tab: the first commit's HighlightSettingsContent (the keywords' own colour, its colour, their larger size). */
@Composable
fun TemplateSelection(state: HighlightState, onHighlightChange: (HighlightState) -> Unit, onChanged: () -> Unit) {
    // The colour button asks the style editor for the keywords' colour.
    val content = HighlightSettingsContent(state, { state.editor?.setPickingColorTarget(ColorTarget.Word) }) { enabled, superSize ->
        state.enabled.value = enabled
        state.superSize.value = superSize
        onHighlightChange(state)
        onChanged()
    }
    Column(Modifier.padding(horizontal = 24.dp)) {
        with(content) { render() }
    }
}

@Composable
fun getStringResource(id: Int): String = stringResource(id)

/** The packed value of the unset colour, which a colour's value is compared with. */
val Color.Companion.Unset: ULong get() = Color.Unspecified.value

/** A switch with its title, under the highlight group's names. */
@Composable
fun SwitchRow(titled: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    SwitchRow(Modifier.fillMaxWidth(), titled, checked, onCheckedChange)

/** The swatch of the colour whose packed value is [titleId]. */
@Composable
fun TitledOptionButton(titleId: ULong, onClick: () -> Unit) = ColorSwatchButton(Color(titleId), onClick = onClick)

// The animation tab (AnimationSettings) under its names for the style's options.

typealias TransitionScope = AnimationScope
typealias Transition = com.rennovel.vlogger.android.clip.entity.project.AnimationType
typealias PickerColorType = ColorTarget
typealias ActiveWordRegionType = ActiveRegion
typealias ActiveWordAnimation = ActiveAnimation

val AnimationScope.stringId: Int
    get() = when (this) {
        AnimationScope.FullScreen -> R.string.caption_settings_animation_scope_full
        AnimationScope.Line -> R.string.caption_settings_animation_scope_line
        AnimationScope.Word -> R.string.caption_settings_animation_scope_word
    }

val AnimationScope.iconId: Int
    get() = when (this) {
        AnimationScope.FullScreen -> R.drawable.ic_animation_scope_full
        AnimationScope.Line -> R.drawable.ic_animation_scope_line
        AnimationScope.Word -> R.drawable.ic_animation_scope_word
    }

/** The animation tab's switches, each a switch of the style. */
interface PickerSwitchType {
    enum class AnimationSettings(val flag: FlagTarget) : PickerSwitchType {
        AutoScaling(FlagTarget.DynamicScale),
        AutoRotation(FlagTarget.DynamicRotate),
        ActiveWordColor(FlagTarget.ActiveWordColor),
        ActiveWordBackground(FlagTarget.ActiveWordBackgroundColor),
        ActiveWordStroke(FlagTarget.ActiveWordStroke),
    }
}

/** The animation tab's state, read again from the style after each change ([readFrom]). */
class PickerStateHolder(style: CaptionTemplate) {
    val transitionScope = mutableStateOf(style.captionTransitionScope)
    val animationTypeState = mutableStateOf(style.captionTransitionType)
    val animationScopeState get() = transitionScope
    val autoScaling = mutableStateOf(style.dynamicEffect.scale)
    val autoRotation = mutableStateOf(style.dynamicEffect.rotate)
    val activeEffect = mutableStateOf(style.activeEffect)

    fun readFrom(style: CaptionTemplate) {
        transitionScope.value = style.captionTransitionScope
        animationTypeState.value = style.captionTransitionType
        autoScaling.value = style.dynamicEffect.scale
        autoRotation.value = style.dynamicEffect.rotate
        activeEffect.value = style.activeEffect
    }
}

/** A URI the platform opens, and what it opens it as (PlatformHooks.open). */
class UriOptions
interface UriResource

@Composable
fun appText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, style: TextStyle = LocalTextStyle.current) =
    AppText(text, modifier, color, style)

@Composable
fun iconOption(modifier: Modifier, painter: Painter, selected: Boolean, onClick: () -> Unit) =
    ImageToggleButton(modifier, painter, selected = selected, onClick = onClick)

@Composable
fun switchRow(modifier: Modifier, title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    SwitchRow(modifier, title, checked, onCheckedChange)

@Composable
fun segmentedTabBar(tabs: List<String>, selectedIndex: Int, onTabSelected: (Int) -> Unit) =
    SegmentedButtons(Modifier, tabs, selectedIndex, onTabSelected)

/** The transitions, the style's marked; a tap picks one. */
fun LazyListScope.transitionItems(state: PickerStateHolder, onTransitionSelected: (Transition) -> Unit) {
    items(Transition.entries.filter { it.isTransition }) { transition ->
        OptionChip(Modifier, stringResource(transition.stringId), AppTheme.typography.body, state.animationTypeState.value == transition,
            PickTransitionAction(state, transition, { onTransitionSelected(it as Transition) }, 0))
    }
}

/** The active word tab: which words are active, their animation, and their colour, background and stroke. */
@Composable
fun activeWordSettings(
    modifier: Modifier,
    state: PickerStateHolder,
    onPickColorRequest: (PickerColorType) -> Unit,
    onSwitchValueChanged: (PickerSwitchType.AnimationSettings, Boolean) -> Unit,
    onBackgroundRadiusChanged: (Float) -> Unit,
    onWordStrokeThicknessChanged: (Float) -> Unit,
    onActiveWordRegionSelected: (ActiveWordRegionType) -> Unit,
    onActiveWordAnimationSelected: (ActiveWordAnimation) -> Unit,
) {
    val effect = state.activeEffect.value
    Column(modifier.verticalScroll(rememberScrollState())) {
        SectionTitle(stringResource(R.string.caption_settings_active_word_region))
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (region in ActiveRegion.entries) {
                OptionChip(Modifier, region.name, AppTheme.typography.body, effect.region == region) { onActiveWordRegionSelected(region) }
            }
        }
        SectionTitle(stringResource(R.string.caption_settings_active_word_animation))
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (animation in ActiveAnimation.entries) {
                OptionChip(Modifier, animation.name, AppTheme.typography.body, effect.animation == animation) { onActiveWordAnimationSelected(animation) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            SwitchRow(Modifier.weight(1f), stringResource(R.string.caption_settings_active_word_color), effect.textColorEnabled) {
                onSwitchValueChanged(PickerSwitchType.AnimationSettings.ActiveWordColor, it)
            }
            ColorSwatchButton(effect.textColor) { onPickColorRequest(ColorTarget.ActiveWord) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            SwitchRow(Modifier.weight(1f), stringResource(R.string.general_background), effect.backgroundColorEnabled) {
                onSwitchValueChanged(PickerSwitchType.AnimationSettings.ActiveWordBackground, it)
            }
            ColorSwatchButton(effect.backgroundColor) { onPickColorRequest(ColorTarget.ActiveWordBackground) }
        }
        LabeledSlider(label = stringResource(R.string.general_background), value = effect.backgroundRadius.toInt(), valueRange = 0F..40F, seed = AppTheme.colors.cardBackground, onValueChanged = onBackgroundRadiusChanged)
        Row(verticalAlignment = Alignment.CenterVertically) {
            SwitchRow(Modifier.weight(1f), stringResource(R.string.caption_settings_style_decoration_stroke), effect.strokeColorEnabled) {
                onSwitchValueChanged(PickerSwitchType.AnimationSettings.ActiveWordStroke, it)
            }
            ColorSwatchButton(effect.strokeColor) { onPickColorRequest(ColorTarget.ActiveWordStroke) }
        }
        LabeledSlider(label = stringResource(R.string.caption_settings_style_decoration_stroke), value = effect.strokeThickness.toInt(), valueRange = 0F..20F, seed = AppTheme.colors.cardBackground, onValueChanged = onWordStrokeThicknessChanged)
    }
}

/** CaptionTabAction's style controller: the caption style editor, which selects a custom template by its number. */
typealias CaptionStyleController = CaptionStyleEditor

val CaptionStyleEditor.styles: CaptionStyleEditor get() = this

fun CaptionStyleEditor.select(id: Int): CaptionTemplate? = customTemplates.firstOrNull { it.id == id }?.also { setTemplate(it) }

/** The caption panels' clicks go to the app's analytics. */
object ClickRouter {
    fun report(click: ButtonClick) = IntelligenceAnalytics.postEvent(click, ButtonClick::class.java)
}
