/*
 * Provides standalone helpers for an editor that plays, edits and exports video. The Compose
 * functions follow one pattern: each opens a composer group, compares its inputs or remembered
 * values against the composer, and rebuilds callbacks or state only when an input changed.
 * editorOverlayScreen routes the view model's current overlay to one panel. provideEntryLocals
 * wraps saveableEntryContent so that a navigation entry scopes its view models and saved state.
 * The non-UI helpers cover saturating counter updates on AtomicLong, little-endian PCM conversion,
 * FLAC frame header checks, paired trace sections, duration formatting, drawable lookup, coroutine
 * exception dispatch and reflective class loading; checkFlacFrameHeader relies on
 * decodeFieldValue, and addCapped relies on addCap.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.LocaleList
import android.os.Trace
import android.util.Log
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.UserType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * These three reflective handles stay null until initScaleAndRotateReflection resolves them, and
 * that function re-resolves all three if any one of them is still null.
 */
var ScaleRotateTransfBuilderConstructor: Constructor<*>? = null
var ScaleRotateTransfSetRotationMethod: Method? = null
var ScaleRotateTransfBuildMethod: Method? = null

/** Packs up to [count] shorts as little-endian bytes. */
fun shortsToLittleEndianBytes(samples: ShortArray, count: Int): ByteArray {
    // A count larger than the array is clamped, so samples of size 3 with count 10 yield 6 bytes.
    // A negative count makes the ByteArray constructor throw NegativeArraySizeException.
    val min = Math.min(count, samples.size)
    val bs = ByteArray(min * 2)
    // The short view writes straight into bs. For example, the sample 0x0102 becomes the bytes
    // 0x02, 0x01.
    ByteBuffer.wrap(bs).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples, 0, min)
    return bs
}

/**
 * Pairs the receiver's runtime simple class name with 0 as the holder's second value.
 */
fun Any.tagSimpleName(): ClassNameHolder =
    ClassNameHolder(
        javaClass.simpleName,
        0
    )

/**
 * Copies five fields of the receiver into a fresh TrackInfo and merges that copy with a copy of
 * the trimmed list. It returns the first merged entry, or the plain copy when the merge yields an
 * empty list.
 */
fun TrackInfo.mergeTrimmedInfo(
    videoTrimmedInfo: ArrayList<TrackInfo>
): TrackInfo {
    // Only title, position, duration, mode and tag are carried over. Every other TrackInfo field
    // keeps its default value.
    val trackInfoTemp = TrackInfo().apply {
        title = this@mergeTrimmedInfo.title
        position = this@mergeTrimmedInfo.position
        duration = this@mergeTrimmedInfo.duration
        mode = this@mergeTrimmedInfo.mode
        tag = this@mergeTrimmedInfo.tag
    }
    // toMutableList makes a new list, so the caller's videoTrimmedInfo object is not the one
    // handed to mergeTrackLists.
    return videoTrimmedInfo.toMutableList().mergeTrackLists(
        mutableListOf(
            trackInfoTemp
        )
    ).firstOrNull() as TrackInfo? ?: trackInfoTemp
}

/**
 * Renders the timeline as a LazyRow, driven by the list state held inside the timeline state. The
 * rendering is skipped entirely when none of its five inputs changed since the last composition.
 */
@Composable
fun timelineTrack(
    modifier: Modifier,
    state: TimelineState,
    queryTimeLineFirstItemStart: () -> Any?,
    queryTimeLineLastItemEnd: () -> Any?,
    queryPts: (Any?) -> Any?,
) {
    val composerImpl = currentComposer
    // No change bits come from the caller, so every slot below is compared here.
    val changed = 0
    // Each parameter owns a three-bit slot in dirty, and each slot is three bits higher than the
    // one before. A slot records 4 (shifted) when the composer reports a change and 2 (shifted)
    // when it reports the same value.
    composerImpl.startReplaceableGroup(174118012)
    var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.changed(state)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(queryTimeLineFirstItemStart)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(queryTimeLineLastItemEnd)) 2048 else 1024)
    }
    val dirty1 = if ((0xe000 and changed) == 0) {
        dirty or (if (composerImpl.changedInstance(queryPts)) 16384 else 8192)
    } else {
        dirty
    }
    // The value 9362 is 2 + 16 + 128 + 1024 + 8192, meaning every one of the five slots reads
    // "same". Rendering is skipped only in that case and only while the composer is skipping.
    if ((0xb6db and dirty1) == 9362 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        val density = LocalDensity.current
        // With reverseLayout the first item sits at the end of the row. The state must be a
        // TimelineStateImpl; any other TimelineState makes this cast throw ClassCastException.
        LazyRow(
            modifier,
            (state as TimelineStateImpl).listState,
            reverseLayout = true,
            content = TimelineRowContent(state, density, queryTimeLineFirstItemStart, queryTimeLineLastItemEnd, queryPts),
        )
    }
    // The group is closed on both the skip path and the render path, so starts and ends stay
    // balanced.
    composerImpl.endReplaceableGroup()
}

/**
 * Returns a DeferredResult built with true and with no parent attached.
 */
fun createDeferred(): DeferredResult {
    val deferred = DeferredResult(true)
    deferred.attachParent(null)
    return deferred
}

/**
 * Chooses one overlay panel from viewModel.currentOverlay() and wires the caller's callbacks into
 * it. It also loads video info for videoPath once per path; the export panel is the only consumer
 * of that info.
 */
@Composable
fun editorOverlayScreen(
    pageName: String,
    isFullScreen: Boolean,
    orientation: Int,
    videoPath: String,
    previewLayout: PreviewLayoutInfo?,
    clipEffectViewModel: ClipEffectViewModel,
    viewModel: EditorViewModel,
    userBenefitViewModel: UserBenefitViewModel,
    aiTitlesViewModel: AiTitlesViewModel,
    onStyledTextEditComplete: (Any?) -> Unit,
    onPagStyledTextEditComplete: (Any?) -> Unit,
    onNewPagTemplateSelected: (Any?) -> Unit,
    onContinueExport: (Any?) -> Unit,
    onUpgradeSubscription: (Any?) -> Unit,
    onExit: () -> Unit,
    onPauseRequest: () -> Unit,
    onAddZoomFrameRequest: (Any?, Any?, Any?, Any?) -> Unit,
    onEditZoomFrameRequest: (Any?, Any?, Any?, Any?) -> Unit,
    onSubscriptionButtonClick: (Any?) -> Unit,
) {
    val composerImpl = currentComposer
    // No change bits come from the caller, so each remembered callback compares its argument here.
    val changed = 0
    val changed1 = 0
    composerImpl.startReplaceableGroup(1021653282)
    val context = LocalContext.current
    composerImpl.startReplaceGroup(-713944416)
    // Composer.Empty marks the first composition. The state created then is reused on every later
    // pass.
    var videoInfoRemembered = composerImpl.rememberedValue()
    val empty = Composer.Empty
    if (videoInfoRemembered === empty) {
        // The pair starts as null to null and stays that way until the loader effect stores real
        // values.
        videoInfoRemembered = mutableStateOf(null to null)
        composerImpl.updateRememberedValue(videoInfoRemembered)
    }
    val videoInfoState = videoInfoRemembered as MutableState<Pair<Any?, Any?>?>
    composerImpl.endReplaceGroup()
    composerImpl.startReplaceGroup(-713944316)
    // Because changed is 0, the expression 0xc00 (3072) > 2048 holds, so the result is exactly
    // composerImpl.changed(videoPath).
    val videoPathChanged =
        ((changed and 0x1c00) xor 0xc00) > 2048 && composerImpl.changed(videoPath) || (changed and 0xc00) == 2048
    var loaderRemembered = composerImpl.rememberedValue()
    // A new loader block is remembered whenever videoPath changes, so the block always captures
    // the current path.
    if (videoPathChanged || loaderRemembered === empty) {
        loaderRemembered = LoadVideoInfoEffect(videoPath, videoInfoState, null)
        composerImpl.updateRememberedValue(loaderRemembered)
    }
    val loadVideoInfo = loaderRemembered as suspend CoroutineScope.() -> Unit
    composerImpl.endReplaceGroup()
    // The effect is keyed on videoPath. A new path cancels the running load and starts a fresh
    // one.
    LaunchedEffect(videoPath, loadVideoInfo)
    // Each branch below uses its own group key. State remembered under one overlay is therefore
    // not reused when a different overlay is shown.
    val overlay = viewModel.currentOverlay()
    // The hidden overlay renders nothing; it only opens and closes an empty group.
    if (overlay == SimpleOverlayNav.hidden) {
        composerImpl.startReplaceGroup(-713943852)
        composerImpl.endReplaceGroup()
    } else {
        val isStyledText = overlay == SimpleOverlayNav.styledText
        val styledTextLocked = SimpleOverlayNav.styledTextLocked
        // The styled-text, reopened and locked overlays all share one panel.
        if (isStyledText || overlay == SimpleOverlayNav.styledTextReopen || overlay == styledTextLocked) {
            composerImpl.startReplaceGroup(-713943672)
            val value = clipEffectViewModel.editingStyledText.collectAsState().value
                as StyledTextClip?
            if (value != null) {
                val styleSpec = value.styleSpec!!
                // The final argument is false only while the locked overlay is current.
                StyledTextEditPanel.render(
                    value,
                    isFullScreen,
                    styleSpec,
                    StyledTextCallback(value, clipEffectViewModel, 0),
                    StyledTextCallback(value, clipEffectViewModel, 1),
                    EditCompleteCallback(7, onStyledTextEditComplete, value, clipEffectViewModel, onExit),
                    viewModel.currentOverlay() != styledTextLocked,
                )
            }
            composerImpl.endReplaceGroup()
        } else {
            val isPagText = overlay == SimpleOverlayNav.pagText
            val pagTextEdit = SimpleOverlayNav.pagTextEdit
            if (isPagText || overlay == pagTextEdit || overlay == SimpleOverlayNav.pagTextTemplate) {
                composerImpl.startReplaceGroup(-713942354)
                // Unlike the styled-text branch, this panel is rendered even when no clip is being
                // edited, and a null value is passed straight through. The second argument is true
                // only for the pagTextEdit overlay.
                val value = clipEffectViewModel.editingPagText.collectAsState().value
                    as PagStyledTextClip?
                PagTextEditPanel.render(
                    value,
                    viewModel.currentOverlay() == pagTextEdit,
                    PagTextCallback(value, clipEffectViewModel, context, 0),
                    PagTemplateSelectedCallback(4, value, onNewPagTemplateSelected, clipEffectViewModel, context),
                    PagTextCallback(value, clipEffectViewModel, context, 1),
                    EditCompleteCallback(8, onPagStyledTextEditComplete, value, clipEffectViewModel, onExit),
                )
                composerImpl.endReplaceGroup()
            } else if (overlay == SimpleOverlayNav.preview) {
                composerImpl.startReplaceGroup(-713940283)
                val configuration = LocalConfiguration.current
                val density = LocalDensity.current
                composerImpl.startReplaceGroup(-713940140)
                // The busy flag starts as false and lives as long as this group stays in the
                // composition.
                var busyRemembered = composerImpl.rememberedValue()
                if (busyRemembered === empty) {
                    busyRemembered = mutableStateOf(false)
                    composerImpl.updateRememberedValue(busyRemembered)
                }
                val busyState = busyRemembered as MutableState<Boolean>
                composerImpl.endReplaceGroup()
                // The effect restarts only when orientation changes. It receives the current
                // configuration, density and busy flag at the moment it launches.
                LaunchedEffect(
                    orientation,
                    OrientationEffect(orientation, configuration, density, viewModel, onExit, busyState, null) as suspend CoroutineScope.() -> Unit,
                )
                // Without a preview layout only the orientation effect runs; no panel is drawn.
                if (previewLayout != null) {
                    PreviewPanel.render(
                        previewLayout,
                        orientation,
                        PreviewCallback(previewLayout, viewModel),
                        PreviewCallback(viewModel, previewLayout),
                    )
                }
                composerImpl.endReplaceGroup()
            } else if (overlay == SimpleOverlayNav.export) {
                composerImpl.startReplaceGroup(-713938764)
                val benefitState = userBenefitViewModel.benefitState.collectAsState()
                val userTypeState =
                    userBenefitViewModel.userType.collectAsState(null)
                val speedState = viewModel.player.playbackSpeedFlow().collectAsState()
                // While the export overlay is shown, the back button goes to EditorBackHandler
                // instead of the default back handling.
                BackHandler(onBack = EditorBackHandler(viewModel, 1))
                val benefit = benefitState.value as BenefitState?
                val videoInfo = videoInfoState.value as Pair<*, *>?
                val speed = speedState.value as Float?
                val playbackSpeed = speed ?: 1.0f
                val userType = userTypeState.value as UserType?
                val remoteConfig = RemoteConfigStore.config.value as RemoteConfig?
                val exportOptionEnabled = remoteConfig?.exportOptionEnabled ?: false
                composerImpl.startReplaceGroup(-713937840)
                // Since changed1 is 0, the expression 0x180 (384) > 256 holds, so the callback is
                // rebuilt only when composerImpl.changed(onContinueExport) reports a change.
                val continueChanged = ((changed1 and 0x380) xor 0x180) > 256 &&
                    composerImpl.changed(onContinueExport) || (changed1 and 0x180) == 256
                var continueRemembered = composerImpl.rememberedValue()
                if (continueChanged || continueRemembered === empty) {
                    continueRemembered = ContinueExportCallback(4, onContinueExport)
                    composerImpl.updateRememberedValue(continueRemembered)
                }
                val onContinue = continueRemembered as (Any?) -> Unit
                composerImpl.endReplaceGroup()
                ExportPanel.render(
                    null,
                    benefit,
                    videoInfo,
                    userType,
                    exportOptionEnabled,
                    true,
                    playbackSpeed,
                    onContinue,
                    PauseCallback(21, onPauseRequest, viewModel),
                    onUpgradeSubscription,
                    onSubscriptionButtonClick,
                )
                composerImpl.endReplaceGroup()
            } else if (overlay == SimpleOverlayNav.aiTitles) {
                composerImpl.startReplaceGroup(-713937552)
                val titlesModifier = Modifier.fillMaxSize().background(
                    Color.Black,
                    RectangleShape
                )
                val title = clipEffectViewModel.editingTitle.value as TitleClip?
                val titleText = title?.text
                // aiTitles must be non-null whenever this overlay is shown; the !! throws
                // otherwise.
                val aiTitles = aiTitlesViewModel.aiTitles!!
                AiTitlesPanel.render(
                    titlesModifier,
                    titleText,
                    aiTitles.titles,
                    AiTitleSelectedCallback(6, clipEffectViewModel, context, onExit),
                )
                composerImpl.endReplaceGroup()
            } else if (overlay is AddZoomKeyframe) {
                composerImpl.startReplaceGroup(-713936998)
                // The overlay is read a second time and cast. This relies on it still being the
                // same AddZoomKeyframe that matched the branch test above.
                val addZoom = viewModel.currentOverlay() as AddZoomKeyframe
                val timeUs = addZoom.timeUs
                val absolutePath = viewModel.videoFile().absolutePath
                val aspectRatio = RatioMath.toFloat(viewModel.videoSize())
                val isNew = addZoom.isNew
                composerImpl.startReplaceGroup(-713936626)
                // With changed1 at 0, exitBits is 0x6000 (24576), which is greater than 16384.
                // composerImpl.changed(onExit) alone therefore decides whether the cancel lambda
                // is rebuilt.
                val exitBits = (changed1 and 0xe000) xor 0x6000
                val exitChanged = exitBits > 16384 && composerImpl.changed(onExit) || (changed1 and 0x6000) == 16384
                var exitRemembered = composerImpl.rememberedValue()
                if (exitChanged || exitRemembered === empty) {
                    exitRemembered = { onExit() }
                    composerImpl.updateRememberedValue(exitRemembered)
                }
                val onCancel = exitRemembered as () -> Unit
                composerImpl.endReplaceGroup()
                composerImpl.startReplaceGroup(-713936548)
                // The non-short-circuit or makes all three changed() calls run on every pass, so
                // the composer sees the same call sequence each time. The confirm callback is
                // rebuilt when the add request, the overlay object or onExit changes.
                val confirmChanged = (
                    ((changed1 and 0x380000) xor 0x180000) > 1048576 && composerImpl.changed(onAddZoomFrameRequest) ||
                        (changed1 and 0x180000) == 1048576
                    ) or composerImpl.changed(addZoom) or
                    (exitBits > 16384 && composerImpl.changed(onExit) || (changed1 and 0x6000) == 16384)
                var confirmRemembered = composerImpl.rememberedValue()
                if (confirmChanged || confirmRemembered === empty) {
                    confirmRemembered = ZoomFrameCallback(0, onAddZoomFrameRequest, addZoom, onExit)
                    composerImpl.updateRememberedValue(confirmRemembered)
                }
                val onConfirm = confirmRemembered as (Any?, Any?, Any?) -> Unit
                composerImpl.endReplaceGroup()
                ZoomKeyframePanel.render(
                    timeUs,
                    absolutePath,
                    aspectRatio,
                    isNew,
                    null,
                    onCancel,
                    onConfirm,
                )
                composerImpl.endReplaceGroup()
            } else if (overlay is EditZoomKeyframe) {
                composerImpl.startReplaceGroup(-713936291)
                val editZoom = viewModel.currentOverlay() as EditZoomKeyframe
                val timeUs = editZoom.keyframe.timeUs
                val absolutePath = viewModel.videoFile().absolutePath
                val aspectRatio = RatioMath.toFloat(viewModel.videoSize())
                val keyframe = editZoom.keyframe
                composerImpl.startReplaceGroup(-713935841)
                val exitChanged = ((0xe000 and changed1) xor 0x6000) > 16384 && composerImpl.changed(onExit) ||
                    (changed1 and 0x6000) == 16384
                var exitRemembered = composerImpl.rememberedValue()
                if (exitChanged || exitRemembered === empty) {
                    exitRemembered = { onExit() }
                    composerImpl.updateRememberedValue(exitRemembered)
                }
                val onCancel = exitRemembered as () -> Unit
                composerImpl.endReplaceGroup()
                // In edit mode isNew is false and the existing keyframe is supplied. The confirm
                // callback here is not remembered and is rebuilt on every composition.
                ZoomKeyframePanel.render(
                    timeUs,
                    absolutePath,
                    aspectRatio,
                    false,
                    keyframe,
                    onCancel,
                    ZoomFrameCallback(1, onEditZoomFrameRequest, editZoom, onExit),
                )
                composerImpl.endReplaceGroup()
            } else {
                composerImpl.startReplaceGroup(-713935569)
                composerImpl.endReplaceGroup()
            }
        }
    }
    composerImpl.endReplaceableGroup()
}

/**
 * Makes the back stack entry act as view model store, lifecycle owner and saved-state owner for
 * content. Content must run inside the provider so that saveableEntryContent resolves these locals
 * to the entry.
 */
@Composable
fun provideEntryLocals(
    entry: NavBackStackEntry,
    holder: SaveableStateHolder,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
            LocalViewModelStoreOwner provides entry,
            LocalLifecycleOwner provides entry,
            LocalSavedStateRegistryOwner provides entry
    ) { saveableEntryContent(holder, content) }
}

/**
 * Draws one caption as a clickable row that shows its timestamp and text. Selection changes both
 * the background and the text color.
 */
@Composable
fun captionRow(
    caption: Caption,
    selected: Boolean,
    phraseSeparator: String,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    val composerImpl = currentComposer
    // No change bits come from the caller, so the click callback compares onClick here.
    val changed = 0
    composerImpl.startReplaceableGroup(-1730108842)
    val base: Modifier = Modifier
    val padded = Modifier.fillMaxWidth().padding(horizontal = 16f.dp)
    composerImpl.startReplaceGroup(121727566)
    // Only a selected row gets the rounded highlight background.
    val selectedBackground = if (selected) {
        base.background(AppTheme.colors.highlightSurface, RoundedCornerShape(8f.dp))
    } else {
        base
    }
    composerImpl.endReplaceGroup()
    // The highlight is chained after the outer 16 dp margin and before the click area and the
    // inner 8 dp / 10 dp padding. The background therefore covers the padded content but not the
    // margin.
    val rowModifier = padded.then(selectedBackground)
    composerImpl.startReplaceGroup(121727847)
    // With changed at 0, 0x6000 > 16384 holds, so the click lambda is rebuilt only when
    // composerImpl.changed(onClick) reports a change.
    val clickChanged =
        ((0xe000 and changed) xor 0x6000) > 16384 && composerImpl.changed(onClick) || (changed and 0x6000) == 16384
    var clickRemembered = composerImpl.rememberedValue()
    if (clickChanged || clickRemembered === Composer.Empty) {
        clickRemembered = { onClick() }
        composerImpl.updateRememberedValue(clickRemembered)
    }
    val onRowClick = clickRemembered as () -> Unit
    composerImpl.endReplaceGroup()
    val clickableModifier = rowModifier.clickable(onClick = onRowClick).padding(
        8f.dp,
        10f.dp
    )
    val textColor: Color
    if (selected) {
        composerImpl.startReplaceGroup(121728014)
        textColor = AppTheme.colors.highlightText
        composerImpl.endReplaceGroup()
    } else {
        composerImpl.startReplaceGroup(121728058)
        textColor = AppTheme.colors.secondaryText
        composerImpl.endReplaceGroup()
    }
    // Row layout node: timestamp followed by the caption text.
    Row(clickableModifier, Arrangement.Start, Alignment.CenterVertically) {
    // Start of the first line that has phrases, else the caption's own start.
    val line = caption.lines.firstOrNull { it.phrases.isNotEmpty() }
    // If the lines are [no phrases, phrases starting at 1200], the timestamp is 1200. If no line
    // has any phrases, caption.startTime is used instead.
    val startTime = line?.phrases?.firstOrNull()?.startTime ?: caption.startTime
    TimestampText.show(startTime, textColor)
    // weight(1.0f) gives the text all the width left after the timestamp. The second argument to
    // styleOf is 2 when expanded and 1 otherwise.
    TextWidgets.text(
        caption.displayText(phraseSeparator, true),
        base.weight(1.0f),
        0,
        textColor,
        TextStyles.styleOf(
            0,
            if (expanded) 2 else 1,
            16711679,
            0L,
            0L,
            0L,
            0L,
            null,
            AppTheme.typography.body,
            null,
            null,
            null
        ),
        null,
        null,
    )
    }
    composerImpl.endReplaceableGroup()
}

/**
 * Draws a Material switch with a white thumb, the accent color for the checked track and the
 * inactive-track color for the unchecked track.
 */
@Composable
fun settingsSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) {
    var isEnabled = enabled
    val composerImpl = currentComposer
    // No change bits and no defaulted slots come from the caller, so every slot is compared here.
    val changed = 0
    val defaults = 0
    composerImpl.startReplaceableGroup(629174026)
    // defaults is 0, so no parameter is marked as defaulted and every slot is compared through the
    // composer.
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.changed(checked)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onCheckedChange)) 32 else 16)
    }
    val enabledDefault = defaults and 4
    if (enabledDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.changed(isEnabled)) 256 else 128)
    }
    // 146 is 2 + 16 + 128, meaning all three slots read "same". Only then, and only while the
    // composer is skipping, is the Switch skipped.
    if ((dirty and 0x2db) == 146 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        val white = Color.White
        val inactiveTrack = AppTheme.colors.inactiveTrack
        // The colors are passed by position: checked thumb, checked track, checked track alpha,
        // unchecked thumb, unchecked track.
        Switch(
            checked,
            onCheckedChange,
            enabled = isEnabled,
            colors = SwitchDefaults.colors(
                white,
                AppTheme.colors.accent,
                1.0f,
                white,
                inactiveTrack,
            ),
        )
    }
    composerImpl.endReplaceableGroup()
}

/**
 * Scopes content to a per-entry EntryIdViewModel and wraps the content in the holder's saveable
 * state under that view model's id.
 */
@Composable
fun saveableEntryContent(
    holder: SaveableStateHolder,
    content: @Composable () -> Unit,
) {
    val composerImpl = currentComposer
    composerImpl.startReplaceGroup(1729797275)
    // Calling this without a provided owner fails immediately with IllegalStateException.
    val owner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Owners that supply default creation extras pass them on; any other owner gets empty extras.
    val extras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // Because the owner is the navigation entry, the same view model instance comes back for as
    // long as the entry's store lives.
    val viewModel = viewModel(EntryIdViewModel::class.java, owner, extras = extras)
    composerImpl.endReplaceGroup()
    val entryViewModel = viewModel as EntryIdViewModel
    // The view model holds the holder only weakly, so this reference does not keep the holder
    // reachable.
    entryViewModel.holderRef = WeakReference(holder)
    // Keying saved state on the entry's id means the content's saveable values survive while this
    // entry's view model exists.
    holder.SaveableStateProvider(entryViewModel.id, content)
}

fun logTask(task: ScheduledTask, queue: WorkQueue, message: String) {
    val logger = TaskScheduler.logger
    val queueName = queue.name
    // The message is padded on the right to 22 characters so task names line up. For example,
    // "run" becomes "run" followed by 19 spaces, and longer messages are not cut.
    val padded = String.format("%-22s", message)
    logger.fine(queueName + " " + padded + ": " + task.name)
}

fun describeThrowable(e: Throwable): List<String> {
    val simpleName = e.javaClass.simpleName
    val description = e.toString()
    val cause = e.cause
    val stackTraceString = Log.getStackTraceString(e)
    // The result always has three entries. When there is no cause, the third entry reads "Cause:
    // null".
    return listOf(simpleName, description, "Cause: $cause, Stacktrace: $stackTraceString")
}

/** Adds [n] to [requested] capped at Long.MAX_VALUE and returns the previous value. */
fun addCapped(requested: AtomicLong, n: Long): Long {
    var current: Long
    do {
        // Compare-and-set retries until no other thread changed the value in between. The returned
        // value is the one seen before the add.
        current = requested.get()
        // Long.MAX_VALUE is sticky: once reached, no write happens and the function returns
        // immediately.
        if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
    } while (!requested.compareAndSet(current, addCap(current, n)))
    return current
}

/**
 * Saturating add for non-negative inputs. A wrapped, negative sum becomes Long.MAX_VALUE, so
 * (Long.MAX_VALUE - 5) + 10 yields Long.MAX_VALUE.
 */
fun addCap(a: Long, b: Long): Long {
    val sum = a + b
    return if (sum < 0L) Long.MAX_VALUE else sum
}

fun Context.applySavedLocale(): Context = LocaleHelper.applySavedLocale(this)

/**
 * android.os.Trace exists from API 18, so on older devices both begin and end do nothing. Each
 * begin must be matched by endTraceSection on the same thread.
 */
fun beginTraceSection(sectionName: String) {
    if (PlatformUtil.sdkInt >= 18) {
        Trace.beginSection(sectionName)
    }
}

fun littleEndianBytesToShorts(bytes: ByteArray): ShortArray {
    val length = bytes.size
    // The array size rounds up. Five bytes give three shorts, but only two are filled, so the last
    // short stays 0 and the odd byte is dropped.
    val shorts = ShortArray((bytes.size % 2 + length) / 2)
    // Only length / 2 whole shorts are copied out of the little-endian view.
    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts, 0, length / 2)
    return shorts
}

/** Validates a FLAC frame header against the stream info, including its CRC-8. */
fun checkFlacFrameHeader(
    data: ParsableBytes,
    streamInfo: FlacStreamInfo,
    frameStartMarker: Int,
    sampleNumberHolder: SampleNumberBox
): Boolean {
    // The start offset is kept so that the CRC can later cover every header byte. Every read in
    // this function advances data.position, and the position is not restored on a false result.
    var position = data.position
    val header = data.readUnsignedInt()
    // The upper 16 bits must equal the given sync marker exactly. This also fixes the
    // blocking-strategy bit, which is the lowest bit of those 16.
    val syncCode = header ushr 16
    if (syncCode != frameStartMarker.toLong()) {
        return false
    }
    val isBlockSizeVariable = (syncCode and 1L) == 1L
    // The rest of the 32-bit word holds four-bit codes for block size, sample rate and channel
    // assignment, a three-bit sample-size code and one reserved bit.
    val blockSizeKey = ((header shr 12) and 0xfL).toInt()
    val sampleRateKey = ((header shr 8) and 0xfL).toInt()
    val channelAssignment = ((header shr 4) and 0xfL).toInt()
    val bitsPerSampleKey = ((header shr 1) and 7L).toInt()
    val reservedBit = (header and 1L) == 1L
    // Codes 0 to 7 mean independent channels, so code c requires c + 1 channels. Codes 8 to 10 are
    // stereo decorrelation modes and need exactly 2 channels; codes 11 to 15 fail.
    val channelsMatch = if (channelAssignment <= 7) {
        channelAssignment == streamInfo.channels - 1
    } else {
        channelAssignment <= 10 && streamInfo.channels == 2
    }
    // A sample-size code of 0 means the size is taken from the stream info. The reserved bit must
    // be clear.
    if (channelsMatch &&
        (bitsPerSampleKey == 0 || bitsPerSampleKey == streamInfo.bitsPerSampleLookupKey) &&
        !reservedBit
    ) {
        // A malformed coded number ends the check with false instead of throwing.
        val utf8Value = try {
            data.readUtf8EncodedLong()
        } catch (e: NumberFormatException) {
            return false
        }
        // For fixed block sizes the coded value counts frames, so it is scaled by the block size.
        // For example, frame 3 with blocks of 4096 gives sample 12288. This is written before the
        // remaining checks, so the holder can change even when false is returned.
        sampleNumberHolder.sampleNumber =
            if (!isBlockSizeVariable) utf8Value * streamInfo.maxBlockSizeSamples else utf8Value
        // decodeFieldValue may read one or two more bytes for codes 6 and 7. It returns -1 for
        // code 0, which fails the check here.
        val blockSize = decodeFieldValue(blockSizeKey, data)
        if (blockSize != -1 && blockSize <= streamInfo.maxBlockSizeSamples) {
            // Code 0 takes the rate from the stream info, and codes 1 to 11 must match the
            // stream's lookup key.
            if (sampleRateKey != 0) {
                if (sampleRateKey <= 11) {
                    if (sampleRateKey != streamInfo.sampleRateLookupKey) {
                        return false
                    }
                } else {
                    val sampleRate = streamInfo.sampleRate
                    // Code 12 reads the rate in kHz, so the byte 44 must match 44000. Code 13
                    // reads Hz directly, code 14 reads tens of Hz (4410 matches 44100), and code
                    // 15 fails.
                    if (sampleRateKey == 12) {
                        if (data.readUnsignedByte() * 1000 != sampleRate) {
                            return false
                        }
                    } else {
                        if (sampleRateKey > 14) {
                            return false
                        }
                        val value = data.readUnsignedShort()
                        if ((if (sampleRateKey == 14) value * 10 else value) != sampleRate) {
                            return false
                        }
                    }
                }
            }
            // end is the offset of the CRC byte itself, so the CRC is computed over the header
            // bytes before it.
            val crc = data.readUnsignedByte()
            val end = data.position - 1
            val bytes = data.data
            var computed = 0
            // Table-driven CRC-8 starting from 0, updated one byte at a time. The masking with
            // 0xff turns signed bytes into table indexes from 0 to 255.
            while (position < end) {
                computed = PlatformUtil.crc8Table[computed xor (bytes[position].toInt() and 0xff)]
                position++
            }
            if (crc == computed) {
                return true
            }
        }
    }
    return false
}

/**
 * Closes the section opened by beginTraceSection and uses the same API-level guard, so the two
 * calls stay paired.
 */
fun endTraceSection() {
    if (PlatformUtil.sdkInt >= 18) {
        Trace.endSection()
    }
}

/**
 * Two nulls are equal because the references match. A null first argument against a non-null
 * second argument is false, and equals is never called on null.
 */
fun objectsEqual(first: Any?, second: Any?): Boolean =
    first === second || first != null && first.equals(second)

/**
 * Loads the WebView support glue class with the WebView provider's class loader and returns the
 * InvocationHandler produced by its static factory method.
 */
@Throws(
    ClassNotFoundException::class,
    IllegalAccessException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
fun createWebViewProviderFactory(): InvocationHandler {
    // From API 28 the platform exposes the WebView class loader directly. Below that, the loader
    // is taken from the provider factory object obtained through reflection.
    val loader: ClassLoader?
    if (Build.VERSION.SDK_INT >= 28) {
        loader = WebViewApi28.getWebViewClassLoader()
    } else {
        // Reflection failures in this older path are wrapped in RuntimeException. Failures in the
        // final class lookup propagate as the declared checked exceptions.
        val factory: Any = try {
            val declaredMethod = WebView::class.java.getDeclaredMethod("getFactory")
            declaredMethod.isAccessible = true
            declaredMethod.invoke(null)
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }
        loader = factory.javaClass.classLoader
    }
    // Passing false loads the class without running its static initializer until the method is
    // invoked.
    return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader)
        .getDeclaredMethod("createWebViewProviderFactory")
        .invoke(null) as InvocationHandler
}

fun formatDuration(ns: Long): String {
    // Each branch adds or subtracts half a unit, so values round half away from zero. 999_499 ns
    // gives 999 µs, while 999_500 ns moves to the next branch and gives 1 ms; -1_500 ns gives -2
    // µs.
    val s = when {
        ns <= -999500000L -> "${(ns - 500000000) / 1000000000} s "
        ns <= -999500L -> "${(ns - 500000) / 1000000} ms"
        ns <= 0L -> "${(ns - 500) / 1000} \u00b5s"
        ns < 999500L -> "${(ns + 500) / 1000} \u00b5s"
        ns < 999500000L -> "${(ns + 500000) / 1000000} ms"
        else -> "${(ns + 500000000) / 1000000000} s "
    }
    // Seconds carry a trailing space so all units are two characters wide, and the result is
    // right-aligned to width 6. For example, "1 ms" becomes "  1 ms".
    return String.format("%6s", s)
}

/**
 * Searches depth-first and returns the first RoundableDrawable found. Wrappers are unwrapped
 * recursively, and layers are searched in index order.
 */
fun findRoundableDrawable(drawable: Drawable?): RoundableDrawable? {
    if (drawable == null) {
        return null
    }
    if (drawable is RoundableDrawable) {
        return drawable
    }
    if (drawable is WrapperDrawable) {
        return findRoundableDrawable(drawable.getWrappedDrawable())
    }
    if (drawable is LayeredDrawable) {
        val length = drawable.layers.size
        for (i in 0 until length) {
            val found = findRoundableDrawable(drawable.getLayer(i))
            if (found != null) {
                return found
            }
        }
    }
    return null
}

/**
 * Passes the exception to every registered handler. It then reports the exception to the current
 * thread's uncaught-exception handler, so the exception reaches that handler even when the
 * registry is empty.
 */
fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    for (handler in ExceptionHandlerRegistry.handlers) {
        try {
            // A throwing handler does not stop the loop; its failure is reported and the remaining
            // handlers still run.
            handler.handleException(context, exception)
        } catch (t: Throwable) {
            val reported: Throwable
            // A handler that rethrows the original exception has it reported as is. Any other
            // throwable is wrapped, with the original attached as suppressed.
            if (exception === t) {
                reported = exception
            } else {
                reported = RuntimeException("Exception while trying to handle coroutine exception", t)
                reported.addSuppressed(exception)
            }
            val thread = Thread.currentThread()
            // Thread.getUncaughtExceptionHandler falls back to the thread group when no handler is
            // set, so this is non-null.
            thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
        }
    }
    // A suppressed diagnostic carrying the coroutine context is added before the final report.
    try {
        exception.addSuppressed(ContextDiagnosticException(context))
    } catch (ignored: Throwable) {
        // Attaching the diagnostic is best effort.
    }
    val thread = Thread.currentThread()
    thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
}

/**
 * Creates a module constructed with false, lets the declaration populate it, and then returns it.
 */
fun buildModule(moduleDeclaration: (DependencyModule) -> Unit): DependencyModule {
    val module = DependencyModule(false)
    moduleDeclaration(module)
    return module
}

fun initScaleAndRotateReflection() {
    // One null check for all three handles means a partly resolved state is resolved again in
    // full. A missing media3 class surfaces as ClassNotFoundException.
    if (ScaleRotateTransfBuilderConstructor == null ||
        ScaleRotateTransfSetRotationMethod == null ||
        ScaleRotateTransfBuildMethod == null
    ) {
        // The builder is a nested class, so its binary name uses $.
        val builderClass = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation\$Builder")
        ScaleRotateTransfBuilderConstructor = builderClass.getConstructor()
        ScaleRotateTransfSetRotationMethod =
            builderClass.getMethod("setRotationDegrees", Float::class.javaPrimitiveType)
        ScaleRotateTransfBuildMethod = builderClass.getMethod("build")
    }
}

/** Subtracts [n] from [requested], reporting an error and clamping to zero on overflow below zero. */
fun produced(requested: AtomicLong, n: Long) {
    var current: Long
    var next: Long
    do {
        current = requested.get()
        // Long.MAX_VALUE is treated as unbounded and is never decremented.
        if (current == Long.MAX_VALUE) {
            return
        }
        next = current - n
        // Going below zero is reported and the value is clamped. For example, requested 3 and n 5
        // give -2, the error is reported and 0 is stored. A failed compare-and-set retries the
        // loop, so the error can be reported more than once.
        if (next < 0L) {
            GlobalErrorHandler.onError(IllegalStateException("More produced than requested: $next"))
            next = 0L
        }
    } while (!requested.compareAndSet(current, next))
}

/**
 * Maps a four-bit block-size code to a sample count, reading the extra bytes that codes 6 and 7
 * need. Code 0 and any value outside 1 to 15 return -1.
 */
fun decodeFieldValue(code: Int, data: ParsableBytes): Int =
    when (code) {
        1 -> 192
        // The shift binds more loosely than the minus, so this is 576 shl (code - 2). Codes 2 to 5
        // give 576, 1152, 2304 and 4608.
        2, 3, 4, 5 -> 576 shl code - 2
        6 -> data.readUnsignedByte() + 1
        7 -> data.readUnsignedShort() + 1
        // Codes 8 to 15 give 256 shl (code - 8), which runs from 256 up to 32768.
        8, 9, 10, 11, 12, 13, 14, 15 -> 256 shl code - 8
        else -> -1
    }

@Composable
fun rememberSelectableListState(defaults: Int): SelectableListState {
    val composerImpl = currentComposer
    composerImpl.startReplaceGroup(1054182299)
    // Bit 1 of defaults adds a remembered scroll state, bit 2 adds an empty frozen list and bit 8
    // enables the list. For example, defaults 11 gives all three, and 0 gives null, null and
    // false.
    val scrollState = if ((defaults and 1) != 0) rememberLazyListState() else null
    val items = if ((defaults and 2) != 0) FrozenLists.toFrozenList(emptyList<Any?>()) else null
    val enabled = (defaults and 8) != 0
    composerImpl.startReplaceGroup(-479201029)
    var remembered = composerImpl.rememberedValue()
    // The state is built only on the first composition. Later changes to defaults do not affect
    // the returned instance.
    if (remembered === Composer.Empty) {
        remembered = SelectableListState(scrollState, enabled, items, null)
        composerImpl.updateRememberedValue(remembered)
    }
    val state = remembered as SelectableListState
    composerImpl.endReplaceGroup()
    composerImpl.endReplaceGroup()
    return state
}
