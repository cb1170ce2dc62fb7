/*
 * One two-argument function object whose tag i selects its job. Tags 0 and 1 treat the arguments
 * as two numbers, launch a coroutine in scope through onOffset and return true. Any other tag
 * treats the arguments as a composer and change flags, and emits UI through content. Tag 2 wraps
 * the stored content in a conditional container. Other tags build a scrollable row of three icon
 * buttons whose click actions are remembered across recompositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class SliderComposableLambda(
    private val scope: Any?,
    private val b: Boolean,
    private val viewModel: Any?,
    private val i: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Same fields as the primary constructor, with the first two arguments swapped for callers
     * that pass the flag first.
     */
    constructor(b: Boolean, scope: Any?, viewModel: Any?, i: Int) : this(scope, b, viewModel, i)

    fun onOffset(p1: Float, p2: Float): Boolean {
        when (i) {
            0 -> {
                // Tag 0 hands both values to PanEditorLambda, the second before the first.
                CoroutineLaunch.launch(scope as CoroutineScope?, null,
                    null, PanEditorLambda(b, viewModel as EditorState?, p2, p1, null), 3);
                return true
            }
            else -> {
                // Tag 1 keeps only one value: with b = true, onOffset(3f, 7f) passes 7f, otherwise
                // it passes 3f.
                val f = if (b) p2 else p1;
                CoroutineLaunch.launch(scope as CoroutineScope?, null,
                    null, DelaySuspendLambda(viewModel as SizeSource?, f, null), 3);
                return true
            }
        }
    }

    fun content(composer: UiComposer?, changed: Int) {
        when (i) {
            2 -> {
                // When changed masked with 0xb equals 2 (for example changed = 2, but not 3) and
                // the composer allows skipping, nothing is emitted on this pass.
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.canSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val body = ComposableLambdas.create(composer, -1218640741,
                    WrappedContentLambda(15, scope as Function3<*, *, *>?, viewModel as ContentSlot?))
                ConditionalContainer.content(b, body, composer, 48, 0)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.canSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The row modifier is the stored modifier, then full width, 16 dp horizontal
                // padding, and horizontal scrolling with a remembered scroll state.
                val modifier = ((scope as Modifier2)
                        .then(androidx.compose.ui.Modifier.fillMaxWidth())).padding(horizontal = 16.dp).horizontalScroll((@Composable { rememberScrollState() } as (Composer, Int) -> ScrollState)(composer, 0))
                val arrangement = Arrangements.spacedBy(19)
                val enabled = b
                val state = viewModel as StateHolder?
                val impl = composer as UiComposerImpl
                // row node holding three icon buttons
                impl.startReplaceableGroup(693286680)
                val policy = RowPolicies.rowPolicy(arrangement, Alignments.rowVertical, impl)
                impl.startReplaceableGroup(-1323940314)
                val keyHash = impl.compoundKeyHash
                val locals = impl.currentCompositionLocalMap()
                val factory = UiNodeOps.factory
                val materialized = androidx.compose.ui.layout.materializerOf(modifier)
                // Nodes can only be emitted into a NodeApplier; with any other applier,
                // composition fails here.
                if (impl.applier !is NodeApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                // A new node is created on first insertion. On recomposition the existing node is
                // reused and only updated.
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Updaters.set(impl, policy, UiNodeOps.setMeasurePolicy)
                Updaters.set(impl, locals, UiNodeOps.setLocalMap)
                val setKeyHash = UiNodeOps.setCompositeKeyHash
                // The key hash is written only on insertion or when the remembered value differs,
                // so an unchanged hash is not rewritten.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    Outlines.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                }
                Outlines.materialize(0, materialized, NodeUpdater(impl), impl, 2058660585)
                impl.startReplaceableGroup(572088287)
                val remembered = impl.rememberedValue()
                val empty = EmptyMarker.value
                // Each click action is built once, with its own id (22, 23 and 24 for the three
                // buttons), while its slot still holds EmptyMarker. After that the remembered
                // value is reused, so each button keeps the same callback.
                val onFirst = (if (remembered === empty) CommonOutlines.rememberAction(22, state, impl) else remembered) as Function0<*>?
                impl.end(false)
                IconButtons.iconButton(onFirst, null, false, null, ToolbarIcons.firstIcon, impl, 24582, 14)
                impl.startReplaceableGroup(572088849)
                val remembered1 = impl.rememberedValue()
                val onSecond = (if (remembered1 === empty) CommonOutlines.rememberAction(23, state, impl) else remembered1) as Function0<*>?
                impl.end(false)
                IconButtons.iconButton(onSecond, null, false, null, ToolbarIcons.secondIcon, impl, 24582, 14)
                impl.startReplaceableGroup(572089453)
                val remembered2 = impl.rememberedValue()
                val onThird = (if (remembered2 === empty) CommonOutlines.rememberAction(24, state, impl) else remembered2) as Function0<*>?
                impl.end(false)
                // Only the third button follows the enabled flag b, and its icon content is built
                // from the same flag.
                IconButtons.iconButton(onThird, null, enabled, null,
                    ComposableLambdas.create(impl, -239044313, ToggleIconLambda(1, enabled)), impl, 24582, 10)
                Outlines.endRow(impl, false, true, false, false)
                return
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Tags 0 and 1 both route to onOffset, which chooses by tag again; the result is the
        // Boolean true.
        if (this.i == 1) {
            return onOffset((p1 as Number).toFloat(), (p2 as Number).toFloat());
        }
        if (this.i == 0) {
            return onOffset((p1 as Number).toFloat(), (p2 as Number).toFloat());
        }
        content(p1 as UiComposer?, (p2 as Number).toInt())
        return Unit
    }
}
