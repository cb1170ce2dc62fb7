/*
 * Composable body that lays out content in a box, then gives the content a text color and body
 * typography. The box's modifier is built from the given alpha. The color follows selected:
 * selectedColor when true, unselectedColor otherwise, kept through rememberUpdatedState. invoke
 * first decides whether it can skip. It then opens groups, creates or reuses the layout node, sets
 * the node's measure policy, local map and key hash, runs the materializer and closes the node
 * groups. These start and end calls must stay paired.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class ColoredBoxContent(
    private val alpha: Float,
    private val colors: TextFieldColorScheme,
    private val selected: Boolean,
    private val content: (UiComposer, Int) -> Unit,
) : (Modifier2, UiComposer, Int) -> Unit {
    override fun invoke(modifier: Modifier2, imageLoader: UiComposer, remember: Int) {
        val z = modifier
        val composer = imageLoader as UiComposerImpl
        // When the caller leaves bits 1 to 3 of the mask empty, they are filled from
        // composer.changed: 4 if the modifier changed, 2 if not.
        val i = if ((remember and 0xE) == 0) {
            remember or (if (composer.changed(z)) 4 else 2)
        } else {
            remember
        }
        // Skips only when the masked bits equal 18 and the composer allows skipping. For example,
        // remember 16 with an unchanged modifier gives 16 or 2 = 18, and 18 and 0x5B = 18.
        if (!((i and 0x5B) != 18) && composer.isSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        val modifier = androidx.compose.ui.draw.a.a(z, alpha)
        val content = content
        composer.startReplaceableGroup(733328855)
        val multiMeasurePolicy = BoxMeasure.rememberMeasurePolicy(
            AlignmentDefaults.defaultAlignment,
            false,
            composer
        )
        composer.startReplaceableGroup(-1323940314)
        val currentCompositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap = composer.currentCompositionLocalMap()
        val getValue = ComposeUiNodeSetters.nodeFactory
        val fillNode2 = androidx.compose.ui.layout.a.i(modifier)
        val fillNode = composer.applier
        // Any applier other than NodeApplier is reported and then ends the call with a
        // NullPointerException.
        if (fillNode !is NodeApplier) {
            AppConfig.reportInvalidApplier()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // A new node is created while inserting; on recomposition the existing node is reused.
        if (composer.inserting) {
            composer.createNode(getValue)
        } else {
            composer.useNode()
        }
        ComposerSetters.setNodeValue(composer, multiMeasurePolicy, ComposeUiNodeSetters.setMeasurePolicy)
        ComposerSetters.setNodeValue(composer, currentCompositionLocalMap, ComposeUiNodeSetters.setLocalMap)
        val invoke = ComposeUiNodeSetters.setKeyHash
        // The key hash is written only on insertion or when the remembered value differs from the
        // current hash.
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            ComposeCacheFactory.updateKeyHash(
                currentCompositeKeyHash,
                composer,
                currentCompositeKeyHash,
                invoke
            )
        }
        val j = SkippableNodeUpdater(composer)
        ComposeCacheFactory.invokeMaterializer(
            0,
            fillNode2,
            j,
            composer,
            2058660585
        )
        val content1 = colors
        composer.startReplaceableGroup(264799724)
        val r2 = if (selected) content1.selectedColor else content1.unselectedColor
        val copy = ComposeStateUtils.rememberUpdatedState(Color(r2), composer)
        composer.end(false)
        ContentStyleProvider.provide(
            (copy.value as Color).value,
            (composer.consume(TypographyLocals.localTypography) as TypographyScheme).bodyStyle,
            null,
            content,
            composer,
            0,
            0x4
        )
        ComposeCacheFactory.endNodeGroups(composer, false, true, false, false)
    }
}
