package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.Log
import androidx.compose.foundation.layout.FillElement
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

fun AudioCategoryList(
    changed: Int,
    defaults: Int,
    composer: Composer,
    modifier: Modifier?,
    audioCategoryList: List<AudioCategory>,
    onClick: (AudioCategory) -> Unit
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(1576072981)
    val resolvedModifier = if ((defaults and 1) != 0) EmptyModifier.INSTANCE else modifier
    LazyGrids.lazyVerticalGrid(
        FixedGridCells(4), resolvedModifier, null, androidx.compose.foundation.layout.a.b(12f, 0.0f, 2), false,
        Arrangements.spacedBy(24f), null, null, false, GridItemsContent(audioCategoryList, onClick, 3), impl,
        ((changed shl 3) and 0x70) or 0x30c00, 468
    )
    val scope = impl.endRestartGroup()
    // On recomposition the restart block calls this function again with the same arguments and
    // flags.
    scope?.updateBlock = AudioCategoryListRestarter(resolvedModifier, audioCategoryList, onClick, changed, defaults)
}

fun AudioCategoryItem(
    modifier: Modifier?,
    audioCategory: AudioCategory,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(544587020)
    val empty = EmptyModifier.INSTANCE
    val resolvedModifier = if ((defaults and 1) != 0) empty else modifier
    impl.startReplaceableGroup(-1380278714)
    // The click action is rebuilt when onClick is reported changed, or checked and found changed;
    // otherwise the remembered one is reused.
    val onClickChanged =
        (((changed and 0x380) xor 0x180) > 256 && impl.changed(onClick)) || (changed and 0x180) == 256
    val remembered = impl.rememberedValue()
    // ComposerEmpty.VALUE marks the first composition, when nothing is remembered yet.
    val clickAction = (if (onClickChanged || remembered === ComposerEmpty.VALUE) {
        ComposeSupport.rememberClickAction(23, onClick, impl)
    } else {
        remembered
    }) as () -> Unit
    impl.end(false)
    val clickableModifier = androidx.compose.foundation.a.j(resolvedModifier, false, clickAction, 7)
    val horizontal = Alignments.centerHorizontally
    impl.startReplaceableGroup(-483455358)
    val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, horizontal, impl)
    impl.startReplaceableGroup(-1323940314)
    val keyHash = impl.compoundKeyHash
    val localMap = impl.currentCompositionLocalMap()
    val factory = ComposeUiNodes.nodeConstructor
    val content = androidx.compose.ui.layout.a.i(clickableModifier)
    if (impl.applier !is NodeApplier) {
        ComposeErrors.invalidApplier()
    }
    impl.startReusableNode()
    if (impl.inserting) {
        impl.createNode(factory)
    } else {
        impl.useNode()
    }
    Updaters.set(impl, measurePolicy, ComposeUiNodes.setMeasurePolicy)
    Updaters.set(impl, localMap, ComposeUiNodes.setCompositionLocals)
    val keyHashSetter = ComposeUiNodes.setCompositeKeyHash
    if (impl.inserting || impl.rememberedValue() != keyHash) {
        ComposeSupport.updateCompositeKeyHash(keyHash, impl, keyHash, keyHashSetter)
    }
    ComposeSupport.invokeMaterialized(0, content, SkippableUpdater(impl), impl, 2058660585)
    androidx.compose.foundation.a.c(
        Units.painterResource(audioCategory.type.getResId(), impl), null, null, null, null, 0.0f, null, impl,
        56, 124
    )
    val labelModifier = androidx.compose.foundation.layout.a.t(empty, 0.0f, 4f, 0.0f, 0.0f, 13)
    val label = StringResources.stringResource(audioCategory.type.getStringResId(), impl)
    val labelStyle = AppTheme.typography(impl).caption
    Texts.text(
        label, labelModifier, AppTheme.colors(impl).getContentColor(), 0L, null, null, null, 0L, null,
        TextAlignment(3), 0L, 0, false, 0, 0, null, labelStyle, impl, 48, 0, 65016
    )
    val scope = ComposeGroups.endAndRestart(impl, false, true, false, false)
    scope?.updateBlock = ItemRestartLambda(resolvedModifier, audioCategory, onClick, changed, defaults, 13)
}

fun AudioAssetItem(
    modifier: Modifier?,
    audioAsset: AudioAsset,
    onPreviewClick: () -> Unit,
    onUseClick: () -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(1119819660)
    val empty = EmptyModifier.INSTANCE
    val resolvedModifier = if ((defaults and 1) != 0) empty else modifier
    val vertical = Alignments.centerVertically
    impl.startReplaceableGroup(693286680)
    val measurePolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, vertical, impl)
    impl.startReplaceableGroup(-1323940314)
    val keyHash = impl.compoundKeyHash
    val localMap = impl.currentCompositionLocalMap()
    val factory = ComposeUiNodes.nodeConstructor
    val content = androidx.compose.ui.layout.a.i(resolvedModifier)
    val contentChanged = ((((((changed and 0xe) or 0x180) shl 3) and 0x70) shl 9) and 0x1c00) or 6
    if (impl.applier !is NodeApplier) {
        ComposeErrors.invalidApplier()
    }
    impl.startReusableNode()
    if (impl.inserting) {
        impl.createNode(factory)
    } else {
        impl.useNode()
    }
    Updaters.set(impl, measurePolicy, ComposeUiNodes.setMeasurePolicy)
    Updaters.set(impl, localMap, ComposeUiNodes.setCompositionLocals)
    val keyHashSetter = ComposeUiNodes.setCompositeKeyHash
    if (impl.inserting || impl.rememberedValue() != keyHash) {
        ComposeSupport.updateCompositeKeyHash(keyHash, impl, keyHash, keyHashSetter)
    }
    ComposeSupport.invokeMaterialized((contentChanged shr 3) and 0x70, content, SkippableUpdater(impl), impl, 2058660585)
    impl.startReplaceableGroup(-47040075)
    // Same rule as for onClick: rebuild only when onPreviewClick changed or nothing is remembered
    // yet.
    val previewChanged =
        (((changed and 0x380) xor 0x180) > 256 && impl.changed(onPreviewClick)) || (changed and 0x180) == 256
    val remembered = impl.rememberedValue()
    val previewAction = (if (previewChanged || remembered === ComposerEmpty.VALUE) {
        ComposeSupport.rememberClickAction(24, onPreviewClick, impl)
    } else {
        remembered
    }) as () -> Unit
    impl.end(false)
    IconButtons.iconButton(
        previewAction, androidx.compose.foundation.layout.d.i(empty, 56f), false, null,
        ComposableLambdas.composableLambda(impl, 1012899212, PreviewIconContent(audioAsset, 18)), impl, 24624, 12
    )
    val nameModifier = RowScopeModifiers.weight(empty, 1.0f)
    val name = audioAsset.name
    val nameStyle = AppTheme.typography(impl).body
    Texts.text(
        name, nameModifier, AppTheme.colors(impl).getContentColor(), 0L, null, null, null, 0L, null, null, 0L, 0,
        false, 0, 0, null, nameStyle, impl, 0, 0, 65528
    )
    val buttonModifier = androidx.compose.foundation.layout.d.b(
        androidx.compose.foundation.layout.a.t(empty, 0.0f, 0.0f, 16f, 0.0f, 11), 32f
    )
    val buttonPadding = androidx.compose.foundation.layout.a.b(12f, 0.0f, 2)
    impl.startReplaceableGroup(1409227975)
    impl.consume(ShapeLocals.localShapes)
    impl.end(false)
    val corner = DpCornerSize(8f)
    val buttonShape = RoundedCorners(corner, corner, corner, corner)
    MaterialComponents.button(
        onUseClick, buttonModifier, false, null, null, buttonShape, null,
        ButtonDefaultValues.buttonColors(AppTheme.colors(impl).getAccentColor(), 0L, 0L, 0L, impl, 0, 14),
        buttonPadding, AudioPanelSingletons.useButtonLabel, impl, ((changed shr 9) and 0xe) or 0x36000030, 92
    )
    val scope = ComposeGroups.endAndRestart(impl, false, true, false, false)
    scope?.updateBlock = AssetRestartLambda(resolvedModifier, audioAsset, onPreviewClick, onUseClick, changed, defaults, 5)
}

fun AudioAssetList(
    modifier: Modifier?,
    audioAssetList: List<AudioAsset>,
    audioCategory: AudioCategory?,
    onPreviewAudioChanged: (AudioAsset) -> Unit,
    onAudioSelected: (AudioAsset) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(-1162966123)
    val empty = EmptyModifier.INSTANCE
    val resolvedModifier = if ((defaults and 1) != 0) empty else modifier
    val modifierBits = changed and 0xe
    impl.startReplaceableGroup(-483455358)
    val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, impl)
    impl.startReplaceableGroup(-1323940314)
    val keyHash = impl.compoundKeyHash
    val localMap = impl.currentCompositionLocalMap()
    val factory = ComposeUiNodes.nodeConstructor
    val content = androidx.compose.ui.layout.a.i(resolvedModifier)
    val contentChanged = ((((modifierBits shl 3) and 0x70) shl 9) and 0x1c00) or 6
    if (impl.applier !is NodeApplier) {
        ComposeErrors.invalidApplier()
    }
    impl.startReusableNode()
    if (impl.inserting) {
        impl.createNode(factory)
    } else {
        impl.useNode()
    }
    Updaters.set(impl, measurePolicy, ComposeUiNodes.setMeasurePolicy)
    Updaters.set(impl, localMap, ComposeUiNodes.setCompositionLocals)
    val keyHashSetter = ComposeUiNodes.setCompositeKeyHash
    if (impl.inserting || impl.rememberedValue() != keyHash) {
        ComposeSupport.updateCompositeKeyHash(keyHash, impl, keyHash, keyHashSetter)
    }
    ComposeSupport.invokeMaterialized((contentChanged shr 3) and 0x70, content, SkippableUpdater(impl), impl, 2058660585)
    impl.startReplaceableGroup(229607828)
    // Header is only shown when no category is selected
    if (audioCategory == null) {
        val headerModifier = androidx.compose.foundation.layout.a.t(empty, 24f, 0.0f, 0.0f, 10f, 6)
        val header = StringResources.stringResource(R.string.tedit_all_sounds, impl)
        val headerStyle = AppTheme.typography(impl).subtitle
        Texts.text(
            header, headerModifier, AppTheme.colors(impl).getContentColor(), 0L, null, null, null, 0L, null, null,
            0L, 0, false, 0, 0, null, headerStyle, impl, 48, 0, 65528
        )
        MaterialComponents.divider(null, AppTheme.colors(impl).getDividerColor(), 0.0f, 0.0f, impl, 0, 13)
    }
    impl.end(false)
    PanelComponents.lazyColumn(
        null, null, null, false, null, null, null, false,
        AudioListItems(9, audioAssetList, onPreviewAudioChanged, onAudioSelected), impl, 0, 255
    )
    val scope = ComposeGroups.endAndRestart(impl, false, true, false, false)
    scope?.updateBlock = AssetListRestartLambda(
        resolvedModifier, audioAssetList, audioCategory, onPreviewAudioChanged, onAudioSelected, changed, defaults
    )
}

fun AppBarTitle(
    modifier: Modifier?,
    title: String,
    onBackClick: () -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(1494164381)
    val modifierDefaulted = defaults and 1
    var dirty: Int
    var resolvedModifier = modifier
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
    // changed gives each parameter a 3-bit slot; 2, 16 and 128 mean "unchanged" for slots 1 to 3,
    // so 146 means all three are unchanged.
    if ((dirty and 0x2db) == 146 && impl.isSkipping()) {
        impl.skipToGroupEnd()
    } else {
        if (modifierDefaulted != 0) {
            resolvedModifier = EmptyModifier.INSTANCE
        }
        AppBars.topAppBar(
            resolvedModifier, AppTheme.colors(impl).getBackgroundColor(), 0L, 0, null,
            ComposableLambdas.composableLambda(impl, -1262395572, TitleBarContent(6, onBackClick, title)), impl,
            (dirty and 0xe) or 0x30c00, 20
        )
    }
    val scope = impl.endRestartGroup()
    scope?.updateBlock = TitleBarRestartLambda(resolvedModifier, title, onBackClick, changed, defaults, 1)
}

fun SplitMergeControls(
    modifier: Modifier,
    enabled: Boolean,
    onSplitRequest: () -> Unit,
    onMergePrevRequest: () -> Unit,
    onMergeNextRequest: () -> Unit,
    composer: Composer,
    changed: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(-1027948561)
    var dirty = if ((changed and 0xe) == 0) {
        (if (impl.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (impl.changedBoolean(enabled)) 32 else 16)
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
    // 9362 = 2 + 16 + 128 + 1024 + 8192, which means all five parameters are unchanged.
    if ((0xb6db and dirty) == 9362 && impl.isSkipping()) {
        impl.skipToGroupEnd()
    } else {
        impl.startReplaceableGroup(-1871282876)
        var rememberedRequest = impl.rememberedValue()
        val empty = ComposerEmpty.VALUE
        if (rememberedRequest === empty) {
            // Starts null, meaning no split or merge request is pending.
            rememberedRequest = StateFactory.mutableStateOf(null)
            impl.updateRememberedValue(rememberedRequest)
        }
        val requestState = rememberedRequest as MutableValue
        impl.end(false)
        val currentRequest = requestState.getValue()
        impl.startReplaceableGroup(-1871282780)
        // The effect is rebuilt only when a callback is reported changed (slot values 256, 2048,
        // 16384), so it never calls stale lambdas.
        val callbacksChanged = (0xe000 and dirty) == 16384 || (dirty and 0x380) == 256 || (dirty and 0x1c00) == 2048
        var rememberedEffect = impl.rememberedValue()
        if (callbacksChanged || rememberedEffect === empty) {
            val effect = SplitMergeEffect(requestState, onSplitRequest, onMergeNextRequest, onMergePrevRequest, null)
            impl.updateRememberedValue(effect)
            rememberedEffect = effect
        }
        val effectBlock = rememberedEffect as Function2<Any?, Any?, Any?>
        impl.end(false)
        // Keyed on the current request, so each new request cancels the previous run and starts
        // the effect again.
        Effects.launchedEffect(currentRequest, effectBlock, impl)
        CompositionLocals.provide(
            Texts.localTextStyle.provides(
                TextStyle(AppTheme.colors(impl).getHintColor(), Units.sp(13), null, null, 0L, 16777212)
            ),
            ComposableLambdas.composableLambda(impl, 552121519, SplitMergeContent(modifier, enabled, requestState, 3)),
            impl, 48
        )
    }
    val scope = impl.endRestartGroup()
    scope?.updateBlock = SplitMergeRestartLambda(
        modifier, enabled, onSplitRequest, onMergePrevRequest, onMergeNextRequest, changed
    )
}

// Picks the channel implementation for the requested capacity and overflow policy
fun createChannel(capacity: Int = 0, onBufferOverflow: OverflowPolicy = OverflowPolicy.SUSPEND): BufferedQueueChannel {
    return when (capacity) {
        -2 -> if (onBufferOverflow == OverflowPolicy.SUSPEND) {
            BufferedQueueChannel(ChannelDefaults.DEFAULT_CAPACITY, null)
        } else {
            // With a drop policy, a one-slot conflated channel is used instead of a default-size
            // buffer.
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
            // A zero-size buffer has nothing to drop, so a drop policy turns it into a one-slot
            // channel.
            ConflatedQueueChannel(1, onBufferOverflow, null)
        }
        // onBufferOverflow is ignored here, since an Int.MAX_VALUE buffer is never expected to
        // fill.
        Int.MAX_VALUE -> BufferedQueueChannel(Int.MAX_VALUE, null)
        else -> if (onBufferOverflow == OverflowPolicy.SUSPEND) {
            BufferedQueueChannel(capacity, null)
        } else {
            ConflatedQueueChannel(capacity, onBufferOverflow, null)
        }
    }
}

fun AudioPicker(modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(1678193785)
    val modifierDefaulted = defaults and 1
    var resolvedModifier = modifier
    val dirty = if (modifierDefaulted != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (impl.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    // Skips only when the modifier is known to be unchanged and the composer allows skipping.
    if ((dirty and 0xb) == 2 && impl.isSkipping()) {
        impl.skipToGroupEnd()
    } else {
        if (modifierDefaulted != 0) {
            resolvedModifier = EmptyModifier.INSTANCE
        }
        // LocalContext must be an Activity here; any other Context throws ClassCastException on
        // the cast.
        val activity = impl.consume(AndroidLocals.localContext) as Activity
        val owner = BackDispatcherOwners.current(impl)
        val backDispatcher = owner?.getOnBackPressedDispatcher()
        impl.startReplaceableGroup(-309509631)
        var rememberedTitle = impl.rememberedValue()
        val empty = ComposerEmpty.VALUE
        if (rememberedTitle === empty) {
            rememberedTitle = StateFactory.mutableStateOf(null)
            impl.updateRememberedValue(rememberedTitle)
        }
        val titleState = rememberedTitle as MutableValue
        var rememberedCategory = ComposerSteps.nextRememberedValue(impl, false, -309509545)
        if (rememberedCategory === empty) {
            rememberedCategory = StateFactory.mutableStateOf(null)
            impl.updateRememberedValue(rememberedCategory)
        }
        val selectedCategory = rememberedCategory as MutableValue
        var rememberedCategories = ComposerSteps.nextRememberedValue(impl, false, -309509463)
        // Built only on the first composition; later recompositions reuse the remembered list and
        // skip the asset scan.
        if (rememberedCategories === empty) {
            // One category per type, filled with the audio files bundled in its asset folder
            val types = AudioCategoryType.values()
            val categories = ArrayList<AudioCategory>(types.size)
            for (type in types) {
                val path = type.getPath()
                // AssetManager.list returns null for an unreadable path, which leaves that
                // category with no assets.
                val files = activity.assets.list(path)
                val assets: List<AudioAsset>
                if (files != null) {
                    val fileAssets = ArrayList<AudioAsset>(files.size)
                    assets = fileAssets
                    for (file in files) {
                        val assetPath = path + "/" + file
                        // For example, "rain_drops.mp3" becomes "rain drops". A name with no dot
                        // is kept whole before underscores are replaced.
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
        var rememberedPreview = ComposerSteps.nextRememberedValue(impl, false, -309509314)
        if (rememberedPreview === empty) {
            rememberedPreview = StateFactory.mutableStateOf(null)
            impl.updateRememberedValue(rememberedPreview)
        }
        val previewAsset = rememberedPreview as MutableValue
        var rememberedPlayer = ComposerSteps.nextRememberedValue(impl, false, -309509229)
        if (rememberedPlayer === empty) {
            // Created once and remembered, so recomposition never builds a second player.
            val builtPlayer = AudioPlayerBuilder(activity).build()
            rememberedPlayer = builtPlayer
            builtPlayer.setPlayWhenReady(true)
            builtPlayer.setRepeatMode(1)
            impl.updateRememberedValue(rememberedPlayer)
        }
        val player = rememberedPlayer as AudioPlayer
        impl.end(false)
        // Each effect restarts whenever its key changes, cancelling the run for the previous
        // category or preview asset.
        Effects.launchedEffect(selectedCategory.getValue(), CategoryChangeEffect(activity, selectedCategory, titleState, null), impl)
        Effects.launchedEffect(previewAsset.getValue(), PreviewAudioEffect(player, previewAsset, null), impl)
        // Keyed on Unit, so it is set up once and disposed only when AudioPicker leaves the
        // composition.
        Effects.disposableEffect(Unit, PlayerDisposer(player, 0), impl)
        PanelComponents.backHandler(false, PickerBackAction(9, activity, selectedCategory), impl, 0, 1)
        val background = AppTheme.colors(impl).getBackgroundColor()
        Scaffolds.scaffold(
            resolvedModifier, null,
            ComposableLambdas.composableLambda(impl, 109611860, PickerTopBar(21, titleState, backDispatcher)),
            null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, background, 0L,
            ComposableLambdas.composableLambda(
                impl, -474702469, PickerBody(7, categories, selectedCategory, previewAsset, activity)
            ),
            impl, (dirty and 0xe) or 0x180, 12582912, 98298
        )
    }
    val scope = impl.endRestartGroup()
    scope?.updateBlock = AudioPickerRestartLambda(resolvedModifier, changed, defaults)
}

fun StyleTabs(
    modifier: Modifier?,
    enabled: Boolean,
    style: CaptionStyle2,
    onStyleChanged: (CaptionStyle2) -> Unit,
    onTabClick: () -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(-765254123)
    val resolvedModifier = if ((defaults and 1) != 0) EmptyModifier.INSTANCE else modifier
    // The panel takes 54% of the screen height minus 40 dp; an 800 dp screen gives 392.
    val panelHeight = (impl.consume(AndroidLocals.localConfiguration) as Configuration).screenHeightDp * 0.54 - 40
    val noItems = emptyList<Any>()
    val enabledBits = (changed shr 3) and 0xe
    val tabState = StyleStates.rememberTabState(enabled, style, noItems, impl, enabledBits or 0x1c0)
    val previewState = StyleStates.rememberPreviewState(enabled, style, impl, enabledBits or 0x40)
    val pickerState = StyleStates.rememberPickerState(null, impl, 1)
    val swatchState = StyleStates.rememberSwatchState(null, impl, 1)
    val sliderState = StyleStates.rememberSliderState(null, impl, 1)
    Effects.launchedEffect(
        style, StyleSyncEffect(tabState, style, previewState, pickerState, swatchState, sliderState, null), impl
    )
    // The overlay is shown only while a tab other than None is selected.
    val showOverlay = tabState.getSelectedTab() != StyleTabType.None
    val boxModifier = androidx.compose.foundation.layout.d.b(resolvedModifier, panelHeight.toFloat())
    impl.startReplaceableGroup(733328855)
    val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false, impl)
    impl.startReplaceableGroup(-1323940314)
    val keyHash = impl.compoundKeyHash
    val localMap = impl.currentCompositionLocalMap()
    val factory = ComposeUiNodes.nodeConstructor
    val content = androidx.compose.ui.layout.a.i(boxModifier)
    if (impl.applier !is NodeApplier) {
        ComposeErrors.invalidApplier()
    }
    impl.startReusableNode()
    if (impl.inserting) {
        impl.createNode(factory)
    } else {
        impl.useNode()
    }
    Updaters.set(impl, measurePolicy, ComposeUiNodes.setMeasurePolicy)
    Updaters.set(impl, localMap, ComposeUiNodes.setCompositionLocals)
    val keyHashSetter = ComposeUiNodes.setCompositeKeyHash
    if (impl.inserting || impl.rememberedValue() != keyHash) {
        ComposeSupport.updateCompositeKeyHash(keyHash, impl, keyHash, keyHashSetter)
    }
    ComposeSupport.invokeMaterialized(0, content, SkippableUpdater(impl), impl, 2058660585)
    val fillModifier: FillElement = androidx.compose.foundation.layout.d.c
    StyleStates.stylePanel(
        fillModifier, StylePanelMode.DEFAULT, tabState, previewState, pickerState, swatchState, sliderState, null,
        StyleChangeCallback(26, onStyleChanged, tabState), null, onTabClick, impl, 12582966, (changed shr 12) and 0xe,
        512
    )
    impl.startReplaceableGroup(-1140360083)
    // Emitted after the panel inside the same Box, so it is drawn above it.
    if (showOverlay) {
        PanelComponents.styleOverlay(
            resolvedModifier, true, false, StyleOverlayDismiss(tabState, 0), tabState.getOverlayState(),
            StyleOverlayContent(tabState, previewState, pickerState, swatchState, sliderState, onStyleChanged), impl,
            changed and 0xe, 4
        )
    }
    ComposeSupport.endNodeGroups(impl, false, false, true, false)
    impl.end(false)
    val scope = impl.endRestartGroup()
    scope?.updateBlock = StyleTabsRestartLambda(resolvedModifier, enabled, style, onStyleChanged, onTabClick, changed, defaults)
}

fun errorDetails(e: Throwable): List<Any?> {
    // Always returns three values: code, message and details for a coded exception; otherwise
    // class name, toString, and cause with stack trace.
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

fun applyTextStyle(context: Context, clip: PagStyledTextClip) {
    val editableIndices = clip.pagFile.getEditableIndices(3)
    for (i in editableIndices.indices) {
        val textData = clip.pagFile.getTextData(editableIndices[i])
        var text = clip.text
        // Empty clip text is replaced by a placeholder: the title one for TitleClip, the artist
        // one for every other clip.
        if (text.isEmpty()) {
            text = context.getString(
                if (clip is TitleClip) R.string.tedit_ai_title_placeholder else R.string.tedit_artist_text_placeholder
            )
        }
        textData.text = text
        // Only the first editable layer takes the fill color
        if (i == 0) {
            textData.fillColor = clip.style.fillColor
        }
        // The stroke settings go to every editable layer, unlike the fill color.
        textData.applyStroke = clip.style.applyStroke
        textData.strokeColor = clip.style.strokeColor
        textData.strokeWidth = clip.style.strokeWidth.toFloat()
        // The edited text data takes effect only once it is written back through replaceText.
        clip.pagFile.replaceText(editableIndices[i], textData)
    }
}

suspend fun awaitTask(task: GmsTask): Any? {
    if (task.isComplete()) {
        // The exception is checked before the cancel flag, so a failed task always rethrows its
        // own exception.
        val exception = task.getException()
        if (exception != null) {
            throw exception
        }
        if (task.canceled) {
            throw CancellationException("Task $task was cancelled normally.")
        }
        return task.getResult()
    }
    // The slow path suspends until the task's completion listener resumes the intercepted
    // continuation.
    return suspendCoroutineUninterceptedOrReturn { frame ->
        val continuation = TaskContinuation(1, frame.intercepted())
        // Cancellability is set up before the listener is added, so a completion that arrives at
        // once still finds the continuation ready.
        continuation.initCancellability()
        // The direct executor runs the listener on whichever thread completes the task; the
        // intercepted continuation then dispatches it.
        task.addOnCompleteListener(DirectExecutors.DIRECT, TaskCompletionListener(1, continuation))
        continuation.getResult()
    }
}

// Builds a two-level Huffman lookup table: a root table of 2^rootBits entries followed by sub-tables
fun buildHuffmanTable(table: IntArray, codeLengths: IntArray, tableOffset: Int, rootBits: Int, numSymbols: Int) {
    // Ends up holding the symbols with nonzero length, sorted by code length and then by symbol
    // index.
    val sorted = IntArray(numSymbols)
    val count = IntArray(16)
    val offset = IntArray(16)
    var symbol = 0
    for (i in 0 until numSymbols) {
        count[codeLengths[i]]++
    }
    // offset[len] is where codes of that length start in sorted. For example, counts of 1 at
    // length 1 and 2 at length 2 give offset[2] = 1 and offset[3] = 3.
    offset[1] = 0
    for (len in 1 until 15) {
        offset[len + 1] = offset[len] + count[len]
    }
    for (i in 0 until numSymbols) {
        val len = codeLengths[i]
        if (len != 0) {
            // The post-increment leaves offset[len] at the end of its run, so offset[15] ends up
            // as the number of symbols with a nonzero length.
            sorted[offset[len]++] = i
        }
    }
    // Starts as the root table size; in the second phase it becomes the size of the current
    // sub-table.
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
    var key = 0
    var len = 1
    while (len <= rootBits) {
        while (count[len] > 0) {
            val base = tableOffset + key
            // An entry packs the code length above bit 16 and the symbol in the low 16 bits.
            val code = (len shl 16) or sorted[symbol]
            symbol++
            var end = tableSize
            // The code is repeated every 2^len slots, so every index whose low len bits equal key
            // finds it. With rootBits 8 and len 3, that is 32 copies spaced 8 apart.
            do {
                end -= rootStep
                table[base + end] = code
            } while (end > 0)
            // key holds the code bit-reversed. These steps increment the reversed value: clear the
            // run of top set bits and set the next bit below it. For len 3, key 0b100 becomes
            // 0b010.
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
    // Only the low rootBits of key select a root slot; the higher bits index into a sub-table.
    val mask = tableSize - 1
    len = rootBits + 1
    // -1 never equals a masked key, so the first long code always opens a sub-table.
    var low = -1
    var currentTable = tableOffset
    while (len <= 15) {
        while (count[len] > 0) {
            val lowBits = key and mask
            if (lowBits != low) {
                // Sub-tables are laid out back to back. The first one starts right after the root
                // table, and each later one after the previous sub-table.
                currentTable += tableSize
                // Widens the sub-table until the codes of the lengths seen so far fill it; left is
                // the number of free slots at depth bits.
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
                // The root slot records the total bits (rootBits + subBits) and the sub-table's
                // offset relative to that root slot.
                table[tableOffset + lowBits] = ((subBits + rootBits) shl 16) or (currentTable - tableOffset - lowBits)
            }
            val start = currentTable + (key shr rootBits)
            // Sub-table entries store the length minus rootBits, the bits still left to consume
            // after the root lookup.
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

fun checkProvidesNonNull(instance: Any?) {
    if (instance == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

fun PAGFile.toStyleTemplate(): PagStyleTemplate {
    val editableIndices = getEditableIndices(3)
    // Only the first editable layer is read. With no editable layer or no text data, the default
    // template is returned.
    val index = editableIndices.firstOrNull()
    if (index != null) {
        val textData = getTextData(index) ?: return StyleTemplates.defaultTemplate()
        // The stroke width is truncated to an Int here, while applyTextStyle widens it back to a
        // Float.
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

fun Canvas.drawTextLayout(textLayout: StaticLayout) {
    textLayout.draw(this)
}

fun intsEqual(first: Int, second: Int): Boolean {
    return first == second
}

fun FusibleFlow.openChannel(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: OverflowPolicy = OverflowPolicy.SUSPEND
): FusedFlow {
    return fuse(context, capacity, onBufferOverflow)
}

// Subscribes directly when the source can produce its single value synchronously
fun trySubscribeScalar(source: SourcePublisher, subscriber: ItemSubscriber, mapper: MapperFunction): Boolean {
    if (source is Callable<*>) {
        val value: Any?
        try {
            value = source.call()
        } catch (e: Throwable) {
            // Fatal errors are rethrown; any other failure goes to the subscriber as onError.
            FatalErrors.throwIfFatal(e)
            EmptySubscriptions.error(e, subscriber)
            return true
        }
        // A null value from the callable means an empty source, so the subscriber only gets
        // onComplete.
        if (value == null) {
            EmptySubscriptions.complete(subscriber)
            return true
        }
        val publisher: ItemPublisher
        try {
            val mapped = mapper.apply(value)
            NullChecks.requireNonNull(mapped, "The mapper returned a null Publisher")
            publisher = mapped as ItemPublisher
        } catch (e: Throwable) {
            FatalErrors.throwIfFatal(e)
            EmptySubscriptions.error(e, subscriber)
            return true
        }
        // A callable inner publisher is read at once and its item emitted through a scalar
        // subscription, rather than subscribed to.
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
