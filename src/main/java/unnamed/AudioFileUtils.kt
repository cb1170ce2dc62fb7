/*
 * Builds part of a clip editor's Compose screen and adds small file, view and byte helpers.
 * ClipEditPanel reads LiveData and flows from four view models, creates state holders for the
 * caption timeline, effect track, caption text editor and zoom keyframes, and passes them with
 * many callbacks to EditorOverlayPanel. Its LaunchedEffect blocks collect each holder's event flow
 * and send the events on to the host callbacks or the view models. Panel edits and effect-menu
 * clicks set a shared interaction flag, and a dismissible dialog waits for that flag.
 * BackgroundBlurSettings shows the blur switch and strength choices, and the rest are separate
 * helpers.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.map
import com.rennovel.blink.android.R
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.bi.AsrVoteInfo
import com.rennovel.vlogger.android.clip.entity.project.Caption
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * A shared no-op lambda. ClipEditPanel passes it as the menu-selection callback, so that event
 * does nothing.
 */
val defaultAction: () -> Unit = {}

@Composable
internal fun showAudioFileName(fileKey: String?) {
    // Keyed on fileKey, so the name is worked out again only when the key changes. A null key
    // shows empty text, and "/a/song.mp3" shows "song".
    val fileNameState = remember(fileKey) {
        mutableStateOf(if (fileKey == null) "" else File(fileKey).nameWithoutExtension)
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Audiotrack, contentDescription = null, tint = Color.White)
        Text(
            text = fileNameState.value,
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            maxLines = 1,
        )
    }
}

/**
 * Keeps the screen's callbacks and view models apart from EditorOverlayPanel, which gets only
 * plain values, state holders and small lambdas. Every LaunchedEffect(Unit) below starts once and
 * collects until this composable leaves, so it keeps the callback it captured in the first
 * composition.
 */
@Composable
fun ClipEditPanel(
    template: CaptionTemplate,
    languageFeature: CaptionLanguage,
    isPagAnimEnabled: Boolean,
    videoCurrentPosition: Long,
    isVideoPausedWhenDragging: Boolean,
    viewModel: CaptionEditViewModel,
    mixAudioViewModel: AudioDenoiseViewModel,
    clipEffectViewModel: ClipEditorViewModel,
    virtualBackgroundViewModel: BackgroundViewModel,
    onPauseRequest: () -> Unit,
    onSeekRequest: (Long) -> Unit,
    onShowQuitButtonRequest: (Boolean) -> Unit,
    onNoiseReductionLevelChecked: (VideoNoiseReductionLevel) -> Unit,
    onEffectMenuClick: (EditorTab) -> Unit,
    onCaptionEdit: () -> Unit,
    onAiEditMenuClick: () -> Unit,
    onPhraseEditRequest: (Segment) -> Unit,
    onAddCustomVirtualBackground: () -> Unit,
    onVideoSpeedUpdate: (Float) -> Unit,
    onExitEditSpeed: () -> Unit,
    onBatchEditing: (Boolean) -> Unit,
    onUpdateExportButtonVisibility: (Boolean) -> Unit,
    onCaptionStyleEditing: (Boolean) -> Unit,
) {
    // The initial values give the first composition something to show before any LiveData has
    // emitted.
    val captionSegments = viewModel.captionSegments.observeAsState(emptyList())
    val selectedMenu = viewModel.selectedMenu.observeAsState()
    val noiseReductionLevel = mixAudioViewModel.noiseReductionLevel.observeAsState()
    val clips = viewModel.customTemplatesFlow().collectAsState()
    val keywordHighlights = viewModel.keywordHighlights.observeAsState(emptyList<Segment>().wrap())
    val player = viewModel.player
    val isPlaying = player.isPlaying().observeAsState(false)
    val playbackSpeed = player.speed().observeAsState(1.0f)
    // Reading selectedMenu.value inside derivedStateOf makes the index update when the selected
    // menu changes, even though remember has no key.
    val menuIndex = remember { derivedStateOf { viewModel.menuIndexOf(selectedMenu.value) } }
    val noiseLevel = remember {
        // A null level falls back to the first VideoNoiseReductionLevel constant.
        derivedStateOf { noiseReductionLevel.value ?: VideoNoiseReductionLevel.values()[0] }
    }
    // The flags are passed in order, and the fifth one is the inverse of isRightToLeft.
    val captionState = rememberCaptionTimelineState(
        languageFeature.supportsWordLevelTiming,
        languageFeature.supportsPunctuation,
        languageFeature.supportsFillerWords,
        languageFeature.supportsTranslation,
        !languageFeature.isRightToLeft,
        null,
    )
    val effects = clipEffectViewModel.tracksState.collectAsState()
    val selectedEffectRange = clipEffectViewModel.selectedEffect.collectAsState()
    // This is written on every recomposition so the timeline follows the player, and the
    // snapshotFlow below watches this same state.
    captionState.currentPosition.value = videoCurrentPosition

    val effectListState = rememberLazyListState()
    // Created once with empty lists, and its effects are then replaced on every recomposition with
    // the newest tracks.
    val effectTrackState = remember {
        EffectTrackState(emptyList(), null, emptyList(), effectListState)
    }
    effectTrackState.effects = effects.value

    // Starts again whenever the selected range changes and scrolls the track to it.
    LaunchedEffect(selectedEffectRange.value) {
        effectTrackState.scrollToRange(selectedEffectRange.value, captionState)
    }
    LaunchedEffect(Unit) {
        captionState.seekRequests.collect { position -> onSeekRequest(position) }
    }
    LaunchedEffect(Unit) {
        // Playback is paused before the effect is selected.
        effectTrackState.effectClicks.collect { effect ->
            onPauseRequest()
            clipEffectViewModel.selectEffect(effect)
        }
    }
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the position value changes. selectedEffectRange.value is
        // read at each emission, so the current selection is used.
        snapshotFlow { captionState.currentPosition.value }.collect { position ->
            effectTrackState.syncPosition(position, selectedEffectRange.value)
        }
    }
    LaunchedEffect(Unit) {
        effectTrackState.effectRemovals.collect { effect -> clipEffectViewModel.removeEffect(effect) }
    }
    // Keyed on isPlaying, so the view model hears the first value and then each change.
    LaunchedEffect(isPlaying.value) {
        viewModel.onPlayingChanged(isPlaying.value)
    }

    // The dialog is offered only while playback is stopped and the user has not dismissed it for good.
    val showIgnorableDialog = remember(isPlaying.value) {
        // Keyed on isPlaying, so this is worked out again on every play or pause. While playing it
        // is false, and when paused it reads the saved flag for this project.
        mutableStateOf(
            if (!isPlaying.value) {
                val dialogKey = "ignored_dialog/" + dialogIdOf(viewModel.projectId)
                !valueOrDefault(LocalPreferences.get(dialogKey), false)
            } else {
                false
            }
        )
    }
    // Set by panel editing and by effect-menu clicks. It is never reset, and the dialog below
    // stays hidden until it is true.
    val hasUserInteracted = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val isProcessing = remember { mutableStateOf(false) }
    if (isProcessing.value) {
        LoadingDialog(stringResource(R.string.general_processing_loading))
    }

    // Languages that put spaces between words get a space as the separator, and the others get an
    // empty string.
    val phraseSeparator = if (languageFeature.separatesWordsWithSpace) " " else ""
    val captionTrimManager = viewModel.captionTrimManager
    val captionTextEditManager = viewModel.captionTextEditManager
    val queryHighlightPhrases = viewModel.queryHighlightPhrases
    val asrVoteInfo: AsrVoteInfo? = viewModel.asrVoteInfo
    val onVote = { upvote: Boolean -> viewModel.voteAsr(upvote) }
    // Built only in the first composition, so later changes to the separator, the managers or
    // asrVoteInfo do not reach the editor.
    val captionEditor = remember {
        CaptionTextEditorState(
            phraseSeparator,
            captionTrimManager,
            captionTextEditManager,
            asrVoteInfo,
        )
    }
    LaunchedEffect(Unit) {
        captionEditor.editRequests.collect { request ->
            onCaptionEdit()
            viewModel.startCaptionEdit(request)
        }
    }

    val zoomKeyframes = viewModel.zoomKeyframes.observeAsState()
    val isZoomEnabled = player.isZoomEnabled().observeAsState(false)
    val zoomEnabledInitially = isZoomEnabled.value
    // Created with the first enabled value, then overwritten below on every recomposition. Null
    // keyframes become an empty list.
    val zoomState = remember { ZoomKeyframeState(emptyList(), zoomEnabledInitially) }
    zoomState.keyframes.value = zoomKeyframes.value ?: emptyList()
    zoomState.isEnabled.value = isZoomEnabled.value
    LaunchedEffect(Unit) {
        // A keyframe edit pauses playback before the new keyframes are stored.
        zoomState.keyframeChanges.collect { keyframes ->
            onPauseRequest()
            viewModel.updateZoomKeyframes(keyframes)
        }
    }

    val modifier = Modifier.background(Color.Black, RectangleShape)
    val clipList = clips.value
    val currentMenuIndex = menuIndex.value
    val segments = captionSegments.value
    val highlights = keywordHighlights.value
    val currentNoiseLevel = noiseLevel.value
    // A null sentence array is replaced with an empty one.
    val sentences = viewModel.sentences ?: emptyArray<Sentence>()
    val speed = playbackSpeed.value
    val speedState = viewModel.aiZoomAddedEvents
    val projectId = viewModel.projectId

    // Keyed on the callback, so the wrapper keeps the same identity for as long as the host passes
    // the same lambda.
    val onNoiseLevelChecked = remember(onNoiseReductionLevelChecked) {
        { level: VideoNoiseReductionLevel -> onNoiseReductionLevelChecked(level) }
    }
    val onMenuSelected = defaultAction
    // Entering editing hides the quit and export buttons, turns on batch editing and pauses.
    // Leaving editing shows them again and does not resume playback. Both cases mark the user as
    // having interacted.
    val onPanelEditing = remember(
        onShowQuitButtonRequest,
        onBatchEditing,
        onUpdateExportButtonVisibility,
        onPauseRequest,
        onCaptionStyleEditing,
    ) {
        { editing: Boolean ->
            onShowQuitButtonRequest(!editing)
            onBatchEditing(editing)
            onUpdateExportButtonVisibility(!editing)
            if (editing) {
                onPauseRequest()
            }
            onCaptionStyleEditing(editing)
            hasUserInteracted.value = true
        }
    }
    val onClipSelected = { style: EditableCaptionStyle, _: Boolean -> EventDispatchLambda(viewModel, 0)(style) }
    // Passes the time range and flag straight to setPhrasesHighlighted.
    val onSplit = { start: Long, end: Long, highlighted: Boolean -> viewModel.setPhrasesHighlighted(start, end, highlighted) }
    val onPhraseSelected = { viewModel.restoreCaptions() }
    val onPause = remember(onPauseRequest) { { onPauseRequest() } }
    val onEffectMenuSelected = remember(onPauseRequest, onEffectMenuClick) {
        { menu: EditorTab ->
            onPauseRequest()
            onEffectMenuClick(menu)
            hasUserInteracted.value = true
        }
    }
    // Both lambdas call setTrimmed with the start time, and only the flag differs: true here,
    // false for onAddSticker.
    val onAddText = { start: Long -> viewModel.setTrimmed(start, true) }
    val onAddSticker = { start: Long -> viewModel.setTrimmed(start, false) }
    // onUndo creates a custom template from the given style, and onRedo removes it.
    val onUndo = { style: CaptionTemplate -> viewModel.createCustomTemplate(style) }
    val onRedo = { style: CaptionTemplate -> viewModel.removeCustomTemplate(style) }
    // Pauses before applying the new speed, so the change does not happen during playback.
    val onSpeedChanged = remember(onVideoSpeedUpdate, onPauseRequest) {
        { newSpeed: Float ->
            onPauseRequest()
            onVideoSpeedUpdate(newSpeed)
        }
    }
    val onApplySpeedToAll = { onAiEditMenuClick() }

    // The arguments are positional, so their order must match EditorOverlayPanel's parameter list
    // exactly. Adding or swapping one can shift every later argument.
    EditorOverlayPanel(
        modifier,
        template,
        clipList,
        currentMenuIndex,
        captionState,
        effectTrackState,
        segments,
        highlights,
        currentNoiseLevel,
        virtualBackgroundViewModel,
        isVideoPausedWhenDragging,
        onNoiseLevelChecked,
        onMenuSelected,
        // The panel's first report, the default panel it opens on, is no edit of the user's: it is not handed on, so the accuracy question waits for one.
        { overlay: EditorOverlay -> if (overlay != EditorOverlay.Default || hasUserInteracted.value) onPanelEditing(overlay != EditorOverlay.Default) },
        onClipSelected,
        onSplit,
        onPhraseSelected,
        captionEditor,
        onSeekRequest,
        onPause,
        onEffectMenuSelected,
        onAiEditMenuClick,
        onAddText,
        onAddSticker,
        sentences,
        onPhraseEditRequest,
        onAddCustomVirtualBackground,
        onUndo,
        onRedo,
        zoomState,
        speed,
        speedState,
        onSpeedChanged,
        onExitEditSpeed,
        onApplySpeedToAll,
        projectId,
    )

    // All conditions must hold. Playback is stopped, the saved flag is unset, and the user has
    // edited or opened an effect menu. Either button only hides the dialog for now, and the next
    // pause works out the value again.
    if (showIgnorableDialog.value && hasUserInteracted.value) {
        IgnoreDialog(
            onConfirm = {
                showIgnorableDialog.value = false
                viewModel.onDialogConfirmed()
            },
            onDismiss = {
                showIgnorableDialog.value = false
                viewModel.onDialogIgnored()
            },
        )
    }
}

/**
 * Blur strength and background choice come from the view model as LiveData, and every control
 * writes straight back to the view model. The strength chips appear only while blur is on and
 * available.
 */
@Composable
fun BackgroundBlurSettings(
    modifier: Modifier = Modifier,
    virtualBackgroundViewModel: BackgroundViewModel,
    onExit: () -> Unit,
) {
    // Shows Off until the LiveData emits.
    val blurStrength by virtualBackgroundViewModel.blurStrength.observeAsState(BackgroundBlurStrength.Off)
    // Blur cannot be combined with a video background.
    val isBlurAvailable by virtualBackgroundViewModel.selectedBackground
        .map { background -> background?.isVideo != true }
        .observeAsState(true)
    Column(modifier) {
        Row(verticalAlignment = Alignment.Bottom) {
            PanelTitle(
                text = stringResource(R.string.general_blur),
                modifier = Modifier.padding(start = 16.dp),
                style = AppTheme.typography.title,
            )
            Spacer(Modifier.weight(1f))
            IconButton(onClick = onExit) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.Bottom) {
            Text(
                text = stringResource(R.string.tedit_enbale_background_blur),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
            Spacer(Modifier.weight(1f))
            // For example, strength Moderate with a video background gives a switch that is off
            // and disabled, even though the stored strength is not Off.
            ToggleSwitch(
                checked = blurStrength != BackgroundBlurStrength.Off && isBlurAvailable,
                onCheckedChange = { enabled -> virtualBackgroundViewModel.setBlurEnabled(enabled) },
                enabled = isBlurAvailable,
            )
        }
        // A video background shows only the notice, blur turned off shows nothing more, and blur
        // turned on shows the three strength chips.
        if (!isBlurAvailable) {
            Text(
                text = "Background blur not available with video background in use.",
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        } else if (blurStrength != BackgroundBlurStrength.Off) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each chip is selected only when the stored strength equals its constant, and
                // clicking it stores that constant.
                OptionChip(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.general_intensity_weak),
                    textStyle = AppTheme.typography.caption,
                    selected = blurStrength == BackgroundBlurStrength.Subtle,
                    onClick = { virtualBackgroundViewModel.setBlurStrength(BackgroundBlurStrength.Subtle) },
                )
                OptionChip(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.general_intensity_medium),
                    textStyle = AppTheme.typography.caption,
                    selected = blurStrength == BackgroundBlurStrength.Moderate,
                    onClick = { virtualBackgroundViewModel.setBlurStrength(BackgroundBlurStrength.Moderate) },
                )
                OptionChip(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.general_intensity_strong),
                    textStyle = AppTheme.typography.caption,
                    selected = blurStrength == BackgroundBlurStrength.Intense,
                    onClick = { virtualBackgroundViewModel.setBlurStrength(BackgroundBlurStrength.Intense) },
                )
            }
        }
    }
}

/**
 * The code is fixed, the given name is quoted inside the message, and the third field is empty.
 */
fun channelError(segmentStart: String): BridgeError {
    return BridgeError("channel-error", "Unable to establish connection on channel: '$segmentStart'.", "")
}

/**
 * Counts phrases across all lines of all captions, and an empty list gives 0. For example, one
 * caption with lines of 3 and 2 phrases plus one with 4 gives 9.
 */
fun List<Caption>.countLineElements(): Int {
    return sumOf { subtitle -> subtitle.lines.sumOf { line -> line.phrases.size } }
}

/**
 * Only direct children are checked, not nested ones. TextUtils.equals compares character content,
 * so a styled title still matches an equal String.
 */
internal fun Toolbar.findTextViewsByText(text: CharSequence?): ArrayList<TextView> {
    val textViews = ArrayList<TextView>()
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is TextView && TextUtils.equals(child.text, text)) {
            textViews.add(child)
        }
    }
    return textViews
}

internal fun FilePath.isAudioFile(): Boolean {
    // The when has only the FileKey branch and is used as an expression, so FileKey must be the
    // only FilePath subtype.
    val formerUri = when (this) {
        is FileKey -> path
    }
    // With no dot, lastIndexOf gives -1 and the whole path is kept. "/music/track" then fails, and
    // "/a/Song.MP3" gives "mp3", which passes.
    val substringAfterLast = formerUri.substring(formerUri.lastIndexOf(".") + 1)
        .lowercase(Locale.getDefault())
    val requiredAudioType = arrayOf("mp3", "wav", "ogg", "flac", "aac", "m4a", "wma", "ape", "opus")
    return substringAfterLast in requiredAudioType
}

/**
 * A null context or intent gives false. Otherwise the result is true only when at least one
 * activity matches the intent.
 */
internal fun Context?.canResolveIntent(intent: Intent?): Boolean {
    if (intent == null || this == null) {
        return false
    }
    return packageManager.queryIntentActivities(intent, 0)
        ?.size?.let { it > 0 } == true
}

// Holds a single element as-is and switches to a list once a second element arrives.
@Suppress("UNCHECKED_CAST")
fun Any?.appendInlineList(recursiveCall: Any?): Any? {
    return if (this == null) {
        recursiveCall
    } else if (this is ArrayList<*>) {
        (this as ArrayList<Any?>).add(recursiveCall)
        this
    } else {
        val list = ArrayList<Any?>(4)
        list.add(this)
        list.add(recursiveCall)
        list
    }
}

@Throws(IOException::class)
fun MediaExtractor.setExtractorSource(inputSource: FilePath) {
    if (inputSource is FileKey) {
        setDataSource(inputSource.path)
    }
}

/**
 * Same rule as setExtractorSource, without the declared IOException.
 */
fun MediaMetadataRetriever.setRetrieverSource(inputSource: FilePath) {
    if (inputSource is FileKey) {
        setDataSource(inputSource.path)
    }
}

/**
 * Writes the bytes least significant first, so byte i holds bits 8i to 8i+7. For example, 0x0102
 * gives 02, 01 and six zeros, and -1 gives eight 0xFF bytes, because the mask removes the
 * sign-fill of shr.
 */
fun Long.longToBytes(): ByteArray {
    val result = ByteArray(8)
    for (i in 0 until 8) {
        result[i] = ((this shr (i * 8)) and 0xFF).toByte()
    }
    return result
}
