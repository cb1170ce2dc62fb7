/*
 * Composable body that builds a clickable surface and emits a Box layout node around content.
 * Unless it skips, it chains the minimum interactive size onto modifier, applies shape, border,
 * elevation and a background colour tinted by the current elevation overlay, and adds click
 * handling with a ripple indication. The node is then created or reused, updated with its measure
 * policy, locals and key hash, and closed together with the groups opened around it.
 */
package unnamed

import androidx.compose.material.MinimumInteractiveModifier
import kotlin.jvm.internal.Lambda

/**
 * Content of a clickable surface: a box with the minimum interactive size,
 * the surface background and border, and click handling.
 */
class InteractiveBoxLambda(
    @JvmField val modifier: UiModifier,
    @JvmField val shape: SurfaceShape,
    @JvmField val color: Long,
    @JvmField val absoluteElevation: Float,
    @JvmField val border: BorderSpec?,
    @JvmField val elevation: Float,
    @JvmField val interactionSource: InteractionSourceState?,
    @JvmField val enabled: Boolean,
    @JvmField val onClick: () -> Unit,
    @JvmField val content: (Any?, Any?) -> Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerApi
        // When the flag test holds and the composer reports it is skipping, the whole body is
        // skipped and nothing is emitted.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposerRuntime).isSkipping()) {
            (composer as ComposerRuntime).skipToGroupEnd()
        } else {
            val minimumSize = MinimumInteractiveModifier.b
            val sizedModifier = modifier.chain(minimumSize)
            val runtime = composer as ComposerRuntime
            // The elevation overlay is read from the composition locals before the surface colour
            // is computed from color and absoluteElevation.
            val overlay = runtime.consume(ElevationOverlayLocals.localOverlay) as ElevationTint
            // The surface modifier is built inside this call, so the click handling wraps the
            // already sized, shaped and coloured modifier.
            val clickableModifier = androidx.compose.foundation.a.i(
                ComposeUtils.surface(
                    sizedModifier,
                    shape,
                    ComposeUtils.surfaceColorAtElevation(color, overlay, absoluteElevation, runtime),
                    border,
                    elevation
                ),
                interactionSource,
                RippleFactory.createIndication(false, 0.0f, 0L, runtime, 0, 7),
                enabled,
                null,
                onClick,
                24
            )
            // Two replaceable groups are opened here and closed by the endGroup calls at the end,
            // so their nesting order must stay the same.
            runtime.startReplaceableGroup(733328855)
            val measurePolicy = BoxLayout.boxMeasurePolicy(Alignments.topStart, true, runtime)
            runtime.startReplaceableGroup(-1323940314)
            // The key hash and local map are captured before the node is created so that both can
            // be written onto the node.
            val keyHash = runtime.compoundKeyHash
            val localMap = runtime.currentLocalMap()
            val factory = NodeSetters.nodeFactory
            val skippableContent = androidx.compose.ui.layout.a.i(clickableModifier)
            // Emitting a layout node needs a TreeApplier. With any other applier, invalidApplier
            // is called and the method throws.
            if (runtime.applier !is TreeApplier) {
                RuntimeChecks.invalidApplier()
                throw NullPointerException()
            }
            runtime.startReusableNode()
            // While inserting, a new node is created from the factory; otherwise the existing node
            // is reused.
            if (runtime.inserting) {
                runtime.createNode(factory)
            } else {
                runtime.useNode()
            }
            NodeUpdater.set(runtime, measurePolicy, NodeSetters.setMeasurePolicy)
            NodeUpdater.set(runtime, localMap, NodeSetters.setLocalMap)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            // The key hash is written on insertion or when the remembered value differs, so an
            // unchanged node is not updated again.
            if (runtime.inserting || runtime.rememberedValue() != keyHash) {
                ComposeHelpers.applyKeyHash(keyHash, runtime, keyHash, setKeyHash)
            }
            // The modifier-derived content runs first, then content composes the box's children
            // with changed flags 0.
            ComposeHelpers.invokeSkippable(0, skippableContent, UpdaterScope(runtime), runtime, 2058660585)
            content.invoke(runtime, 0)
            // These four calls close the node and the groups opened above, in reverse order of
            // opening.
            runtime.endGroup(false)
            runtime.endGroup(true)
            runtime.endGroup(false)
            runtime.endGroup(false)
        }
        return Unit
    }
}
