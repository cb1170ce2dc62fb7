/*
 * Renders one of three composable bodies, chosen by kind. Kind 0 provides a LocalContent value
 * around ProvidedContent. Kind 1 draws a field container through FieldDefaults. Kind 2 lays out a
 * full-size clickable box that holds an inner box placed relative to anchor bounds. Each
 * constructor fixes kind and packs its arguments into the shared state, content and action fields,
 * which renderContent casts back according to kind. Compose calls invoke with a composer and
 * changed flags, and each branch first checks those flags to decide whether recomposition can be
 * skipped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.Unit

/**
 * The types held in state, content and action depend on kind. For kind 0 they are LocalContent,
 * Modifier and ContentCallback. For kind 1 they are InteractionSource, FieldColors and Shape. For
 * kind 2 they are the click handler, the anchor bounds state and the box content. A mismatch shows
 * up only as a failed cast in renderContent.
 */
class ComposeContentLambda3 private constructor(
    val kind: Int,
    val state: Any?,
    val content: Any?,
    val enabled: Boolean,
    val expanded: Boolean,
    val action: Any?,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    constructor(
        localContent: LocalContent,
        modifier: Modifier,
        enabled: Boolean,
        callback: ContentCallback,
        expanded: Boolean,
    ) : this(0, localContent, modifier, enabled, expanded, callback)

    constructor(
        enabled: Boolean,
        onClick: Function0<*>,
        anchorBounds: MutableState<IntBounds>,
        expanded: Boolean,
        boxContent: Function2<*, *, *>,
    ) : this(2, onClick, anchorBounds, enabled, expanded, boxContent)

    constructor(
        enabled: Boolean,
        expanded: Boolean,
        interactionSource: InteractionSource,
        colors: FieldColors,
        shape: Shape,
    ) : this(1, interactionSource, colors, enabled, expanded, shape)

    override fun invoke(p1: Composer, p2: Int) {
        renderContent(p1, p2)
    }

    fun renderContent(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                // When the changed flags masked with 0xb equal 2 and the composer reports that it
                // is skipping, the earlier output is kept and no body runs. The other two branches
                // open with the same check.
                if ((changedFlags and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                    return
                }
                // Makes the LocalContent value visible to the ProvidedContent lambda built below,
                // which receives this instance's modifier, enabled flag, callback and expanded
                // flag.
                LocalProviders.provide(
                    ContentLocals.localContent.provides(state as LocalContent),
                    ComposableLambdas.composableLambda(
                        composer,
                        -1338858912,
                        ProvidedContent(
                            content as Modifier,
                            enabled,
                            action as ContentCallback,
                            expanded,
                        ),
                    ),
                    composer,
                    56,
                )
            }

            1 -> {
                if ((changedFlags and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                    return
                }
                // Passes this instance's enabled and expanded flags, interaction source, colors
                // and shape, with two 0f values and fixed trailing integers.
                FieldDefaults.INSTANCE.ContainerBox(
                    enabled,
                    expanded,
                    state as InteractionSource,
                    content as FieldColors,
                    action as Shape,
                    0.0f,
                    0.0f,
                    composer,
                    12582912,
                    96,
                )
            }

            else -> {
                if ((changedFlags and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                    return
                }

                // The popup bounds state is created once with IntBounds.ZERO and stored in the
                // slot. Later recompositions read back the same MutableState, so values set on it
                // persist between compositions.
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(2090075934)
                var boundsValue = composerImpl.rememberedValue()
                val empty = ComposerDefaults.EMPTY
                if (boundsValue === empty) {
                    boundsValue = SnapshotStates.mutableStateOf(IntBounds.ZERO)
                    composerImpl.updateRememberedValue(boundsValue)
                }
                val popupBounds = boundsValue as MutableState<IntBounds>
                composerImpl.end(false)
                val modifierCompanion = ModifierCompanion.INSTANCE
                val fillModifier = androidx.compose.ui.Modifier.fillMaxSize()
                // The draw-behind callback for the outer box is built from anchorBounds on the
                // first composition and reused from the slot afterwards.
                composerImpl.startReplaceableGroup(2090076125)
                val anchorBounds = content as MutableState<IntBounds>
                val cachedAnchorCallback = composerImpl.rememberedValue()
                val anchorCallback = (if (cachedAnchorCallback === empty) {
                    ComposeHelpers.rememberLambda(20, anchorBounds, composerImpl)
                } else {
                    cachedAnchorCallback
                }) as Function1<*, *>
                composerImpl.end(false)
                val anchorModifier = fillModifier.drawBehind(anchorCallback)
                composerImpl.startReplaceableGroup(2090076720)
                val onClick = state as Function0<*>
                // The click callback is rebuilt when onClick differs from the previous composition
                // or when the slot is empty, so a changed handler is picked up.
                val onClickChanged = composerImpl.changed(onClick)
                val cachedClick = composerImpl.rememberedValue()
                val clickCallback = (if (onClickChanged || cachedClick === empty) {
                    CallbackFactory.rememberCallback(
                        15,
                        onClick,
                        composerImpl,
                    )
                } else {
                    cachedClick
                }) as Function0<*>
                composerImpl.end(false)
                val clickableModifier = anchorModifier.clickable(enabled = enabled, onClick = clickCallback)
                val boxContent = action as Function2<*, *, *>
                // Starts the outer box. A measure policy is built for the default alignment, then
                // a layout node is created on first insertion or reused afterwards, and its
                // measure policy, composition locals and key hash are set on it.
                composerImpl.startReplaceableGroup(733328855)
                val defaultAlignment = Alignments.defaultAlignment
                val measurePolicy = BoxLayouts.rememberMeasurePolicy(defaultAlignment, false, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentCompositionLocalMap()
                val nodeFactory = ComposeUiNodes.nodeFactory
                val materializer = androidx.compose.ui.layout.materializerOf(clickableModifier)
                // Layout nodes can only be emitted through a NodeApplier, and any other applier
                // ends in invalidApplier followed by a NullPointerException. This result is reused
                // for the inner box below.
                val validApplier = composerImpl.applier is NodeApplier
                if (!validApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = ComposeUiNodes.setMeasurePolicy
                Updaters.set(composerImpl, measurePolicy, setMeasurePolicy)
                val setLocals = ComposeUiNodes.setLocals
                Updaters.set(composerImpl, localMap, setLocals)
                val setKeyHash = ComposeUiNodes.setKeyHash
                // The key hash is written only when the node is new or when the remembered value
                // differs from keyHash, so an unchanged node skips the update.
                if (composerImpl.inserting || composerImpl.rememberedValue() != Integer.valueOf(keyHash)) {
                    ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }

                ComposeHelpers.materialize(0, materializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                val boxScope = BoxScopeInstance
                // The inner box aligns to expandedAlignment when expanded and to the default
                // alignment otherwise. It gets a background in the theme's background color with a
                // corner radius of 16.
                val backgroundColor = ThemeColors.current(composerImpl).backgroundColor()
                val alignedModifier = boxScope.a(
                    modifierCompanion,
                    if (expanded) Alignments.expandedAlignment else defaultAlignment,
                )
                val anchorRight = (anchorBounds.value as IntBounds).right
                val horizontalBounds = popupBounds.value as IntBounds
                // The horizontal offset is the anchor's right edge minus the popup width, clamped
                // at zero. For anchorRight 300 and popup bounds from 40 to 160, the width is 120,
                // so the offset is 180 before conversion through toDp.
                val offsetX = Dimensions.toDp(
                    (anchorRight - (horizontalBounds.right - horizontalBounds.left)).coerceAtLeast(0),
                    composerImpl,
                )
                val anchorTop = (anchorBounds.value as IntBounds).top
                val verticalBounds = popupBounds.value as IntBounds
                // The vertical offset is the anchor's top minus the popup height minus 24, clamped
                // at zero. An anchorTop of 500 with a popup 200 tall gives 276, while an anchorTop
                // of 100 gives -124, which becomes 0.
                val backgroundModifier = alignedModifier.offset(offsetX.dp, (Dimensions.toDp(
                            (anchorTop - (verticalBounds.bottom - verticalBounds.top) - 24).coerceAtLeast(0),
                            composerImpl,
                        )).dp).background(backgroundColor, CornerShapes.rounded(16))
                composerImpl.startReplaceableGroup(-1276975213)
                // Because `or` does not short-circuit, both changed calls run every time, which
                // keeps the composer's slot reads the same from one composition to the next. The
                // draw lambda holds the expanded flag and the background color, so it is recreated
                // and stored whenever either one changes.
                val drawChanged = composerImpl.changed(expanded) or composerImpl.changed(backgroundColor)
                var cachedDraw = composerImpl.rememberedValue()
                if (drawChanged || cachedDraw === empty) {
                    cachedDraw = PopupDrawLambda(
                        backgroundColor,
                        expanded,
                    )

                    composerImpl.updateRememberedValue(cachedDraw)
                }
                val drawCallback = cachedDraw as Function1<*, *>
                composerImpl.end(false)
                val drawModifier = backgroundModifier.drawBehind(drawCallback)
                composerImpl.startReplaceableGroup(-1276974200)
                // The positioning callback is built from popupBounds only when the slot is empty.
                // Since popupBounds is itself remembered, the same state object reaches it on
                // every composition.
                val cachedPositionCallback = composerImpl.rememberedValue()
                val positionCallback = (
                        if (cachedPositionCallback === empty) {
                            ComposeHelpers.rememberLambda(21, popupBounds, composerImpl)
                        } else {
                            cachedPositionCallback
                        }) as Function1<*, *>
                composerImpl.end(false)
                val positionedModifier = drawModifier.onGloballyPositioned(positionCallback)
                // The inner box repeats the outer box's node setup using positionedModifier and
                // the applier check made earlier.
                composerImpl.startReplaceableGroup(733328855)
                val innerMeasurePolicy = BoxLayouts.rememberMeasurePolicy(defaultAlignment, false, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val innerKeyHash = composerImpl.compoundKeyHash
                val innerLocalMap = composerImpl.currentCompositionLocalMap()
                val innerMaterializer = androidx.compose.ui.layout.materializerOf(positionedModifier)
                if (!validApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                Updaters.set(composerImpl, innerMeasurePolicy, setMeasurePolicy)
                Updaters.set(composerImpl, innerLocalMap, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != Integer.valueOf(innerKeyHash)) {
                    ComposeHelpers.updateKeyHash(innerKeyHash, composerImpl, innerKeyHash, setKeyHash)
                }
                ComposeHelpers.materialize(0, innerMaterializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                // The caller's box content runs inside the inner node. The endNodes and end calls
                // that follow close the nodes and groups opened above, and they must stay matched
                // with them.
                ComposeHelpers.invokeContent(0, boxContent, composerImpl, false, true)
                ComposeHelpers.endNodes(composerImpl, false, false, false, true)
                composerImpl.end(false)
                composerImpl.end(false)
            }
        }
    }
}
