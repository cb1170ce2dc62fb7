package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.rennovel.blink.android.R
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.entity.project.Caption

/** ClipEditPanel's name of the virtual background's view model. */
typealias BackgroundViewModel = VirtualBackgroundViewModel

/** ClipEditPanel's name of the zoom panel's state. */
typealias ZoomKeyframeState = ZoomUiState

private fun timeLabel(ms: Long): String = "%d:%02d.%d".format(ms / 60_000, ms / 1000 % 60, ms / 100 % 10)

/** A sub-panel's title bar: its title and the way back to the default panel. */
@Composable
private fun SubPanelHeader(title: String, onBack: () -> Unit) {
    BackHandler { onBack() }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        PanelTitle(title, Modifier, AppTheme.typography.title)
        Spacer(Modifier.weight(1f))
        TextButton(onBack) { Text(stringResource(R.string.general_back), color = Color.White) }
    }
}

/**
 * The editor's timeline: the playhead's time, the shot's blocks (a tap seeks to one), the b-roll
 * tracks once a group binds them (a tap selects a clip), and the tracks' panels (a tap opens one).
 */
@Composable
fun TimeLine(state: TimeLineStateImpl) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(timeLabel(state.currentPts), color = Color.White, modifier = Modifier.padding(horizontal = 16.dp))
        LazyRow(state = state.scrollState ?: androidx.compose.foundation.lazy.rememberLazyListState(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            itemsIndexed(state.blocks) { _, block ->
                val current = state.currentPts in block.start until block.end
                Text(
                    block.text.ifEmpty { "…" },
                    color = if (block.deleted) AppColors.disabled else Color.White,
                    modifier = Modifier.background(if (current) AppColors.accent else AppColors.onBackground)
                        .clickable { state.seekRequests.tryEmit(block.start) }.padding(6.dp),
                )
            }
        }
        state.bRollGroup?.effects?.forEach { track ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                track.tracks.forEach { clip ->
                    Text(
                        "${clip.type} ${timeLabel(clip.range.first)}", color = Color.White,
                        modifier = Modifier.background(AppColors.secondary).clickable { state.clipClicks.tryEmit(clip) }.padding(6.dp),
                    )
                }
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            itemsIndexed(timelinePanels) { _, (overlay, label) ->
                OptionChip(Modifier, stringResource(label), AppTheme.typography.caption, false) { state.overlayRequests.tryEmit(overlay) }
            }
        }
    }
}

/** The sub-panels the timeline's tracks open, with their labels. */
private val timelinePanels = listOf(
    EditorOverlay.Captions to R.string.timeline_panel_captions,
    EditorOverlay.OnStyle to R.string.timeline_panel_caption_style,
    EditorOverlay.Highlight to R.string.general_highlight,
    EditorOverlay.Audio to R.string.timeline_panel_trim,
    EditorOverlay.EffectPanel to R.string.timeline_panel_denoise,
    EditorOverlay.VirtualBg to R.string.timeline_panel_background,
    EditorOverlay.Sound to R.string.tedit_menu_sounds,
    EditorOverlay.Zoom to R.string.timeline_panel_zoom,
    EditorOverlay.ReviseOutside to R.string.timeline_panel_transcript,
)

/** The menu bar: the head tabs, then the group's tabs; with [showDismiss] a way back to the default group. */
@Composable
fun EditorMenuBar(
    menuList: List<EditorTab>,
    headTabs: List<EditorTab>,
    showDismiss: Boolean,
    onDismiss: () -> Unit,
    onMenuClick: (EditorTab) -> Unit,
) {
    LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        if (showDismiss) item { TextButton(onDismiss) { Text(stringResource(R.string.general_back), color = Color.White) } }
        itemsIndexed(headTabs + menuList) { _, tab ->
            TextButton({ onMenuClick(tab) }) { Text(stringResource(tab.labelRes), color = Color.White) }
        }
    }
}

/**
 * The trim panel: the shot's blocks, each kept or trimmed by its switch; a long press on a phrase
 * asks for its edit.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrimSegmentsPanel(
    modifier: Modifier,
    timeLineState: TimeLineState,
    bRollGroupState: BRollGroupState,
    onPhraseHighlightChanged: (Int, Boolean) -> Unit,
    onTrimRequest: (Long) -> Unit,
    onUnTrimRequest: (Long) -> Unit,
    onTabClick: (EditorTab) -> Unit,
    onBack: () -> Unit,
    onPhraseEditRequest: (Segment) -> Unit,
) {
    val blocks = (timeLineState as TimeLineStateImpl).blocks
    Column(modifier) {
        SubPanelHeader(stringResource(R.string.timeline_panel_trim), onBack)
        LazyColumn {
            itemsIndexed(blocks) { _, block ->
                Row(
                    Modifier.fillMaxWidth().combinedClickable(onLongClick = { if (block.text.isNotEmpty()) onPhraseEditRequest(block) }) {}
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("${timeLabel(block.start)} ${block.text.ifEmpty { "…" }}", color = Color.White, modifier = Modifier.weight(1f))
                    ToggleSwitch(!block.deleted, { keep -> if (keep) onUnTrimRequest(block.start) else onTrimRequest(block.start) })
                }
            }
        }
    }
}

/** The noise reduction panel: the levels, the one picked checked. */
@Composable
fun NoiseReductionPanel(
    modifier: Modifier,
    level: VideoNoiseReductionLevel,
    onBack: () -> Unit,
    onSelect: (VideoNoiseReductionLevel) -> Unit,
) {
    Column(modifier) {
        SubPanelHeader(stringResource(R.string.timeline_panel_denoise), onBack)
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            VideoNoiseReductionLevel.values().forEach {
                OptionChip(Modifier.weight(1f), it.name, AppTheme.typography.caption, it == level) { onSelect(it) }
            }
        }
    }
}

/** The caption list: each caption's text, the active one marked; a tap seeks to it, its edit opens the caption edit screen at it. */
@Composable
fun CaptionListPanel(
    modifier: Modifier,
    shotId: String,
    activeIndex: Int,
    currentPts: Long,
    captions: List<Caption>,
    revise: Boolean,
    context: CaptionTextEditorState,
    onCaptionClick: (Int) -> Unit,
    onBack: () -> Unit,
) {
    val editor = LocalContext.current as VideoClipActivity
    Column(modifier) {
        SubPanelHeader(stringResource(R.string.timeline_panel_captions), onBack)
        LazyColumn {
            itemsIndexed(captions) { index, caption ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "${timeLabel(caption.startPts)} ${caption.getDisplayText(context.phraseSeparator, false)}",
                        color = if (index == activeIndex) AppColors.accent else Color.White,
                        modifier = Modifier.weight(1f).clickable { onCaptionClick(index) }.padding(horizontal = 16.dp, vertical = 6.dp),
                    )
                    TextButton({ editor.onEditTextClick(index) }) { Text(stringResource(R.string.general_edit), color = Color.White) }
                }
            }
        }
    }
}

/** The recognised text by paragraphs: a tap seeks to a block, its switch trims or keeps it; AI trim opens the AI edit sheet. */
@Composable
fun AsrPanel(
    modifier: Modifier,
    currentPts: Long,
    paragraphs: List<List<Segment>>,
    onSeekRequest: (Long) -> Unit,
    onEnableAiTrim: () -> Unit,
    onTrimRequest: (Long) -> Unit,
    onUnTrimRequest: (Long) -> Unit,
    onBack: () -> Unit,
) {
    Column(modifier) {
        SubPanelHeader(stringResource(R.string.timeline_panel_transcript), onBack)
        TextButton(onEnableAiTrim) { Text(stringResource(R.string.timeline_panel_ai_trim), color = Color.White) }
        LazyColumn {
            itemsIndexed(paragraphs) { _, paragraph ->
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    paragraph.forEach { block ->
                        Text(
                            block.text.ifEmpty { "…" },
                            color = if (block.deleted) AppColors.disabled else Color.White,
                            modifier = Modifier.clickable { onSeekRequest(block.start) },
                        )
                        Checkbox(!block.deleted, { keep -> if (keep) onUnTrimRequest(block.start) else onTrimRequest(block.start) })
                    }
                }
            }
        }
    }
}

/**
 * The keyword highlight panel: the highlight's colour switch, and each spoken block of the timeline
 * (numbered as the blocks are, pauses counted) highlighted or not; clear all drops every highlight.
 */
@Composable
fun HighlightSettingsScreen(
    modifier: Modifier,
    currentPts: Long,
    blocks: List<Segment>,
    style: HighlightStyleState,
    onColorChange: (Color) -> Unit,
    onBoldChange: (Boolean) -> Unit,
    onPhraseHighlightChanged: (Int, Boolean) -> Unit,
    onClearAllHighlight: () -> Unit,
    onBack: () -> Unit,
) {
    Column(modifier) {
        SubPanelHeader(stringResource(R.string.general_highlight), onBack)
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.caption_settings_highlight_word_color), color = Color.White, modifier = Modifier.weight(1f))
            ToggleSwitch(style.bold.value, onBoldChange)
            TextButton(onClearAllHighlight) { Text(stringResource(R.string.timeline_panel_clear_highlights), color = Color.White) }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            itemsIndexed(blocks) { index, block ->
                if (block.text.isNotEmpty()) OptionChip(Modifier, block.text, AppTheme.typography.caption, block.isHighlightPhrase) {
                    onPhraseHighlightChanged(index, !block.isHighlightPhrase)
                }
            }
        }
    }
}

/** The virtual background panel: the blur settings and a custom background to add. */
@Composable
fun VirtualBackgroundPanel(
    modifier: Modifier,
    virtualBackgroundViewModel: VirtualBackgroundViewModel,
    onAddCustomVirtualBackground: () -> Unit,
    onBack: () -> Unit,
) {
    Column(modifier) {
        BackgroundBlurSettings(Modifier, virtualBackgroundViewModel, onBack)
        TextButton(onAddCustomVirtualBackground) { Text(stringResource(R.string.timeline_panel_add_background), color = Color.White) }
    }
}

/** The sound panel: the shot's sounds are picked from the menu's Sounds; here the way back. */
@Composable
fun AudioBackgroundPanel(
    modifier: Modifier,
    virtualBackgroundViewModel: VirtualBackgroundViewModel,
    onBack: () -> Unit,
) {
    Column(modifier) { SubPanelHeader(stringResource(R.string.tedit_menu_sounds), onBack) }
}

/** The video speed panel: the speeds, the current one picked; done leaves the speed editing. */
@Composable
fun SpeedPanel(
    modifier: Modifier,
    videoSpeed: Float,
    onExit: () -> Unit,
    onSpeedChange: (Float) -> Unit,
) {
    Column(modifier) {
        SubPanelHeader(stringResource(R.string.timeline_panel_speed), onExit)
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(0.5f, 1f, 1.5f, 2f).forEach {
                OptionChip(Modifier.weight(1f), "${it}x", AppTheme.typography.caption, it == videoSpeed) { onSpeedChange(it) }
            }
        }
    }
}

/** The zoom panel: the shot's zoom keyframes (a tap seeks to one) and their removal. */
@Composable
fun ZoomScreen(
    modifier: Modifier,
    timeLineState: TimeLineState,
    zoomScreenState: ZoomUiState,
    onSeekRequest: (Long) -> Unit,
    onExit: () -> Unit,
) {
    Column(modifier) {
        SubPanelHeader(stringResource(R.string.timeline_panel_zoom), onExit)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            itemsIndexed(zoomScreenState.keyframes.value.filterIsInstance<KeyframeGroup>()) { _, group ->
                OptionChip(Modifier, timeLabel(group.startTime), AppTheme.typography.caption, false) { onSeekRequest(group.startTime) }
            }
        }
        val zoomDialog = remember { mutableStateOf<Boolean?>(null) }
        Row {
            TextButton({ zoomDialog.value = true }) { Text(stringResource(R.string.tedit_zoom_in), color = Color.White) }
            TextButton({ zoomDialog.value = false }) { Text(stringResource(R.string.tedit_zoom_out), color = Color.White) }
            TextButton({ zoomScreenState.keyframeChanges.tryEmit(emptyList()) }) { Text(stringResource(R.string.timeline_panel_remove_zooms), color = Color.White) }
        }
        // Zoom in or out at the playhead: the manual zoom dialog (with its first-time hint); its zoom joins the shot's.
        val zoomIn = zoomDialog.value
        if (zoomIn != null) {
            val time = (timeLineState as TimeLineStateImpl).currentPts
            Dialog({ zoomDialog.value = null }, DialogProperties(usePlatformDefaultWidth = false)) {
                ZoomFteDialog(time * 1000, timeLineState.videoClip.orEmpty(), 1f, zoomIn, null, { zoomDialog.value = null }) { easing, offset, scale ->
                    val groups = ArrayList(zoomScreenState.keyframes.value.filterIsInstance<KeyframeGroup>())
                    AutoZoomPlanner.insertKeyframe(groups, time, scale, offset, easing, false)
                    // A zoom the user sets is a manual one (the planner's are auto).
                    val added = groups.indexOfFirst { it.startTime == time }
                    groups[added] = KeyframeGroup(groups[added].keyframes, false)
                    zoomScreenState.keyframeChanges.tryEmit(groups)
                    zoomDialog.value = null
                }
            }
        }
    }
}

/** A panel's title. */
@Composable
fun PanelTitle(text: String, modifier: Modifier, style: TextStyle) {
    Text(text, modifier, color = Color.White, style = style)
}

/** A switch in the app's colours. */
@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean = true) {
    Switch(checked, onCheckedChange, enabled = enabled)
}

/** A chip of a choice: its text, highlighted while selected. */
@Composable
fun OptionChip(modifier: Modifier, text: String, textStyle: TextStyle, selected: Boolean, onClick: () -> Unit) {
    Text(
        text,
        modifier.background(if (selected) AppColors.accent else AppColors.onBackground).clickable(onClick = onClick).padding(8.dp),
        color = Color.White,
        style = textStyle,
    )
}

/** A dialog while the editor processes: a spinner and [message]. */
@Composable
fun LoadingDialog(message: String) {
    Dialog({}) {
        Row(Modifier.background(AppColors.surface).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator()
            Text(message, Modifier.padding(start = 16.dp))
        }
    }
}

/** The caption accuracy question, which the user may confirm or leave for good. */
@Composable
fun IgnoreDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.asr_vote_prompt_title)) },
        text = { Text(stringResource(R.string.asr_vote_prompt_description)) },
        confirmButton = { TextButton(onConfirm) { Text(stringResource(R.string.general_confirm)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.general_cancel)) } },
    )
}

/** Whether the background is a video, which blur can't go with. */
val com.rennovel.vlogger.android.clip.element.VirtualBackground.isVideo: Boolean
    get() = mimeType == com.rennovel.foundation.network.response.VirtualBackgroundAsset.Type.VIDEO
