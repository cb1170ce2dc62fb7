/*
 * Routes the caption editor's bottom panel. EditorOverlayPanel keeps the current sub-view in
 * remembered state and renders one panel for each EditorOverlay value, and each panel's back
 * action returns to Default. The sub-view also changes from outside: hasSpeechCheckTyped forces
 * VideoSpeed on and off, AI zoom events open Zoom, and B-roll edit requests and the system back
 * gesture return to Default; every change is reported through onSubViewChanged. applyTextStyle,
 * splitCaptionsBySentences and findActiveCaptionIndex prepare the data for the highlight, ASR and
 * caption-list panels.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.Caption
import kotlin.collections.chunked
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.flow.Flow

/**
 * 编辑面板内容路由，根据当前子面板渲染对应的编辑面板。
 */
@Composable
fun EditorOverlayPanel(
    modifier: Modifier,
    template: CaptionTemplate,
    customTemplates: List<CaptionTemplate>,
    currentSplitPhraseIndex: Int,
    timeLineState: TimeLineState,
    bRollGroupState: BRollGroupState,
    captions: List<Caption>,
    blocks: SegmentList,
    level: VideoNoiseReductionLevel,
    virtualBackgroundViewModel: VirtualBackgroundViewModel,
    hasSpeechCheckTyped: Boolean,
    onSelect: (VideoNoiseReductionLevel) -> Unit,
    onFlipRequest: () -> Unit,
    onSubViewChanged: (EditorOverlay) -> Unit,
    onStyleUpdate: (EditableCaptionStyle, Boolean) -> Unit,
    onPhraseHighlightChanged: (Long, Long, Boolean) -> Unit,
    onClearAllHighlight: () -> Unit,
    editorState: CaptionTextEditorState,
    onSeekRequest: (Long) -> Unit,
    onCaptionsTabChanged: () -> Unit,
    onEffectMenuClick: (EditorTab) -> Unit,
    onAiEditMenuClick: () -> Unit,
    onTrimRequest: (Long) -> Unit,
    onUnTrimRequest: (Long) -> Unit,
    asrSentences: Array<Sentence>,
    onPhraseEditRequest: (Segment) -> Unit,
    onAddCustomVirtualBackground: () -> Unit,
    onCreateCustomTemplate: (CaptionTemplate) -> Unit,
    onRemoveCustomTemplateRequest: (CaptionTemplate) -> Unit,
    zoomScreenState: ZoomUiState,
    videoSpeed: Float,
    aiZoomAddedEvents: Flow<Unit>,
    onVideoSpeedUpdate: (Float) -> Unit,
    onExitVideoSpeedEdit: () -> Unit,
    onEnableAiTrim: () -> Unit,
    shotId: String,
) {
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // Panel height in dp is 54% of the screen height minus 40, so an 800dp screen gives 800 * 0.54
    // - 40 = 392dp. It is a Double and is used by the style, ASR, highlight and virtual background
    // panels.
    val timelineHeight = screenHeightDp * 0.54 - 40

    // Set by the effect below to true whenever a panel other than Default is showing.
    val headViewVisible = remember { mutableStateOf(false) }

    val subView = remember {
        // If speed editing is already active on first composition, the panel opens straight on
        // VideoSpeed.
        mutableStateOf(if (hasSpeechCheckTyped) EditorOverlay.VideoSpeed else EditorOverlay.Default)
    }

    // Keyed on the sub-view, so it runs on first composition and after every switch, and reports
    // the new value to the caller.
    LaunchedEffect(subView.value) {
        headViewVisible.value = subView.value != EditorOverlay.Default
        onSubViewChanged(subView.value)
    }

    // 进入倍速编辑前的子面板，退出倍速编辑时恢复
    var pendingWrongVideo by remember { mutableStateOf<EditorOverlay?>(null) }

    // Entering speed editing remembers the panel that was open, unless it was already VideoSpeed.
    // Leaving speed editing restores that panel only if VideoSpeed is still showing; if the user
    // has moved elsewhere, the saved value stays until the next entry.
    LaunchedEffect(hasSpeechCheckTyped) {
        if (hasSpeechCheckTyped) {
            if (subView.value != EditorOverlay.VideoSpeed) pendingWrongVideo = subView.value
            subView.value = EditorOverlay.VideoSpeed
        } else if (subView.value == EditorOverlay.VideoSpeed) {
            // With no saved panel, such as when the first composition already started on
            // VideoSpeed, the view falls back to Default.
            subView.value = pendingWrongVideo ?: EditorOverlay.Default
            pendingWrongVideo = null
        }
    }

    LaunchedEffect(Unit) {
        // Collects for as long as this composable stays composed, and each emission switches to
        // the Zoom panel.
        aiZoomAddedEvents.collect { subView.value = EditorOverlay.Zoom }
    }

    // Back is intercepted only while a sub-panel is open; on Default the gesture passes through to
    // outer handlers.
    BackHandler(subView.value != EditorOverlay.Default) {
        subView.value = EditorOverlay.Default
    }

    // Reads the flag through derivedStateOf so that its value can key the headTabs calculation
    // below.
    val isReviseOutsideEnabled = remember { derivedStateOf { timeLineState.isReviseOutsideEnabled } }

    val menuGroup = remember { mutableStateOf(EditorMenuGroup.Default) }

    // The head tabs offer ReviseOutside only while the timeline reports it as not enabled, and the
    // list is rebuilt when that flag flips.
    val headTabs = remember(isReviseOutsideEnabled.value) {
        val tabs = mutableListOf<EditorTab>()
        if (!isReviseOutsideEnabled.value) tabs += EditorTab.ReviseOutside
        tabs
    }

    // Needs the TimeLineStateImpl implementation because project, blocks, videoClip, scale and
    // currentPts are read from it; any other TimeLineState makes this cast throw.
    val timeLine = timeLineState as TimeLineStateImpl
    val templateState = rememberCaptionTemplateState(timeLine.project, template, customTemplates)
    // These assignments run on every recomposition, which keeps the remembered template state and
    // the timeline in step with the latest parameters.
    templateState.customTemplates = customTemplates
    timeLine.blocks = blocks

    LaunchedEffect(Unit) {
        // Any B-roll edit request closes whichever sub-panel is open.
        bRollGroupState.editRequests.collect { subView.value = EditorOverlay.Default }
    }

    when (subView.value) {
        EditorOverlay.Default -> {
            // The Default panel draws its own timeline instance built from the main timeline's
            // clip, duration, project and scale, with its own scroll state.
            val scrollState = rememberTimelineScrollState()
            val panelTimeLineState = rememberTimeLineState(
                timeLine.videoClip,
                timeLine.duration,
                timeLine.project,
                timeLine.scale,
                false,
                scrollState,
            )
            // Blocks and playhead are copied on each recomposition, so the panel timeline follows
            // edits and playback.
            panelTimeLineState.blocks = blocks
            panelTimeLineState.currentPts = timeLine.currentPts

            // Runs once each time the Default panel enters composition, because leaving Default
            // disposes these effects.
            LaunchedEffect(Unit) { panelTimeLineState.syncTo(timeLineState) }
            LaunchedEffect(Unit) {
                // The B-roll group links both timelines and can switch the sub-view through the
                // callback it is given.
                bRollGroupState.bindTimeLine(panelTimeLineState, timeLineState) { subView.value = it }
            }

            Column(modifier = modifier.fillMaxWidth()) {
                TimeLine(panelTimeLineState)
                EditorMenuBar(
                    menuGroup.value.menuList,
                    headTabs,
                    menuGroup.value != EditorMenuGroup.Default,
                    onDismiss = { menuGroup.value = EditorMenuGroup.Default },
                    onMenuClick = { item ->
                        when (item) {
                            // ReviseOutside goes to the AI edit handler; every other tab is
                            // forwarded as an effect menu click.
                            EditorTab.ReviseOutside -> onAiEditMenuClick()
                            else -> onEffectMenuClick(item)
                        }
                    },
                )
            }
        }

        EditorOverlay.OnStyle -> {
            rememberedCaptionSettings(
                modifier.fillMaxWidth().height(timelineHeight.dp),
                templateState,
                { subView.value = EditorOverlay.Default },
                onStyleUpdate,
                onCaptionsTabChanged,
                onCreateCustomTemplate,
                onRemoveCustomTemplateRequest,
            )
        }

        EditorOverlay.Audio -> {
            // The highlight callback's index is resolved against captions, so the panel's indices
            // must stay within the captions list.
            TrimSegmentsPanel(
                modifier,
                timeLineState,
                bRollGroupState,
                { index: Int, highlighted: Boolean ->
                    onPhraseHighlightChanged(captions[index].startPts, captions[index].endPts, highlighted)
                },
                { timeStart -> onTrimRequest(timeStart) },
                { timeStart -> onUnTrimRequest(timeStart) },
                { tab ->
                    subView.value = EditorOverlay.Default
                    // The overlay is reset to Default before the tab is forwarded, so the caller's
                    // reaction starts from the Default panel.
                    onEffectMenuClick(tab)
                },
                { subView.value = EditorOverlay.Default },
                onPhraseEditRequest,
            )
        }

        EditorOverlay.EffectPanel -> {
            NoiseReductionPanel(
                modifier,
                level,
                { subView.value = EditorOverlay.Default },
                onSelect,
            )
        }

        // Captions and Revise share one list panel and differ only in the revise flag. The active
        // row comes from findActiveCaptionIndex, with currentSplitPhraseIndex taking priority over
        // the playhead.
        EditorOverlay.Captions, EditorOverlay.Revise -> {
            CaptionListPanel(
                modifier = modifier.fillMaxWidth(),
                shotId = shotId,
                activeIndex = findActiveCaptionIndex(
                    timeLine.currentPts,
                    captions,
                    currentSplitPhraseIndex
                ),
                currentPts = timeLine.currentPts,
                captions = captions,
                revise = subView.value == EditorOverlay.Revise,
                context = editorState,
                onCaptionClick = { index -> onSeekRequest(captions[index].startPts) },
                onBack = { subView.value = EditorOverlay.Default },
            )
        }

        EditorOverlay.ReviseOutside -> {
            // The paragraphs are regrouped only when blocks or asrSentences changes.
            val captionSettings = remember(blocks, asrSentences) {
                // Paragraphs are segment groups that start at ASR sentence boundaries (see
                // splitCaptionsBySentences).
                splitCaptionsBySentences(blocks, asrSentences)
            }
            AsrPanel(
                modifier = modifier.fillMaxWidth().height(timelineHeight.dp),
                currentPts = timeLine.currentPts,
                paragraphs = captionSettings,
                onSeekRequest = { startPts -> onSeekRequest(startPts) },
                onEnableAiTrim = onEnableAiTrim,
                onTrimRequest = { pts -> onTrimRequest(pts) },
                onUnTrimRequest = { pts -> onUnTrimRequest(pts) },
                onBack = { subView.value = EditorOverlay.Default },
            )
        }

        EditorOverlay.Highlight -> {
            val customTextStyle = rememberHighlightStyleState()
            // Keyed on the three highlight attributes, so the local editable style is reloaded
            // from the template whenever any of them changes, for example after a template switch.
            LaunchedEffect(
                templateState.currentTemplate.highlight().bold,
                templateState.currentTemplate.highlight().color,
                templateState.currentTemplate.highlight().italic,
            ) {
                val highlight = templateState.currentTemplate.highlight()
                customTextStyle.color.value = highlight.color
                customTextStyle.bold.value = highlight.bold
                customTextStyle.italic.value = highlight.italic
            }
            HighlightSettingsScreen(
                modifier.fillMaxWidth().height(timelineHeight.dp),
                timeLine.currentPts,
                blocks,
                customTextStyle,
                { color: Color ->
                    customTextStyle.color.value = color
                    // A colour change sends the rebuilt style with false as the second argument,
                    // while a bold change sends true.
                    onStyleUpdate(applyTextStyle(templateState.currentTemplate, customTextStyle), false)
                },
                { bold: Boolean ->
                    customTextStyle.bold.value = bold
                    onStyleUpdate(applyTextStyle(templateState.currentTemplate, customTextStyle), true)
                },
                { index: Int, highlighted: Boolean ->
                    onPhraseHighlightChanged(blocks[index].startPts, blocks[index].endPts, highlighted)
                    // Toggling a phrase's highlight also seeks the playhead to that phrase's
                    // start.
                    onSeekRequest(blocks[index].startPts)
                },
                onClearAllHighlight,
                { subView.value = EditorOverlay.Default },
            )
        }

        EditorOverlay.VirtualBg -> {
            VirtualBackgroundPanel(
                modifier.fillMaxWidth().height(timelineHeight.dp),
                virtualBackgroundViewModel,
                onAddCustomVirtualBackground,
                { subView.value = EditorOverlay.Default },
            )
        }

        EditorOverlay.Sound -> {
            // Unlike the other fixed-height panels, this one uses a constant 214dp instead of
            // timelineHeight.
            AudioBackgroundPanel(
                modifier.fillMaxWidth().height(214.dp),
                virtualBackgroundViewModel,
                { subView.value = EditorOverlay.Default },
            )
        }

        EditorOverlay.VideoSpeed -> {
            // This panel has no local back callback: it leaves through onExitVideoSpeedEdit, and
            // the view changes only when hasSpeechCheckTyped turns false and the effect above
            // restores the earlier panel.
            SpeedPanel(
                Modifier,
                videoSpeed,
                onExitVideoSpeedEdit,
                { speed -> onVideoSpeedUpdate(speed) },
            )
        }

        EditorOverlay.Zoom -> {
            ZoomScreen(
                Modifier.background(Color.Black),
                timeLineState,
                zoomScreenState,
                { pts -> onSeekRequest(pts) },
                { subView.value = EditorOverlay.Default },
            )
        }

        else -> Unit
    }
}

/**
 * When the template is already an EditableCaptionStyle without captionText, that same object is
 * changed and returned. Otherwise the result comes from toTextStyle with captionText cleared. In
 * both cases the current colour, bold and italic become its highlight style.
 */
fun applyTextStyle(style: CaptionTemplate, customTextStyle: HighlightStyleState): EditableCaptionStyle {
    val editable = if (style is EditableCaptionStyle && style.captionText == null) style else {
        style.toTextStyle().also { it.captionText = null }
    }
    editable.highlightStyle = HighlightStyle(
        customTextStyle.color.value,
        customTextStyle.bold.value,
        customTextStyle.italic.value,
    )
    return editable
}

/**
 * 用ASR句子时间戳将blocks重新分段。
 * asrSentences为空时，退化为每20个segment分一段。
 */
fun splitCaptionsBySentences(
    blocks: List<Segment>,
    asrSentences: Array<Sentence>,
): List<List<Segment>> {
    // Fallback example: 45 segments give paragraphs of 20, 20 and 5.
    if (asrSentences.isEmpty()) return blocks.chunked(20)
    val paragraphs = mutableListOf<List<Segment>>()
    val boundaries = asrSentences.map { it.pts }.sorted()
    // Despite its name, this holds the exclusive end index of the paragraph still to be cut,
    // starting at blocks.size.
    var pts = blocks.lastIndex + 1
    // Boundaries are walked from latest to earliest, and paragraphs are prepended. Example:
    // segment starts 0, 100, 200, 300, 400 and sentence pts 250, 0, 120 sort to 0, 120, 250. 250
    // cuts [3,5), 120 cuts [2,3), and the earliest boundary takes [0,2), giving
    // [[0,100],[200],[300,400]].
    boundaries.reversed().forEachIndexed { index, boundary ->
        if (index != boundaries.lastIndex) {
            // A boundary after every segment's start finds no match and is skipped. A repeated
            // boundary finds the same index again and adds an empty paragraph.
            val startIndex = blocks.indexOfFirst { it.startPts >= boundary }
            if (startIndex != -1) {
                paragraphs.add(0, blocks.subList(startIndex, pts))
                pts = startIndex
            }
        } else {
            // 最早的句子之前剩余的segment全部归入第一段
            paragraphs.add(0, blocks.subList(0, pts))
            pts = 0
        }
    }
    return paragraphs
}

fun findActiveCaptionIndex(
    position: Long,
    captions: List<Caption>,
    bundleIndex: Int,
): Int {
    // A non-zero split-phrase index wins outright, and negative values are raised to 0.
    if (bundleIndex != 0) return bundleIndex.coerceAtLeast(0)
    // Scanning from the end returns the last caption whose start or end lies in 0..position.
    // Example: captions 0-1000, 1000-2000 and 2000-3000 at position 1500 give index 1.
    for (m in captions.indices.reversed()) {
        val caption = captions[m]
        val startIndex = caption.startPts
        val cursorIndex = caption.endPts
        if (cursorIndex in 0..position || startIndex in 0..position) {
            return m
        }
    }
    // An empty list, a negative position, or no caption at or before the position all yield 0.
    return 0
}
