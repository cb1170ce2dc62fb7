@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.rennovel.blink.android.R
import kotlin.ranges.ClosedFloatingPointRange

@Composable
fun BackgroundSettings(
    state: TemplateColorState,
    enabled: Boolean,
    onBackgroundRadiusChanged: (Float) -> Unit,
    onActiveWordBackgroundRadiusChanged: (Float) -> Unit,
    onSwitchValueChanged: (Boolean, Float) -> Unit,
    onPickColorRequest: (Float) -> Unit,
) {
    val columnModifier =
        Modifier.verticalScroll(rememberScrollState())
    Column(columnModifier) {
        SettingsCard {
            WrapSwitchState(
                stringResource(R.string.general_background),
                state,
                onBackgroundRadiusChanged,
                onSwitchValueChanged,
                onPickColorRequest,
            )
        }
        Spacer(Modifier.height(16.dp))
        // The active word card is only shown while the background is switched on.
        if (enabled && state.showBackground.value) {
            SettingsCard {
                ActiveWordSettings(
                    stringResource(R.string.general_highlight),
                    state,
                    onActiveWordBackgroundRadiusChanged,
                    onPickColorRequest,
                )
            }
        }
    }
}

/**
 * A selectable button that shows a [title].
 *
 * @param modifier The [androidx.compose.ui.Modifier] to be applied to this button.
 * @param title The title of the button.
 * @param selected Whether the button is drawn with its selected border.
 * @param textStyle The text style of its [title].
 * @param enabled Whether the button is highlighted; a highlighted button is not clickable.
 * @param index Passed on to the text of the [title].
 * @param onClick The callback to be invoked when the button is clicked.
 */
@Composable
fun TitledOptionButton(
    modifier: Modifier,
    title: String,
    selected: Boolean = true,
    textStyle: TextStyle,
    enabled: Boolean,
    index: Int = 1,
    onClick: () -> Unit,
) {
    // Only the !selected and enabled branches are ever drawn, because the border is applied only
    // when enabled is true. A highlighted button whose selected is false gets the half-transparent
    // black border instead of the theme brush.
    val options =
        if (!selected) {
            Modifier.border(
                width = 2.dp,
                color = Color.Black.copy(alpha = 0.5f),
                shape = RoundedCornerShape(8.dp),
            )
        } else if (enabled) {
            Modifier.border(
                width = 2.dp,
                brush = selectedBorderBrush(MaterialTheme.colorScheme),
                shape = RoundedCornerShape(8.dp),
            )
        } else {
            Modifier.border(
                width = 2.dp,
                color = MaterialTheme.colorScheme.surfaceDim,
                shape = RoundedCornerShape(8.dp),
            )
        }
    val optionModifier =
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceDim)
            .then(if (enabled) options else Modifier)
            .heightIn(min = 40.dp)
    // Only a button that is selected and not highlighted responds to taps, so tapping the current
    // option does nothing.
    Box(
        modifier =
            optionModifier.clickable(enabled = !enabled && selected, onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        DisplayText(
            title,
            index = index,
            color = MaterialTheme.colorScheme.background,
            textStyle = textStyle,
        )
    }
}

/**
 * An icon button built on [ToggleCard].
 *
 * @param modifier The [androidx.compose.ui.Modifier] to be applied to this button.
 * @param icon The icon of the button.
 * @param enabled Whether the button is highlighted; a highlighted button is not clickable.
 * @param onClick The callback when button is clicked.
 */
@Composable
fun IconToggleButton(
    modifier: Modifier,
    icon: ImageVector,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    ToggleCard(modifier, enabled, content = { IconHost(icon) }, onClick = onClick)
}

/**
 * An image button built on [ToggleCard].
 *
 * @param modifier The [androidx.compose.ui.Modifier] to be applied to this button.
 * @param image The image of the button.
 * @param enabled Whether the button is drawn with its selected border.
 * @param selected Whether the button is highlighted; a highlighted button is not clickable.
 * @param onClick The callback when button is clicked.
 */
@Composable
fun ImageToggleButton(
    modifier: Modifier,
    image: Painter,
    enabled: Boolean = true,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // selected is passed as ToggleCard's enabled and enabled as its selected, matching the
    // parameter docs above.
    ToggleCard(modifier, selected, enabled, content = { IconHost(image) }, onClick = onClick)
}

/**
 * @param color The color of the button.
 * @param enabled Whether the button is enabled.
 * @param onClick The callback when button is clicked.
 */
@Composable
fun ColorSwatchButton(
    color: Color,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // This builds a 28dp ring in white, or primary when disabled. The 2dp inner padding leaves a
    // 24dp circle filled with color. With the 8dp vertical padding the swatch is 44dp tall.
    Box(
        modifier =
            Modifier
                .padding(vertical = 8.dp)
                .size(28.dp)
                .background(
                    if (enabled) Color.White else MaterialTheme.colorScheme.primary,
                    CircleShape,
                )
                .padding(2.dp)
                .clip(CircleShape)
                .background(color)
                .clickable(enabled = enabled, onClick = { onClick() })
                .then(if (!enabled) Modifier.background(Color.Black.copy(alpha = 0.5f)) else Modifier),
    )
}

@Composable
fun CaptionStrategySettings(
    modifier: Modifier,
    state: SnackbarState,
    onStateUpdate: (SnackbarState) -> Unit,
) {
    Column(modifier.verticalScroll(rememberScrollState())) {
        // caption_strategy.
        CaptionStrategyOptions(state, onStateUpdate)
        // caption max lines.
        MaxLinesOption(state, onStateUpdate)
    }
}

/**
 * @param state Holds the selected [CaptionWrapStrategy].
 * @param onStateUpdate Called after the state was updated.
 */
@Composable
fun CaptionStrategyOptions(
    state: SnackbarState,
    onStateUpdate: (SnackbarState) -> Unit,
) {
    DisplayText(
        stringResource(R.string.caption_settings_format_caption_strategy_tips),
        modifier = Modifier.padding(top = 16.dp).padding(bottom = 8.dp),
        textStyle = MaterialTheme.typography.bodyMedium,
    )

    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The state is changed in place and the same object is then passed to onStateUpdate, so
        // callers see the new strategy already set.
        for (option in CaptionWrapStrategy.values()) {
            TitledOptionButton(
                modifier = Modifier.weight(1f),
                title = stringResource(option.stringId),
                textStyle = MaterialTheme.typography.bodyMedium,
                enabled = state.strategy.value == option,
                onClick = {
                    state.strategy.value = option
                    onStateUpdate(state)
                },
            )
        }
    }
}

/**
 * @param state Holds the maximum number of caption lines.
 * @param onStateUpdate Called after the state was updated.
 */
@Composable
fun MaxLinesOption(
    state: SnackbarState,
    onStateUpdate: (SnackbarState) -> Unit,
) {
    DisplayText(
        stringResource(R.string.caption_settings_format_caption_max_lines_tips),
        modifier = Modifier.padding(top = 16.dp).padding(bottom = 8.dp),
        textStyle = MaterialTheme.typography.bodyMedium,
    )
    // updateMaxLine runs before onStateUpdate, so the callback sees the new value.
    DisplayNumberSelectBar { newValue ->
        state.updateMaxLine(newValue)
        onStateUpdate(state)
    }
}

/** A card that hosts [content] and draws a border depending on [enabled] and [selected]. */
@Composable
fun ToggleCard(
    modifier: Modifier,
    enabled: Boolean,
    selected: Boolean = true,
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // As in TitledOptionButton, the border is applied only while enabled. The !selected branch
    // then swaps the theme brush for a half-transparent black border.
    val options =
        if (!selected) {
            Modifier.border(
                width = 2.dp,
                color = Color.Black.copy(alpha = 0.5f),
                shape = RoundedCornerShape(8.dp),
            )
        } else if (enabled) {
            Modifier.border(
                width = 2.dp,
                brush = selectedBorderBrush(MaterialTheme.colorScheme),
                shape = RoundedCornerShape(8.dp),
            )
        } else {
            Modifier.border(
                width = 2.dp,
                color = MaterialTheme.colorScheme.surfaceDim,
                shape = RoundedCornerShape(8.dp),
            )
        }

    val cardModifier =
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceDim)
            .then(if (enabled) options else Modifier)
            .heightIn(min = 40.dp)

    // Clicks are taken only while not enabled; selected affects the border alone.
    Box(
        modifier =
            cardModifier.clickable(enabled = !enabled, onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
fun ShadowSettings(
    state: PickingColorState,
    onShadowBlurChanged: (Float) -> Unit,
    onSwitchValueChanged: (Boolean, Float) -> Unit,
    onPickColorRequest: (Float) -> Unit,
) {
    SettingsCard {
        WrapSwitchState(
            stringResource(R.string.caption_settings_style_decoration_shadow),
            state,
            onShadowBlurChanged,
            onSwitchValueChanged,
            onPickColorRequest,
        )
    }
}

/**
 * A labeled slider that also shows its current value.
 *
 * @param modifier The [Modifier] to be applied to this slider.
 * @param label The label of the slider.
 * @param value The value of the slider.
 * @param valueRange Its value range.
 * @param seed The background color behind the shown value.
 * @param onValueChanged The callback when the value changes.
 */
@Composable
fun LabeledSlider(
    modifier: Modifier = Modifier,
    label: String,
    value: Int,
    valueRange: ClosedFloatingPointRange<Float>,
    seed: Color,
    onValueChanged: (Float) -> Unit,
) {
    // Value is an Int. It is shown with "%d" and widened to Float for the slider, while
    // onValueChanged receives the slider's raw Float.
    Column(modifier.padding(top = 16.dp)) {
        Row {
            DisplayText(label, modifier = Modifier.weight(1f), textStyle = MaterialTheme.typography.bodyMedium)
            DisplayText(
                "%d".format(value),
                modifier =
                    Modifier.background(seed, RoundedCornerShape(8.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                textStyle = MaterialTheme.typography.bodyMedium,
            )
        }
        ValueSlider(value = value.toFloat(), valueRange = valueRange, onValueChange = { onValueChanged(it) })
    }
}

@Composable
fun StrokeSettings(
    state: StrokeState,
    onStrokeThicknessChanged: (Float) -> Unit,
    onActiveWordStrokeThicknessChanged: (Float) -> Unit,
    onSwitchValueChanged: (Boolean, Float) -> Unit,
    onPickColorRequest: (Float) -> Unit,
) {
    val columnModifier =
        Modifier.verticalScroll(rememberScrollState())
    Column(columnModifier) {
        SettingsCard {
            WrapSwitchState(
                stringResource(R.string.caption_settings_style_decoration_stroke),
                state,
                onStrokeThicknessChanged,
                onSwitchValueChanged,
                onPickColorRequest,
            )
        }
        Spacer(Modifier.height(16.dp))
        // Unlike BackgroundSettings there is no enabled flag. The highlight card depends only on
        // showStrokeHighlight.
        if (state.showStrokeHighlight.value) {
            SettingsCard {
                ActiveWordSettings(
                    stringResource(R.string.general_highlight),
                    state,
                    onActiveWordStrokeThicknessChanged,
                    onPickColorRequest,
                )
            }
        }
    }
}

@Composable
fun SettingsCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background is drawn before the padding, so the 16dp horizontal padding falls inside the
    // filled card.
    Column(
        modifier
            .background(MaterialTheme.colorScheme.surfaceDim, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp),
        content = content,
    )
}

/**
 * Tabbed style settings.
 *
 * @param modifier The [androidx.compose.ui.Modifier] to be applied to the tab column.
 * @param tabsConfig Decides whether the font tab and the highlight and format tabs are shown.
 * @param styleState The style state of the editor.
 * @param textSettingState The state of the text tab.
 * @param strokeState The state of the stroke tab.
 * @param backgroundState The state of the background tab.
 * @param shadowState The state of the shadow tab.
 * @param snackbarStyle The state of the format tab; required when that tab is opened.
 * @param onStyleChanged Called when a setting of the style changes.
 * @param curr The padding around the tab buttons.
 * @param onClick Called when another tab is selected.
 */
@Composable
fun StyleSettings(
    modifier: Modifier,
    tabsConfig: StyleTabsConfig = StyleTabsConfig.Default,
    styleState: ComposeState,
    textSettingState: FillColorSetter,
    strokeState: StrokeState,
    backgroundState: TemplateColorState,
    shadowState: PickingColorState,
    snackbarStyle: SnackbarState?,
    onStyleChanged: (ComposeState) -> Unit,
    curr: PaddingValues = PaddingValues(0.dp),
    onClick: (() -> Unit)? = null,
) {
    // Rebuilt on every recomposition. Without font or highlight this is four entries (text,
    // stroke, background, shadow). Highlight and format are appended as entries 4 and 5, and font
    // is inserted at 0, which shifts every other entry one to the right.
    val types =
        mutableListOf(
            stringResource(R.string.tedit_text),
            stringResource(R.string.caption_settings_style_decoration_stroke),
            stringResource(R.string.general_background),
            stringResource(R.string.caption_settings_style_decoration_shadow),
        )
            .apply {
                if (tabsConfig.highlightEnabled) {
                    add(stringResource(R.string.general_highlight))
                    add(stringResource(R.string.caption_settings_item_format))
                }
                if (tabsConfig.fontEnabled) {
                    add(0, stringResource(R.string.caption_settings_item_font))
                }
            }
    // Tabs are numbered from the font tab; without it the first shown tab is number 1.
    val offset = remember { if (tabsConfig.fontEnabled) 0 else 1 }
    // Holds the tab number counted from the font tab: 0 font, 1 text, 2 stroke, 3 background, 4
    // shadow, 5 highlight, 6 format. Without the font tab it starts at 1, so the text tab is shown
    // first.
    val currentState = remember { mutableIntStateOf(offset) }

    Box {
        Column(modifier) {
            // Maps the tab number to a button position by subtracting offset, and back by adding
            // it. For example, with offset 1, pressing button 3 (shadow) stores 4, and tab 4 shows
            // as button 3 again.
            SegmentedButtons(
                modifier = Modifier.padding(curr),
                options = types,
                current = currentState.value - offset,
                onSelectedChanged = {
                    onClick?.invoke()
                    currentState.value = it + offset
                },
            )
            Divider(Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surfaceDim)
            // Numbers above 6 fall through to the empty branch and show no panel.
            when (currentState.value) {
                0 ->
                    PreviewBox(
                        Modifier.fillMaxSize(),
                        styleState,
                        FontPanelMode.Embedded,
                        { onStyleChanged(styleState) },
                    )
                // Tabs 1 to 4 get a 13sp onSurface default text style. The font, highlight and
                // format tabs keep the surrounding style.
                1 ->
                    CompositionLocalProvider(
                        LocalTextStyle provides
                            TextStyle.Default.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp),
                    ) {
                        TextSettings(
                            Modifier,
                            textSettingState,
                            onStateUpdate = { onStyleChanged(styleState) },
                            onPickColorRequest = { styleState.requestColorPicker(it) },
                        )
                    }
                2 ->
                    CompositionLocalProvider(
                        LocalTextStyle provides
                            TextStyle.Default.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp),
                    ) {
                        StrokeSettings(
                            strokeState,
                            onStrokeThicknessChanged = { onStyleChanged(styleState) },
                            onActiveWordStrokeThicknessChanged = { onStyleChanged(styleState) },
                            onSwitchValueChanged = { _, _ -> onStyleChanged(styleState) },
                            onPickColorRequest = { styleState.requestColorPicker(it) },
                        )
                    }
                3 ->
                    CompositionLocalProvider(
                        LocalTextStyle provides
                            TextStyle.Default.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp),
                    ) {
                        // highlightEnabled is passed as enabled, so the highlight card only
                        // appears when the highlight tabs are configured.
                        BackgroundSettings(
                            backgroundState,
                            tabsConfig.highlightEnabled,
                            onBackgroundRadiusChanged = { onStyleChanged(styleState) },
                            onActiveWordBackgroundRadiusChanged = { onStyleChanged(styleState) },
                            onSwitchValueChanged = { _, _ -> onStyleChanged(styleState) },
                            onPickColorRequest = { styleState.requestColorPicker(it) },
                        )
                    }
                4 ->
                    CompositionLocalProvider(
                        LocalTextStyle provides
                            TextStyle.Default.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp),
                    ) {
                        ShadowSettings(
                            shadowState,
                            onShadowBlurChanged = { onStyleChanged(styleState) },
                            onSwitchValueChanged = { _, _ -> onStyleChanged(styleState) },
                            onPickColorRequest = { styleState.requestColorPicker(it) },
                        )
                    }
                5 -> {
                    // Throws ClassCastException if styleState is not a CaptionStyleEditor. This
                    // branch is reachable only when highlightEnabled added the highlight tab.
                    val editor = styleState as CaptionStyleEditor
                    val highlightState =
                        rememberHighlightState(
                            editor.style.highlight.color,
                            editor.style.highlight.enabled,
                            editor.style.highlight.mode,
                        )
                    // Resets the highlight state whenever the highlight of the style changes.
                    LaunchedEffect(
                        editor.style.highlight.enabled,
                        editor.style.highlight.color,
                        editor.style.highlight.mode,
                    ) {
                        // Runs on first composition and again whenever any of the three keys
                        // changes.
                        highlightState.reset(editor)
                    }
                    TemplateSelection(
                        highlightState,
                        { editor.updateHighlight(it) },
                        { onStyleChanged(editor) },
                    )
                }
                // Throws NullPointerException when snackbarStyle is null. This branch is reachable
                // only when highlightEnabled added the format tab.
                6 ->
                    CaptionStrategySettings(
                        Modifier.padding(horizontal = 24.dp, vertical = 16.dp).fillMaxSize(),
                        snackbarStyle!!,
                        { onStyleChanged(styleState) },
                    )
                else -> {}
            }
        }
    }
}

/**
 * Hosts the text color, font size, capitalization and alignment settings.
 *
 * @param modifier The [Modifier] to be applied to the settings column.
 * @param state The state for each text option.
 * @param onStateUpdate Called after the state was updated.
 * @param onPickColorRequest Called when a color should be picked.
 */
@Composable
fun TextSettings(
    modifier: Modifier,
    state: FillColorSetter,
    onStateUpdate: (FillColorSetter) -> Unit,
    onPickColorRequest: (Float) -> Unit,
) {
    Column(modifier.padding(horizontal = 24.dp).verticalScroll(rememberScrollState())) {
        // Grey color picker
        SettingsCard(Modifier.padding(top = 16.dp)) {
            GreyColorPicker(fillColorSetter = state, onPickColorRequest = onPickColorRequest)
        }

        // caption font size.
        Column(
            Modifier.padding(top = 16.dp)
                .background(MaterialTheme.colorScheme.surfaceDim, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp),
        ) {
            // Slider range is 8 to 72. The new value is truncated by toInt, so 12.7 becomes 12.
            LabeledSlider(
                label = stringResource(R.string.general_font_size),
                value = state.size.value,
                valueRange = 8f..72f,
                seed = MaterialTheme.colorScheme.surfaceVariant,
                onValueChanged = { newValue ->
                    state.size.value = newValue.toInt()
                    onStateUpdate(state)
                },
            )
        }
        // caption capitalization.
        if (state.isCaptionUppercaseEnabled.value) {
            SectionTitle(stringResource(R.string.caption_settings_format_caption_capitalization))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (option in TextCaptionCapitalization.values()) {
                    TitledOptionButton(
                        modifier = Modifier.weight(1f),
                        title = option.display,
                        textStyle = MaterialTheme.typography.bodySmall,
                        enabled = state.isUppercased.value == option,
                        onClick = {
                            state.isUppercased.value = option
                            onStateUpdate(state)
                        },
                    )
                }
            }
        }
        // caption_alignment.
        SectionTitle(stringResource(R.string.caption_settings_format_caption_alignment))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for (alignment in TextAlignment.values()) {
                IconToggleButton(
                    Modifier.width(75.dp),
                    alignment.icon,
                    state.textAlign.value == alignment,
                    onClick = {
                        state.textAlign.value = alignment
                        onStateUpdate(state)
                    },
                )
            }
        }
        Spacer(modifier = Modifier.height(28.dp))
    }
}

/** A switch with a title. */
@Composable
fun SwitchRow(
    modifier: Modifier = Modifier,
    title: String,
    checked: Boolean,
    onValueChanged: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DisplayText(title, textStyle = MaterialTheme.typography.bodyMedium)
        ComposeWidgets(checked = checked, onCheckedChange = onValueChanged)
    }
}

/** A section title. */
@Composable
fun SectionTitle(title: String, modifier: Modifier = Modifier) {
    DisplayText(
        title,
        modifier
            .padding(top = 16.dp)
            .padding(bottom = 8.dp),
        textStyle = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Returns an [AsyncImagePainter] for [model] that loads with [imageLoader].
 *
 * @param model An [ImageRequest] or the data to build one from.
 * @param transform Applied to each new painter state before it is set.
 * @param onState Called with each new painter state.
 * @param contentScale The scale used for the loaded image.
 * @param filterQuality Sampling algorithm applied to the painter.
 */
@Composable
fun rememberAsyncImagePainter(
    model: Any?,
    imageLoader: ImageLoader,
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State,
    onState: ((AsyncImagePainter.State) -> Unit)?,
    contentScale: ContentScale,
    filterQuality: FilterQuality,
): AsyncImagePainter {
    // A model that is not an ImageRequest is wrapped as the data of a new request built with the
    // current Context.
    val request =
        if (model is ImageRequest) model else ImageRequest.Builder(LocalContext.current).data(model).build()
    val data = request.data
    // A Builder passed as data means build() was not called, so it is rejected.
    if (data is ImageRequest.Builder) {
        throw IllegalArgumentException(
            "Unsupported type: ImageRequest.Builder. Did you forget to call ImageRequest.Builder.build()?",
        )
    }
    // Each of these always throws, because unsupportedData returns Nothing.
    if (data is ImageBitmap) unsupportedData("ImageBitmap")
    if (data is ImageVector) unsupportedData("ImageVector")
    if (data is Painter) unsupportedData("Painter")
    // A request with its own target is rejected; the painter must be the only consumer of the
    // result.
    require(request.target == null) { "request.target must be null." }

    // remember has no key, so one painter lives for the whole time this call stays in composition.
    // The settings below are reassigned on every recomposition, which lets a new request or loader
    // reach the same painter.
    val painter = remember { AsyncImagePainter(request, imageLoader) }
    painter.transform = transform
    painter.onState = onState
    painter.contentScale = contentScale
    painter.filterQuality = filterQuality
    painter.isPreview = LocalInspectionMode.current
    painter.imageLoader = imageLoader
    painter.request = request
    // Called on every recomposition, after all properties above have been set.
    painter.onRemembered()
    return painter
}

/**
 * A new state is created only when startStyle changes.
 */
@Composable
fun rememberBackgroundState(
    startStyle: CaptionTemplate = CaptionTemplate.Default,
) = remember(startStyle) { TemplateColorState(startStyle) }

@Composable
fun rememberShadowState(
    startStyle: CaptionTemplate = CaptionTemplate.Default,
) = remember(startStyle) { PickingColorState(startStyle) }

@Composable
fun rememberStrokeState(
    startStyle: CaptionTemplate = CaptionTemplate.Default,
) = remember(startStyle) { StrokeState(startStyle) }

/**
 * Keyed only on enabled, so a new startStyle or customTemplates list does not recreate the editor
 * while enabled is unchanged.
 */
@Composable
fun rememberTemplateState(
    enabled: Boolean,
    startStyle: CaptionTemplate,
    customTemplates: List<CaptionStyle>,
) = remember(enabled) {
    CaptionStyleEditor(enabled, startStyle, customTemplates)
}

/**
 * Recreated when either startStyle or enabled changes, which discards any edits held in the
 * previous state.
 */
@Composable
fun rememberTextSettingState(enabled: Boolean, startStyle: CaptionTemplate) = remember(startStyle, enabled) {
    FillColorSetter(
        startStyle.fillColor1,
        startStyle.fillColor2,
        startStyle.borderColor,
        startStyle.useLinearGradient,
        startStyle.linearGradientRotation,
        enabled,
        startStyle.backgroundConfig.backgroundColor,
        startStyle.backgroundConfig.backgroundColorList,
    )
}

/**
 * Always throws IllegalArgumentException; the Nothing return type lets callers use it as a
 * terminating statement.
 */
fun unsupportedData(name: String): Nothing {
    val description = "If you wish to display this $name, use androidx.compose.foundation.Image."
    throw IllegalArgumentException("Unsupported type: $name. $description")
}
