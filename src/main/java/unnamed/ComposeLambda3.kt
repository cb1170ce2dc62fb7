/*
 * Implements one three-argument function object whose behaviour is chosen by caseId, with captured
 * as the single value each case reads. invoke casts its three arguments and dispatches them: cases
 * 0, 1 and 5 go to measureLayout, cases 3, 4, 6 and 7 build modifiers in composeModifier, and
 * cases 9 and 10 update teleprompter highlighting in updateMatchRange. The remaining cases emit
 * Compose content, forward to view-model or activity callbacks, or return a new lambda. Case 6
 * links two paths: composeModifier remembers a MinSizeState and returns a layout modifier over a
 * new instance with caseId 5, whose measure pass reads that same state's minSize. Every startGroup
 * in the composer cases needs a matching end in the same order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import android.content.DialogInterface
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import com.rennovel.teleprompter.bi.ToolboxTeleprompterSettings
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.rennovel.vlogger.android.activity.VideoPlayerActivity
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange
import androidx.compose.foundation.layout.ColumnScope

/**
 * Arity-3 lambda shared by several call sites; [caseId] selects the body and [captured] holds the
 * captured value.
 */
class ComposeLambda3(@JvmField val captured: Any?, @JvmField val caseId: Int) :
    Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Composed-modifier factory bodies.
     */
    fun composeModifier(modifier: UiModifier?, composer: UiComposer): UiModifier {
        // Compared by identity against rememberedValue below to detect a slot that has not been
        // filled yet, so each cached value is created on the first pass and reused afterwards
        // unless its keys changed.
        val empty = ComposerSentinels.EMPTY
        when (caseId) {
            3 -> {
                val jv = composer as UiComposerImpl
                jv.startGroup(-1608161351)
                val function = captured as Function1<*, *>?
                jv.startGroup(1157296644)
                val changed = jv.changed(function)
                var remembered = jv.rememberedValue()
                // A new CallbackModifier is built only when the composer reports that the captured
                // function changed or the slot is still empty; otherwise the remembered instance
                // is returned, so equal inputs keep the same modifier object across
                // recompositions.
                if (changed || remembered === empty) {
                    remembered = CallbackModifier(function)
                    jv.updateRememberedValue(remembered)
                }
                // Closes the inner remember group first, then the outer group opened with it; the
                // two end calls must mirror the two startGroup calls, or the composer's group
                // structure is left unbalanced.
                jv.end(false)
                val result = remembered as CallbackModifier
                jv.end(false)
                return result
            }

            4 -> {
                val jv = composer as UiComposerImpl
                jv.startGroup(-1415685722)
                val state = captured as ModifierState?
                jv.startGroup(1157296644)
                val changed = jv.changed(state)
                var remembered = jv.rememberedValue()
                // Same remember pattern as case 3, keyed on the captured ModifierState and
                // producing a StateModifier.
                if (changed || remembered === empty) {
                    remembered = StateModifier(state)
                    jv.updateRememberedValue(remembered)
                }
                jv.end(false)
                val result = remembered as StateModifier
                jv.end(false)
                return result
            }

            6 -> {
                val jv = composer as UiComposerImpl
                jv.startGroup(1582736677)
                // Density, font family resolver and layout direction are read from composition
                // locals on every pass, so changes to them reach the comparisons further down.
                val density = jv.consume(CompositionLocals.density) as ScreenDensity?
                val fontFamilyResolver = jv.consume(CompositionLocals.fontFamilyResolver) as FontFamilyResolver?
                val layoutDirection = jv.consume(CompositionLocals.layoutDirection) as LayoutDir?
                val style = captured as TextStyleSpec?
                jv.startGroup(511388516)
                // The resolved style is recomputed only when the captured style or the layout
                // direction changed; using or rather than || makes both changed() calls run, so
                // both keys are checked and stored on every pass.
                val styleChanged = jv.changed(style) or jv.changed(layoutDirection)
                var resolvedValue = jv.rememberedValue()
                if (styleChanged || resolvedValue === empty) {
                    resolvedValue = TextStyleResolver.resolveDefaults(style, layoutDirection)
                    jv.updateRememberedValue(resolvedValue)
                }
                jv.end(false)
                val resolvedStyle = resolvedValue as TextStyleSpec
                jv.startGroup(511388516)
                val fontChanged = jv.changed(fontFamilyResolver) or jv.changed(resolvedStyle)
                var typefaceValue = jv.rememberedValue()
                if (fontChanged || typefaceValue === empty) {
                    val spanStyle = resolvedStyle.spanStyle
                    val fontFamily = spanStyle.fontFamily
                    // Missing font attributes fall back to FontWeightSpec.NORMAL, a style value of
                    // 0 and a synthesis value of 1 before the resolver is asked for an observable
                    // typeface.
                    val fontWeight = spanStyle.fontWeight ?: FontWeightSpec.NORMAL
                    val fontStyle = spanStyle.fontStyle
                    val fontStyleValue = fontStyle?.value ?: 0
                    val fontSynthesis = spanStyle.fontSynthesis
                    val fontSynthesisValue = fontSynthesis?.value ?: 1
                    typefaceValue = (fontFamilyResolver as FontFamilyResolverImpl)
                        .resolve(fontFamily, fontWeight, fontStyleValue, fontSynthesisValue)
                    jv.updateRememberedValue(typefaceValue)
                }
                jv.end(false)
                val typeface = typefaceValue as ObservableValue
                // This cache has no keys: it is created once for this call site, seeded from the
                // captured style and the first typeface, and afterwards mutated in place rather
                // than replaced.
                jv.startGroup(-492369756)
                var cacheValue = jv.rememberedValue()
                if (cacheValue === empty) {
                    val initialTypeface = typeface.getValue()
                    val newCache = MinSizeState()
                    cacheValue = newCache
                    newCache.layoutDirection = layoutDirection
                    newCache.density = density
                    newCache.fontFamilyResolver = fontFamilyResolver
                    newCache.style = style
                    newCache.typeface = initialTypeface
                    newCache.minSize = TextSizeMeasurer.computeMinSize(style, density, fontFamilyResolver)
                    jv.updateRememberedValue(cacheValue)
                }
                jv.end(false)
                val cache = cacheValue as MinSizeState
                val value = typeface.getValue()
                // Recompute the minimum size when any input changed
                if (layoutDirection !== cache.layoutDirection || density != cache.density ||
                    fontFamilyResolver != cache.fontFamilyResolver || resolvedStyle != cache.style ||
                    value != cache.typeface
                ) {
                    // The cached inputs are overwritten before minSize is recomputed, so the next
                    // pass compares against the values just used; when nothing differs, the
                    // earlier minSize is kept and no text is measured again.
                    cache.layoutDirection = layoutDirection
                    cache.density = density
                    cache.fontFamilyResolver = fontFamilyResolver
                    cache.style = resolvedStyle
                    cache.typeface = value
                    cache.minSize = TextSizeMeasurer.computeMinSize(resolvedStyle, density, fontFamilyResolver)
                }
                // The layout modifier wraps a new instance with caseId 5 that captures this same
                // cache; invoke routes case 5 to the last branch of measureLayout, which reads
                // cache.minSize during measurement.
                val result = ModifierCompanion.INSTANCE.layout(ComposeLambda3(cache, 5))
                jv.end(false)
                return result
            }

            else -> {
                // From invoke, this branch is reached only with caseId 7.
                val jv = composer as UiComposerImpl
                jv.startGroup(1980580247)
                val density = jv.consume(CompositionLocals.density) as ScreenDensity?
                jv.startGroup(-492369756)
                var sizeValue = jv.rememberedValue()
                // The size state starts as PackedSize(0L) and is created only once, so its
                // identity stays stable; this matters because it is also a key of the callback
                // remembered below.
                if (sizeValue === empty) {
                    sizeValue = StateFactory.createState(PackedSize(0L))
                    jv.updateRememberedValue(sizeValue)
                }
                jv.end(false)
                val sizeState = sizeValue as MutableValue
                val source = captured as SizeSource?
                val sizeLambda = ValueLambda(5, source, sizeState)
                jv.startGroup(-233457119)
                val changed = jv.changed(sizeState) or jv.changed(density)
                var callbackValue = jv.rememberedValue()
                if (changed || callbackValue === empty) {
                    callbackValue = DensityLambda(density, sizeState, 1)
                    jv.updateRememberedValue(callbackValue)
                }
                val callback = callbackValue as Function1<*, *>
                jv.end(false)
                val modifierKey = ModifierKeys.KEY
                // Both lambdas reach ComposedModifiers.composed through a single PairLambda
                // factory with a no-op inspector, applied on top of the incoming modifier.
                val factory = PairLambda(2, sizeLambda, callback)
                val result = ComposedModifiers.composed(modifier, InspectorInfos.NO_OP, factory)
                jv.end(false)
                return result
            }
        }
    }

    /**
     * Applies a new match to a teleprompter service's dialog: caseId 9 casts captured to
     * HoverTeleprompterService and any other caseId casts it to NonAITeleprompterService, and both
     * branches then run the same steps.
     */
    fun updateMatchRange(charStart: Int, charEnd: Int, range: IntRange) {
        when (caseId) {
            9 -> {
                val service = captured as HoverTeleprompterService
                val stableMarker = HoverTeleprompterService.stableMarker
                // While the service's match state is locked, the call does nothing, so neither the
                // highlight nor the stored match moves.
                if (!service.matchState().locked) {
                    // A null dialog raises UninitializedPropertyAccessException here, before any
                    // state is changed, so a match that arrives before the dialog is set fails
                    // instead of being recorded.
                    val dialog = service.dialog
                        ?: throw UninitializedPropertyAccessException(
                            "lateinit property dialog has not been initialized"
                        )
                    // Highlight the current position in the dialog text.
                    dialog.currentPosition = charStart
                    val highlighter = dialog.highlighter
                    // The binding must be a TeleprompterDialogBinding, or the cast fails; the
                    // highlighter gets the full script text, the new start offset and the
                    // tvContent view.
                    val content: TextView = (dialog.binding as TeleprompterDialogBinding).tvContent
                    highlighter.highlight(dialog.scriptText, charStart, content)

                    // Remember the latest match.
                    val state = service.matchState()
                    // The match fields are written after highlighting, so they describe the
                    // position that was just drawn.
                    state.matchStart = charStart
                    state.matchEnd = charEnd
                    state.startMatchRange = range
                }
            }

            else -> {
                val service = captured as NonAITeleprompterService
                val stableMarker = NonAITeleprompterService.stableMarker
                // Mirrors the case 9 branch for NonAITeleprompterService, including the lock check
                // and the exception for an uninitialized dialog.
                if (!service.matchState().locked) {
                    val dialog = service.dialog
                        ?: throw UninitializedPropertyAccessException(
                            "lateinit property dialog has not been initialized"
                        )
                    dialog.currentPosition = charStart
                    val highlighter = dialog.highlighter
                    val content: TextView = (dialog.binding as TeleprompterDialogBinding).tvContent
                    highlighter.highlight(dialog.scriptText, charStart, content)
                    val state = service.matchState()
                    state.matchStart = charStart
                    state.matchEnd = charEnd
                    state.startMatchRange = range
                }
            }
        }
    }

    /**
     * caseId 0 and 1 have their own branches; every other caseId, which from invoke means only 5,
     * falls to the minimum-size branch.
     */
    fun measureLayout(scope: LayoutMeasureScope, measurable: LayoutMeasurable, constraints: Long): LayoutResult {
        when (caseId) {
            0 -> {
                val placeable = measurable.measure(constraints)
                // Reports the placeable's own size and places it through AnchoredPlacementLambda
                // with the captured PlacementAnchor, so this branch never changes the child's
                // measured size.
                return LayoutMeasureScope.layout(
                    scope,
                    placeable.width,
                    placeable.height,
                    AnchoredPlacementLambda(1, placeable, captured as PlacementAnchor?)
                )
            }

            1 -> {
                val placeable = measurable.measure(constraints)
                ObjectChecks.verify(captured)
                // The captured callback receives the measured size only during a lookahead pass;
                // in a normal pass the child is measured and placed without notifying it.
                if (scope.isLookingAhead()) {
                    (captured as Function1<Any?, Any?>).invoke(PackedSize(ComposeHelpers.packSize(placeable.width, placeable.height)))
                }
                return LayoutMeasureScope.layout(scope, placeable.width, placeable.height, PlacementLambda(0, placeable))
            }

            else -> {
                val modifierRoot = ModifierCompanion.INSTANCE
                val fillElement = androidx.compose.ui.Modifier.fillMaxWidth()
                modifierRoot.defaultMinSize(Float.NaN.dp, Float.NaN.dp)
                // Packed minimum size: width in the high 32 bits, height in the low 32 bits.
                val minSize = (captured as MinSizeState).minSize
                // Each dimension is clamped into the incoming constraint's range before
                // remeasuring. For example, a minSize width of 200 under minWidth 0 and maxWidth
                // 150 becomes 150, and a height of 48 under minHeight 60 becomes 60.
                val placeable = measurable.measure(
                    LayoutConstraints.copy(
                        constraints,
                        (minSize shr 32).toInt().coerceIn(
                            LayoutConstraints.minWidth(constraints),
                            LayoutConstraints.maxWidth(constraints)
                        ),
                        0,
                        (minSize and 0xffffffffL).toInt().coerceIn(
                            LayoutConstraints.minHeight(constraints),
                            LayoutConstraints.maxHeight(constraints)
                        ),
                        0,
                        10
                    )
                )
                return LayoutMeasureScope.layout(scope, placeable.width, placeable.height, PlacementLambda(7, placeable))
            }
        }
    }

    /**
     * Casts the three untyped arguments according to caseId and returns either Unit or a value
     * from the case; a caseId outside 0 to 16 falls to the last branch, which returns a new lambda
     * instead of running anything.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val b = ModifierCompanion.INSTANCE
        when (caseId) {
            0, 1, 5 -> {
                return measureLayout(p1 as LayoutMeasureScope, p2 as LayoutMeasurable, (p3 as LayoutConstraints).packed)
            }

            2 -> {
                val x = (p1 as Number).toFloat()
                val offset = (p2 as PackedOffset).packed
                val y = (p3 as Number).toFloat()
                // The function is read from the observable on every call, so whichever Function3
                // it holds at that moment receives the call; the offset is rewrapped in
                // PackedOffset.
                val function3 = (captured as ObservableValue).getValue() as Function3<Any?, Any?, Any?, Any?>
                function3.invoke(x, PackedOffset(offset), y)
                return Unit
            }

            // The third argument is only checked to be a Number; composeModifier takes the
            // modifier and the composer and picks its branch from caseId.
            3, 4, 6, 7 -> {
                val modifier = p1 as UiModifier?
                val composer = p2 as UiComposer
                (p3 as Number).toInt()
                return composeModifier(modifier, composer)
            }

            8 -> {
                val dialog = p1 as DialogInterface
                val composer = p2 as UiComposer
                (p3 as Number).toInt()
                // The dialog content is wrapped as a composable lambda over the captured
                // DialogModel and the dialog interface, then rendered inside ThemeWrapper.Wrap.
                val composableLambda = DialogContentLambda(17, captured as DialogModel?, dialog)
                val content = ComposableLambdas.composableLambda(composer, -113695659, composableLambda)
                ThemeWrapper.Wrap(true, content, composer, 54, 0)
                return Unit
            }

            // The arguments arrive as start offset, end offset and range, and are passed on
            // unchanged to updateMatchRange.
            9, 10 -> {
                val x = (p1 as Number).toInt()
                val y = (p2 as Number).toInt()
                val c = p3 as IntRange
                updateMatchRange(x, y, c)
                return Unit
            }

            11 -> {
                val position = (p1 as Number).toInt()
                val range = p2 as IntRange
                val d = (p3 as Number).toInt()
                val viewModel = captured as StandaloneTeleprompterViewModel
                // In auto-scroll mode the position and range are stored on the view model;
                // otherwise only the third argument is posted to positionEvents, and the range is
                // not stored.
                if (viewModel.isAutoScroll()) {
                    viewModel.positionState.setValue(position)
                    viewModel.matchRange = range
                } else {
                    viewModel.positionEvents.post(d)
                }
                // matchCount grows by one on each call while the mode is Matching, whichever
                // branch ran above; nothing is counted when settings is null.
                if (viewModel.modeState.getValue() == TeleprompterMode.Matching) {
                    val settings: ToolboxTeleprompterSettings? = viewModel.settings
                    if (settings != null) {
                        settings.matchCount++
                    }
                }
                return Unit
            }

            12 -> {
                val playbackState = p1 as Boolean
                val sourceText = p2 as String?
                val targetLanguage = p3 as String
                val activity = captured as VideoPlayerActivity
                val stableMarker = VideoPlayerActivity.stableMarker
                // The arguments are reordered for hideVideoWithAnimation: source text and target
                // language come first, and the playback flag comes last.
                activity.hideVideoWithAnimation(sourceText, targetLanguage, playbackState)
                return Unit
            }

            13 -> {
                val styleGroup = p1 as ColumnScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                // The whole row is skipped when the masked flags equal 16 and the composer is
                // skipping. For example, changed 16 gives 16 and 0x51 = 16, while changed 17 gives
                // 17, so the row is composed.
                if ((changed and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    val rowModifier = androidx.compose.ui.Modifier.fillMaxSize().padding(vertical = 12.dp)
                    val alignment = AlignmentDefaults.centerVertically
                    val holder = captured as StyleOptionHolder
                    val jv = composer as UiComposerImpl
                    jv.startGroup(693286680)
                    // The row fills its space with 12dp of vertical padding, starts its children
                    // at the start edge and centers them vertically.
                    val policy = RowPolicies.rowPolicy(Arrangements.START, alignment, jv)
                    jv.startGroup(-1323940314)
                    val keyHash = jv.compoundKeyHash
                    val localMap = jv.currentLocalMap()
                    UiNodeApi.COMPANION.javaClass
                    val nodeFactory = UiNodeSetters.nodeFactory
                    val content = androidx.compose.ui.layout.materializerOf(rowModifier)
                    // The node can only be emitted through a UiApplier; any other applier reports
                    // an error, and the branch ends with an exception.
                    if (jv.applier !is UiApplier) {
                        ComposeRuntimeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    jv.startReusableNode()
                    // On first insertion a new node is created from nodeFactory; on recomposition
                    // the existing node is reused, and only its measure policy, locals and key
                    // hash are updated below.
                    if (jv.inserting) {
                        jv.createNode(nodeFactory)
                    } else {
                        jv.useNode()
                    }
                    ComposeHelpers.setNodeValue(jv, policy, UiNodeSetters.setMeasurePolicy)
                    ComposeHelpers.setNodeValue(jv, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setKeyHash
                    // The key hash is written only when the node is new or the remembered value
                    // differs from the current compound key hash.
                    if (jv.inserting || jv.rememberedValue() != keyHash) {
                        ComposeInlines.updateKeyHash(keyHash, jv, keyHash, setKeyHash)
                    }
                    ComposeInlines.materialize(0, content, ComposerUpdater(jv), jv, 2058660585)
                    val option = holder.selectedOption()
                    // With no selected option, the label falls back to the general_none string.
                    val label = StringResources.string(
                        option?.stringId ?: com.rennovel.blink.android.R.string.general_none, jv
                    )
                    val labelStyle = AppThemeValues.typography(jv).body
                    // The label takes weight 1 in the row, so it fills the width left ahead of the
                    // expand icon.
                    TextComposables.Label(label, RowContentScope.weight(b, 1.0f), 0, 0L, labelStyle, null, null, jv, 0, 108)
                    IconComposables.Icon(
                        PainterResources.painter(com.rennovel.blink.android.R.drawable.ic_expand, jv),
                        null,
                        null,
                        AppThemeValues.colors(jv).iconColor(),
                        jv,
                        56,
                        4
                    )
                    ComposeInlines.endNodes(jv, false, true, false, false)
                }
                return Unit
            }

            14 -> {
                val rowScope = p1 as RowContentScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    val f = 16f
                    // The menu bar gets 16dp of start and top padding and 8dp of end padding, and
                    // its content comes from a MenuLambda over the captured MenuState.
                    MenuBarComposables.MenuBarContent(
                        b.padding(start = f.dp, top = f.dp, end = 8.dp),
                        MenuLambda(captured as MenuState?, 6),
                        composer,
                        0
                    )
                }
                return Unit
            }

            15 -> {
                val menuItem = p1 as MenuItemScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                // If none of the bits in 0xe are set, 4 or 2 is added depending on whether
                // menuItem changed. For example, changed 16 with an unchanged menuItem gives dirty
                // 18, and 18 and 0x5b = 18, so a skipping composer skips the badge.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as UiComposerImpl).changed(menuItem)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x5b) == 18 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else if ((captured as ToggleState).enabled.getValue() as Boolean) {
                    // Reached only while the captured ToggleState is enabled: the badge sits at
                    // itemAlignment on an accent-colored pill with 4dp by 2dp padding and uses
                    // bold caption text.
                    val badgeModifier = menuItem.align(b, AlignmentDefaults.itemAlignment).background(ColorPicks.accentColor(AppThemeValues.colors(composer)), ShapeFactory.pillShape()).padding(4.dp, 2.dp)
                    val badgeStyle = TextStyleSpec.copyDefault(
                        0, 0, 16777211, 0L, 0L, 0L, 0L, null,
                        AppThemeValues.typography(composer).caption, null, FontWeightSpec.BOLD, null
                    )
                    TextComposables.Label("ON", badgeModifier, 0, ColorConstants.BADGE_TEXT, badgeStyle, null, null, composer, 3078, 100)
                }
                return Unit
            }

            16 -> {
                val itemScope = p1 as ListItemScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    // Emits a full-width add button with 4dp padding, whose action is a
                    // ListActionLambda over the captured ListController.
                    SettingsComposables.IconActionButton(
                        b.padding(4.dp).then(androidx.compose.ui.Modifier.fillMaxWidth()),
                        PainterResources.painter(com.rennovel.blink.android.R.drawable.ic_add, composer),
                        true,
                        false,
                        ListActionLambda(captured as ListController?, 4),
                        composer,
                        3526,
                        0
                    )
                }
                return Unit
            }

            else -> {
                val scope = p1 as ScopeHandle?
                val lambda: Lambda<*> = when (caseId) {
                    // caseId 17 returns a ScopedLambda built from the third argument and the
                    // scope; any other caseId returns a DelegateLambda built from the second
                    // argument, and the third argument is not used.
                    17 -> ScopedLambda(13, p3, captured as CapturedTarget?, scope)
                    else -> DelegateLambda(3, captured as DelegateTarget?, p2)
                }
                return lambda
            }
        }
    }
}
