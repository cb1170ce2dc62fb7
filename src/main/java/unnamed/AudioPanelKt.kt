/*
 * Builds Compose screens for choosing bundled audio by category, previewing and applying a clip, a
 * title bar, split/merge controls and a caption-style panel, alongside standalone helpers for
 * channels, error lists, task awaiting, Huffman tables, provider null checks, PAG text styles,
 * flow fusing and scalar subscription. The composables drive the composer directly: each opens a
 * replaceable group, folds its parameters into change bits, and then either skips to the group end
 * or emits content. Remembered slots are read in a fixed order. AudioPicker's states, category
 * list and player survive recomposition only while that order is kept.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.libpag.PAGFile

/**
 * Lays out categories in a fixed four-column grid with 12dp side padding and 24dp between rows;
 * the list and onClick are handed to GridItemsContent, which builds the cells.
 */
@Composable
fun AudioCategoryList(
    modifier: Modifier = Modifier,
    audioCategoryList: List<AudioCategory>,
    onClick: (AudioCategory) -> Unit
) {
    val resolvedModifier = modifier
    LazyVerticalGrid(
        GridCells.Fixed(4), resolvedModifier, contentPadding = PaddingValues(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp), content = GridItemsContent(audioCategoryList, onClick, 3),
    )
}

/**
 * Shows one category as a clickable column of its icon and its caption-styled label, both resolved
 * from audioCategory.type.
 */
@Composable
fun AudioCategoryItem(
    modifier: Modifier = Modifier,
    audioCategory: AudioCategory,
    onClick: () -> Unit,
) {
    val impl = currentComposer
    // No change bits come from the caller, so onClick is compared below.
    val changed = 0
    val empty = Modifier
    val resolvedModifier = modifier
    impl.startReplaceableGroup(-1380278714)
    // With changed at 0, (0 and 0x380) xor 0x180 is 0x180 = 384, which exceeds 256, so
    // impl.changed(onClick) alone decides; the second test, (0 and 0x180) == 256, is false.
    val onClickChanged =
        (((changed and 0x380) xor 0x180) > 256 && impl.changed(onClick)) || (changed and 0x180) == 256
    // rememberedValue reads the next slot of this group, so the lambda stored here is reused until
    // onClick compares unequal to the one seen last time.
    var remembered = impl.rememberedValue()
    // Composer.Empty marks the first composition, when nothing is remembered yet.
    if (onClickChanged || remembered === Composer.Empty) {
        remembered = { onClick() }
        impl.updateRememberedValue(remembered)
    }
    val clickAction = remembered as () -> Unit
    impl.endReplaceableGroup()
    // Passing the remembered lambda rather than onClick keeps the clickable modifier's argument
    // the same object across recompositions where onClick is unchanged.
    val clickableModifier = resolvedModifier.clickable(onClick = clickAction)
    val horizontal = Alignment.CenterHorizontally
    Column(clickableModifier, Arrangement.Top, horizontal) {
    Image(
        painterResource(audioCategory.type.getResId()), null,
    )
    val labelModifier = empty.padding(top = 4.dp)
    val label = stringResource(audioCategory.type.getStringResId())
    val labelStyle = AppTheme.typography.caption
    Text(
        label, labelModifier, AppTheme.colors.contentColor,
        textAlign = TextAlign.Center, style = labelStyle,
    )
    }
}

/**
 * Renders one asset row: a 56dp preview button, the name taking the leftover width, and a
 * 32dp-high accent button with 8dp corners whose label comes from
 * AudioPanelSingletons.useButtonLabel.
 */
@Composable
fun AudioAssetItem(
    modifier: Modifier = Modifier,
    audioAsset: AudioAsset,
    onPreviewClick: () -> Unit,
    onUseClick: () -> Unit,
) {
    val impl = currentComposer
    // No change bits come from the caller, so onPreviewClick is compared below.
    val changed = 0
    val empty = Modifier
    val resolvedModifier = modifier
    val vertical = Alignment.CenterVertically
    Row(resolvedModifier, Arrangement.Start, vertical) {
    impl.startReplaceableGroup(-47040075)
    // Same test as in AudioCategoryItem: with changed at 0 the first term evaluates
    // impl.changed(onPreviewClick), so the cached preview lambda is rebuilt only for a new
    // callback or on first composition.
    val previewChanged =
        (((changed and 0x380) xor 0x180) > 256 && impl.changed(onPreviewClick)) || (changed and 0x180) == 256
    var remembered = impl.rememberedValue()
    if (previewChanged || remembered === Composer.Empty) {
        remembered = { onPreviewClick() }
        impl.updateRememberedValue(remembered)
    }
    val previewAction = remembered as () -> Unit
    impl.endReplaceableGroup()
    // The click goes through the cached lambda rather than onPreviewClick itself; the button's
    // content is built by PreviewIconContent from this asset.
    IconButton(
        previewAction, empty.size(56.dp),
        content = PreviewIconContent(audioAsset, 18)
    )
    // weight(1f) gives the name all space left between the fixed-size preview button and the Use
    // button, so a long name wraps inside it instead of pushing the button off the row.
    val nameModifier = empty.weight(1.0f)
    val name = audioAsset.name
    val nameStyle = AppTheme.typography.body
    Text(
        name, nameModifier, AppTheme.colors.contentColor,
        style = nameStyle,
    )
    val buttonModifier = empty.padding(end = 16.dp).height(32.dp)
    val buttonPadding = PaddingValues(horizontal = 12.dp)
    val corner = CornerSize(8.dp)
    val buttonShape = MaterialTheme.shapes.small.copy(corner)
    Button(
        onUseClick, buttonModifier, shape = buttonShape,
        colors = ButtonDefaults.buttonColors(AppTheme.colors.accentColor),
        contentPadding = buttonPadding, content = AudioPanelSingletons.useButtonLabel
    )
    }
}

/**
 * Stacks an optional all-sounds header with a divider above a lazy list of every given asset;
 * AudioListItems builds the list items and receives both callbacks.
 */
@Composable
fun AudioAssetList(
    modifier: Modifier = Modifier,
    audioAssetList: List<AudioAsset>,
    audioCategory: AudioCategory?,
    onPreviewAudioChanged: (AudioAsset) -> Unit,
    onAudioSelected: (AudioAsset) -> Unit,
) {
    val impl = currentComposer
    val empty = Modifier
    val resolvedModifier = modifier
    Column(resolvedModifier, Arrangement.Top, Alignment.Start) {
    // The group keeps the conditional header's slots apart, so switching between a null and a
    // non-null category does not misalign the slots of the LazyColumn that follows.
    impl.startReplaceableGroup(229607828)
    // Header is only shown when no category is selected
    if (audioCategory == null) {
        val headerModifier = empty.padding(start = 24.dp, bottom = 10.dp)
        val header = stringResource(R.string.tedit_all_sounds)
        val headerStyle = AppTheme.typography.subtitle
        Text(
            header, headerModifier, AppTheme.colors.contentColor,
            style = headerStyle,
        )
        Divider(color = AppTheme.colors.dividerColor)
    }
    impl.endReplaceableGroup()
    LazyColumn(
        content = AudioListItems(9, audioAssetList, onPreviewAudioChanged, onAudioSelected)
    )
    }
}

/**
 * Top app bar in the background color with no elevation, whose content is built by TitleBarContent
 * from the back callback and the title.
 */
@Composable
fun AppBarTitle(
    modifier: Modifier = Modifier,
    title: String,
    onBackClick: () -> Unit,
) {
    val impl = currentComposer
    // No change bits or defaulted slots come from the caller, so every slot is compared here.
    val changed = 0
    val defaults = 0
    impl.startReplaceableGroup(1494164381)
    val modifierDefaulted = defaults and 1
    var dirty: Int
    var resolvedModifier = modifier
    // With defaults and changed both 0, this chain lands on the impl.changed(modifier) comparison.
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (impl.changed(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (impl.changed(title)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (impl.changedInstance(onBackClick)) 256 else 128)
    }
    // Skips only when all three slots report unchanged: 2 or 16 or 128 = 146, which the 0x2db mask
    // keeps as 146; a changed title gives 2 or 32 or 128 = 162, which masks to 130, so the bar
    // recomposes.
    if ((dirty and 0x2db) == 146 && impl.skipping) {
        impl.skipToGroupEnd()
    } else {
        TopAppBar(
            resolvedModifier, AppTheme.colors.backgroundColor, elevation = 0.dp,
            content = TitleBarContent(6, onBackClick, title),
        )
    }
    impl.endReplaceableGroup()
}

/**
 * Keeps a request value in remembered state shared by the button content and a launched effect
 * that also holds the three callbacks; the effect restarts whenever that value changes.
 */
@Composable
fun SplitMergeControls(
    modifier: Modifier,
    enabled: Boolean,
    onSplitRequest: () -> Unit,
    onMergePrevRequest: () -> Unit,
    onMergeNextRequest: () -> Unit,
) {
    val impl = currentComposer
    // No change bits come from the caller, so every slot is compared here.
    val changed = 0
    impl.startReplaceableGroup(-1027948561)
    // Slots here are modifier 0xe, enabled 0x70, onSplitRequest 0x380, onMergePrevRequest 0x1c00
    // and onMergeNextRequest 0xe000, with unchanged values 2, 16, 128, 1024 and 8192.
    var dirty = if ((changed and 0xe) == 0) {
        (if (impl.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (impl.changed(enabled)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (impl.changedInstance(onSplitRequest)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (impl.changedInstance(onMergePrevRequest)) 2048 else 1024)
    }
    if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (impl.changedInstance(onMergeNextRequest)) 16384 else 8192)
    }
    // Five unchanged slots sum to 2 + 16 + 128 + 1024 + 8192 = 9362, which survives the 0xb6db
    // mask; a changed slot sets a bit outside the mask, so the sum no longer matches and the
    // controls recompose.
    if ((0xb6db and dirty) == 9362 && impl.skipping) {
        impl.skipToGroupEnd()
    } else {
        impl.startReplaceableGroup(-1871282876)
        var rememberedRequest = impl.rememberedValue()
        val empty = Composer.Empty
        if (rememberedRequest === empty) {
            // Created with null on first composition only; later compositions read the same state
            // object back from this slot.
            rememberedRequest = mutableStateOf(null)
            impl.updateRememberedValue(rememberedRequest)
        }
        val requestState = rememberedRequest as MutableState<Any?>
        impl.endReplaceableGroup()
        val currentRequest = requestState.value
        impl.startReplaceableGroup(-1871282780)
        // Reads only the callback slots: 256, 2048 and 16384 are their changed values, so the
        // effect block is rebuilt when any of the three callback instances changes.
        val callbacksChanged = (0xe000 and dirty) == 16384 || (dirty and 0x380) == 256 || (dirty and 0x1c00) == 2048
        var rememberedEffect = impl.rememberedValue()
        if (callbacksChanged || rememberedEffect === empty) {
            val effect = SplitMergeEffect(requestState, onSplitRequest, onMergeNextRequest, onMergePrevRequest, null)
            impl.updateRememberedValue(effect)
            rememberedEffect = effect
        }
        val effectBlock = rememberedEffect as suspend CoroutineScope.() -> Unit
        impl.endReplaceableGroup()
        // Only currentRequest is a key: the coroutine restarts when the request value changes, and
        // a rebuilt effectBlock is used from that restart on.
        LaunchedEffect(currentRequest, effectBlock)
        // Text below this point defaults to the hint color at 13sp unless it passes its own style.
        CompositionLocalProvider(
            LocalTextStyle.provides(
                TextStyle(AppTheme.colors.hintColor, 13.sp)
            ),
            content = SplitMergeContent(modifier, enabled, requestState, 3),
        )
    }
    impl.endReplaceableGroup()
}

// Picks the channel implementation for the requested capacity and overflow policy
fun createChannel(capacity: Int = 0, onBufferOverflow: OverflowPolicy = OverflowPolicy.SUSPEND): BufferedQueueChannel {
    // Chooses by capacity: -2 uses ChannelDefaults.DEFAULT_CAPACITY, -1 (named CONFLATED by its
    // own error) gives a one-slot DROP_OLDEST channel and accepts only SUSPEND, 0 a
    // BufferedQueueChannel of capacity 0, Int.MAX_VALUE that capacity whatever the policy, and
    // other values their own size. Under a non-SUSPEND policy, -2 and 0 turn into one-slot
    // conflated channels, e.g. createChannel(-2, DROP_OLDEST) gives ConflatedQueueChannel(1,
    // DROP_OLDEST, null).
    return when (capacity) {
        -2 -> if (onBufferOverflow == OverflowPolicy.SUSPEND) {
            BufferedQueueChannel(ChannelDefaults.DEFAULT_CAPACITY, null)
        } else {
            ConflatedQueueChannel(1, onBufferOverflow, null)
        }
        -1 -> {
            require(onBufferOverflow == OverflowPolicy.SUSPEND) {
                "CONFLATED capacity cannot be used with non-default onBufferOverflow"
            }
            ConflatedQueueChannel(1, OverflowPolicy.DROP_OLDEST, null)
        }
        0 -> if (onBufferOverflow == OverflowPolicy.SUSPEND) {
            BufferedQueueChannel(0, null)
        } else {
            ConflatedQueueChannel(1, onBufferOverflow, null)
        }
        Int.MAX_VALUE -> BufferedQueueChannel(Int.MAX_VALUE, null)
        else -> if (onBufferOverflow == OverflowPolicy.SUSPEND) {
            BufferedQueueChannel(capacity, null)
        } else {
            ConflatedQueueChannel(capacity, onBufferOverflow, null)
        }
    }
}

/**
 * Full audio picker screen: remembers UI state, the asset catalogue and a player, wires effects
 * for category changes, previews and disposal, handles back presses, and lays out a Scaffold with
 * a top bar and a body.
 */
@Composable
fun AudioPicker(modifier: Modifier = Modifier) {
    val impl = currentComposer
    // No change bits or defaulted slots come from the caller, so modifier is compared here.
    val changed = 0
    val defaults = 0
    impl.startReplaceableGroup(1678193785)
    val modifierDefaulted = defaults and 1
    var resolvedModifier = modifier
    val dirty = if (modifierDefaulted != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (impl.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    // dirty is 2 when the modifier compares equal and 4 when not; 2 and 0xb is 2, so skipping is
    // allowed, while 4 and 0xb is 0, so a new modifier forces recomposition.
    if ((dirty and 0xb) == 2 && impl.skipping) {
        impl.skipToGroupEnd()
    } else {
        // The composition must be hosted with an Activity as LocalContext; any other Context makes
        // this cast throw.
        val activity = LocalContext.current as Activity
        val owner = LocalOnBackPressedDispatcherOwner.current
        val backDispatcher = owner?.onBackPressedDispatcher
        // The remembers below read consecutive slots, so they must run in this order on every
        // composition or each would read another's value.
        impl.startReplaceableGroup(-309509631)
        var rememberedTitle = impl.rememberedValue()
        val empty = Composer.Empty
        if (rememberedTitle === empty) {
            rememberedTitle = mutableStateOf(null)
            impl.updateRememberedValue(rememberedTitle)
        }
        val titleState = rememberedTitle as MutableState<Any?>
        var rememberedCategory = impl.rememberedValue()
        if (rememberedCategory === empty) {
            rememberedCategory = mutableStateOf(null)
            impl.updateRememberedValue(rememberedCategory)
        }
        val selectedCategory = rememberedCategory as MutableState<Any?>
        var rememberedCategories = impl.rememberedValue()
        if (rememberedCategories === empty) {
            // One category per type, filled with the audio files bundled in its asset folder
            val types = AudioCategoryType.values()
            val categories = ArrayList<AudioCategory>(types.size)
            for (type in types) {
                val path = type.getPath()
                // A null listing yields a category with no assets rather than dropping it, so
                // every type still gets one entry.
                val files = activity.assets.list(path)
                val assets: List<AudioAsset>
                if (files != null) {
                    val fileAssets = ArrayList<AudioAsset>(files.size)
                    assets = fileAssets
                    for (file in files) {
                        val assetPath = path + "/" + file
                        // Drops the extension after the last dot and turns underscores into
                        // spaces, so "light_rain.mp3" shows as "light rain"; a name with no dot is
                        // kept whole.
                        val displayName = file.substringBeforeLast(".").replace("_", " ")
                        fileAssets.add(AudioAsset(displayName, assetPath))
                    }
                } else {
                    assets = emptyList()
                }
                categories.add(AudioCategory(type, assets))
            }
            impl.updateRememberedValue(categories)
            rememberedCategories = categories
        }
        val categories = rememberedCategories as List<AudioCategory>
        var rememberedPreview = impl.rememberedValue()
        if (rememberedPreview === empty) {
            rememberedPreview = mutableStateOf(null)
            impl.updateRememberedValue(rememberedPreview)
        }
        val previewAsset = rememberedPreview as MutableState<Any?>
        var rememberedPlayer = impl.rememberedValue()
        if (rememberedPlayer === empty) {
            // Built only on first composition, set to play as soon as it is ready and to repeat
            // mode 1; every later composition reuses the same player.
            val builtPlayer = AudioPlayerBuilder(activity).build()
            rememberedPlayer = builtPlayer
            builtPlayer.setPlayWhenReady(true)
            builtPlayer.setRepeatMode(1)
            impl.updateRememberedValue(rememberedPlayer)
        }
        val player = rememberedPlayer as AudioPlayer
        impl.endReplaceableGroup()
        // Each effect restarts when its key changes: a new selected category runs
        // CategoryChangeEffect with the title state, and a new preview asset runs
        // PreviewAudioEffect with the player.
        LaunchedEffect(selectedCategory.value, CategoryChangeEffect(activity, selectedCategory, titleState, null) as suspend CoroutineScope.() -> Unit)
        LaunchedEffect(previewAsset.value, PreviewAudioEffect(player, previewAsset, null) as suspend CoroutineScope.() -> Unit)
        // Keyed on Unit, so it is set up once when the picker enters composition, and the result
        // built by PlayerDisposer for the same player runs when the picker leaves.
        DisposableEffect(Unit, PlayerDisposer(player, 0) as DisposableEffectScope.() -> DisposableEffectResult)
        BackHandler(onBack = PickerBackAction(9, activity, selectedCategory))
        val background = AppTheme.colors.backgroundColor
        // The title state and back dispatcher reach only the top bar; categories, selection,
        // preview state and activity reach only the body.
        Scaffold(
            resolvedModifier,
            topBar = PickerTopBar(21, titleState, backDispatcher),
            backgroundColor = background,
            content = PickerBody(7, categories, selectedCategory, previewAsset, activity),
        )
    }
    impl.endReplaceableGroup()
}

/**
 * Caption-style panel sized from the screen height: five remembered states feed a full-size style
 * panel, and an overlay is layered over it while a tab other than None is selected.
 */
@Composable
fun StyleTabs(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    style: CaptionTemplate,
    onStyleChanged: (CaptionTemplate) -> Unit,
    onTabClick: () -> Unit,
) {
    val impl = currentComposer
    val resolvedModifier = modifier
    // Height in dp is 54% of the screen height minus 40; for example, an 800dp screen gives 800 *
    // 0.54 - 40 = 392dp.
    val panelHeight = LocalConfiguration.current.screenHeightDp * 0.54 - 40
    val noItems = emptyList<Any>()
    // Only the tab and preview states receive enabled and style; the picker, swatch and slider
    // states are created without arguments.
    val tabState = StyleStates.rememberTabState(enabled, style, noItems)
    val previewState = StyleStates.rememberPreviewState(enabled, style)
    val pickerState = StyleStates.rememberPickerState()
    val swatchState = StyleStates.rememberSwatchState()
    val sliderState = StyleStates.rememberSliderState()
    // Keyed on style: a new style restarts StyleSyncEffect, which receives all five states
    // together with that style.
    LaunchedEffect(
        style, StyleSyncEffect(tabState, style, previewState, pickerState, swatchState, sliderState, null) as suspend CoroutineScope.() -> Unit
    )
    val showOverlay = tabState.getSelectedTab() != StyleTabType.None
    val boxModifier = resolvedModifier.height(panelHeight.toFloat().dp)
    Box(boxModifier, Alignment.TopStart) {
    val fillModifier = Modifier.fillMaxSize()
    // Style changes from the panel go through StyleChangeCallback, built from onStyleChanged and
    // tabState, while tab clicks go straight to onTabClick.
    StyleStates.stylePanel(
        fillModifier, StylePanelMode.DEFAULT, tabState, previewState, pickerState, swatchState, sliderState, null,
        StyleChangeCallback(26, onStyleChanged, tabState), null, onTabClick,
    )
    // The group isolates the conditional overlay's slots from the rest of the Box content.
    impl.startReplaceableGroup(-1140360083)
    if (showOverlay) {
        // Takes the caller's modifier rather than the fill modifier, and is given
        // StyleOverlayDismiss built from the tab state together with the tab's overlay state.
        PanelComponents.styleOverlay(
            resolvedModifier, true, false, StyleOverlayDismiss(tabState, 0), tabState.getOverlayState(),
            StyleOverlayContent(tabState, previewState, pickerState, swatchState, sliderState, onStyleChanged),
        )
    }
    impl.endReplaceableGroup()
    }
}

/**
 * Flattens a throwable into a three-item list: for a CodedException its code, message and details;
 * otherwise its simple class name, its toString, and one string joining the cause with the stack
 * trace from Log.getStackTraceString.
 */
fun errorDetails(e: Throwable): List<Any?> {
    return if (e is CodedException) {
        listOf(e.code, e.message, e.details)
    } else {
        listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
        )
    }
}

/**
 * Returns a task's result from a coroutine: a finished task is read at once, and an unfinished one
 * suspends until its completion listener resumes the continuation.
 */
suspend fun awaitTask(task: GmsTask): Any? {
    if (task.isComplete()) {
        val exception = task.getException()
        // The exception is checked before cancellation, so a finished task that has both reports
        // its exception.
        if (exception != null) {
            throw exception
        }
        if (task.canceled) {
            throw CancellationException("Task $task was cancelled normally.")
        }
        return task.getResult()
    }
    // The continuation is intercepted, so resumption goes through the caller's dispatcher;
    // whatever getResult returns is taken by suspendCoroutineUninterceptedOrReturn as either the
    // result or the suspension marker.
    return suspendCoroutineUninterceptedOrReturn { frame ->
        val continuation = TaskContinuation(1, frame.intercepted())
        continuation.initCancellability()
        task.addOnCompleteListener(DirectExecutors.DIRECT, TaskCompletionListener(1, continuation))
        continuation.getResult()
    }
}

// Builds a two-level Huffman lookup table: a root table of 2^rootBits entries followed by sub-tables
fun buildHuffmanTable(table: IntArray, codeLengths: IntArray, tableOffset: Int, rootBits: Int, numSymbols: Int) {
    // Entries are (length shl 16) or value. In code entries the value is a symbol; a root slot
    // leading to a sub-table holds the total bit width and the sub-table's distance from that
    // slot. codeLengths must hold 0 to 15, where 0 marks an unused symbol, and table must fit the
    // root plus all sub-tables.
    val sorted = IntArray(numSymbols)
    val count = IntArray(16)
    val offset = IntArray(16)
    var symbol = 0
    for (i in 0 until numSymbols) {
        count[codeLengths[i]]++
    }
    // offset[len] becomes the first position in sorted for codes of that length, so offset[15]
    // starts after every shorter code.
    offset[1] = 0
    for (len in 1 until 15) {
        offset[len + 1] = offset[len] + count[len]
    }
    // Groups the used symbols by length, keeping index order within a length, which fixes which
    // symbol gets which code.
    for (i in 0 until numSymbols) {
        val len = codeLengths[i]
        if (len != 0) {
            sorted[offset[len]++] = i
        }
    }
    var tableSize = 1 shl rootBits
    // A single symbol fills the whole root table
    if (offset[15] == 1) {
        for (i in 0 until tableSize) {
            table[tableOffset + i] = sorted[0]
        }
        return
    }
    var subStep = 2
    var rootStep = 2
    // key holds the current code with its bits reversed, so it indexes the table by the bits read
    // first.
    var key = 0
    var len = 1
    while (len <= rootBits) {
        while (count[len] > 0) {
            val base = tableOffset + key
            val code = (len shl 16) or sorted[symbol]
            symbol++
            var end = tableSize
            // Writes the entry every rootStep slots from key, covering every slot whose low len
            // bits match the code; with rootBits 8, the first length-1 symbol lands in the 128
            // even slots 0, 2, ..., 254.
            do {
                end -= rootStep
                table[base + end] = code
            } while (end > 0)
            // Adds one to the reversed code: set high bits are cleared and the highest clear bit
            // is set; for len 3 and key 5, step 4 is set, step 2 is clear, so key becomes (5 and
            // 1) + 2 = 3.
            var step = 1 shl (len - 1)
            while ((key and step) != 0) {
                step = step shr 1
            }
            key = (key and (step - 1)) + step
            count[len]--
        }
        len++
        rootStep = rootStep shl 1
    }
    // mask picks the root index, the low rootBits of the reversed code; all longer codes sharing
    // those bits go into one sub-table.
    val mask = tableSize - 1
    len = rootBits + 1
    var low = -1
    var currentTable = tableOffset
    while (len <= 15) {
        while (count[len] > 0) {
            val lowBits = key and mask
            // A new low-bit prefix opens a new sub-table right after the previous one, the first
            // right after the root, and its width is found next.
            if (lowBits != low) {
                currentTable += tableSize
                // Starts with room for 2^(len - rootBits) codes and, length by length, subtracts
                // the codes of that length and doubles what is left, stopping once they fill it;
                // bits is then the widest length this sub-table needs, at most 15.
                var left = 1 shl (len - rootBits)
                var bits = len
                while (bits < 15) {
                    val remaining = left - count[bits]
                    if (remaining <= 0) {
                        break
                    }
                    bits++
                    left = remaining shl 1
                }
                val subBits = bits - rootBits
                tableSize = 1 shl subBits
                table[tableOffset + lowBits] = ((subBits + rootBits) shl 16) or (currentTable - tableOffset - lowBits)
            }
            // key shr rootBits indexes into the sub-table; entries keep only the extra bits, len -
            // rootBits, as their length and are repeated every subStep slots like the root
            // entries.
            val start = currentTable + (key shr rootBits)
            val code = ((len - rootBits) shl 16) or sorted[symbol]
            symbol++
            var end = tableSize
            do {
                end -= subStep
                table[start + end] = code
            } while (end > 0)
            var step = 1 shl (len - 1)
            while ((key and step) != 0) {
                step = step shr 1
            }
            key = ((step - 1) and key) + step
            count[len]--
            low = lowBits
        }
        len++
        subStep = subStep shl 1
    }
}

/**
 * Throws when a provider method produced null; any non-null instance passes.
 */
fun checkProvidesNonNull(instance: Any?) {
    if (instance == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

/**
 * Reads fill color, stroke color, the stroke flag and the stroke width from the first index given
 * by getEditableIndices(3), falling back to StyleTemplates.defaultTemplate() when that list is
 * empty or the index has no text data.
 */
fun PAGFile.toStyleTemplate(): PagStyleTemplate {
    val editableIndices = getEditableIndices(3)
    val index = editableIndices.firstOrNull()
    if (index != null) {
        val textData = getTextData(index) ?: return StyleTemplates.defaultTemplate()
        // toInt truncates toward zero, so a stroke width of 2.7 becomes 2.
        val strokeWidth = textData.strokeWidth.toInt()
        val fillColor = textData.fillColor
        val strokeColor = textData.strokeColor
        val applyStroke = textData.applyStroke
        return PagStyleTemplate(
            fillColor = fillColor,
            applyStroke = applyStroke,
            strokeColor = strokeColor,
            strokeWidth = strokeWidth
        )
    }
    return StyleTemplates.defaultTemplate()
}

fun intsEqual(first: Int, second: Int): Boolean {
    return first == second
}

/**
 * Passes context, capacity and overflow policy unchanged to fuse; the defaults are
 * EmptyCoroutineContext, -3 and SUSPEND.
 */
fun FusibleFlow.openChannel(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: OverflowPolicy = OverflowPolicy.SUSPEND
): FusedFlow {
    return fuse(context, capacity, onBufferOverflow)
}

// Subscribes directly when the source can produce its single value synchronously
fun trySubscribeScalar(source: SourcePublisher, subscriber: ItemSubscriber, mapper: MapperFunction): Boolean {
    // Returns true whenever source is Callable, meaning the subscriber was handled here with an
    // item, an error, completion or a direct subscribe; false leaves subscription to the caller.
    if (source is Callable<*>) {
        val value: Any?
        try {
            value = source.call()
        } catch (e: Throwable) {
            // Each catch hands the throwable to FatalErrors.throwIfFatal first, then reports it to
            // the subscriber through EmptySubscriptions.error.
            FatalErrors.throwIfFatal(e)
            EmptySubscriptions.error(e, subscriber)
            return true
        }
        // A null from the callable counts as empty: the subscriber is completed without any item.
        if (value == null) {
            EmptySubscriptions.complete(subscriber)
            return true
        }
        val publisher: ItemPublisher
        try {
            val mapped = mapper.apply(value)
            // The null check runs inside the try, so whatever it throws for a null mapping reaches
            // the subscriber like any mapper failure.
            NullChecks.requireNonNull(mapped, "The mapper returned a null Publisher")
            publisher = mapped as ItemPublisher
        } catch (e: Throwable) {
            FatalErrors.throwIfFatal(e)
            EmptySubscriptions.error(e, subscriber)
            return true
        }
        // When the mapped publisher can also produce its value directly, that value goes out
        // through a ScalarItemSubscription instead of a full subscribe, and a null value completes
        // the subscriber.
        if (publisher is Callable<*>) {
            val item: Any?
            try {
                item = publisher.call()
            } catch (e: Throwable) {
                FatalErrors.throwIfFatal(e)
                EmptySubscriptions.error(e, subscriber)
                return true
            }
            if (item == null) {
                EmptySubscriptions.complete(subscriber)
                return true
            }
            subscriber.onSubscribe(ScalarItemSubscription(item, subscriber))
        } else {
            publisher.subscribe(subscriber)
        }
        return true
    }
    return false
}
