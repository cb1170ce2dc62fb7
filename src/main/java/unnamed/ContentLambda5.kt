/*
 * Composable function object with two behaviors chosen by its constructor. The first builds a
 * horizontally scrolling, clipped box whose content is BoxContentLambda. The second forwards its
 * arguments to Composables.valueControl. target, firstFunction and secondFunction hold different
 * kinds of value per variant and are cast back in render. invoke only delegates to render.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.clipToBounds
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

class ContentLambda5 : Lambda<Unit>, Function2<UiComposer, Int, Unit> {
    val variant: Int
    val amount: Float
    val target: Any
    val firstFunction: Function<*>
    val flags: Int
    val secondFunction: Function<*>

    /**
     * Variant 0: target is the content, firstFunction the overlay and secondFunction boxContent,
     * all handed on to BoxContentLambda.
     */
    constructor(
        amount: Float,
        content: Function2<*, *, *>,
        overlay: Function2<*, *, *>,
        flags: Int,
        boxContent: Function3<*, *, *, *>,
    ) : super(2) {
        this.variant = 0
        this.amount = amount
        this.target = content
        this.firstFunction = overlay
        this.flags = flags
        this.secondFunction = boxContent
    }

    /**
     * Variant 1: target is the modifier, firstFunction the action and secondFunction onValue, in
     * valueControl's parameter order.
     */
    constructor(
        modifier: UiModifier,
        amount: Float,
        action: Function0<*>,
        onValue: Function1<*, *>,
        flags: Int,
    ) : super(2) {
        this.variant = 1
        this.target = modifier
        this.amount = amount
        this.firstFunction = action
        this.secondFunction = onValue
        this.flags = flags
    }

    fun render(
        composer: UiComposer,
        changed: Int,
    ) {
        when (variant) {
            0 -> {
                // When the masked change bits equal 2 and the composer is skipping, the whole
                // group is skipped.
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val scrollState = (@Composable { rememberScrollState() } as (Composer, Int) -> ScrollState)(composer, 0)
                val impl = composer as UiComposerImpl
                // The composition-scoped coroutine scope is created only while the slot holds
                // ComposerConstants.EMPTY, so it survives recomposition; its ScopeCanceller
                // wrapper is what is stored.
                var remembered = GroupHelpers.startAndRemember(impl, 773894976, -492369756)
                val empty = ComposerConstants.EMPTY
                if (remembered === empty) {
                    val scope = CoroutineScopes.createCompositionScope(EmptyCoroutineContext, impl)
                    val canceller = ScopeCanceller(scope)
                    impl.updateRememberedValue(canceller)
                    remembered = canceller
                }
                // Both end(false) calls must stay paired with the groups startAndRemember opened,
                // or the composer's group structure is unbalanced.
                impl.end(false)
                val coroutineScope = (remembered as ScopeCanceller).coroutineScope
                impl.end(false)
                impl.startReplaceableGroup(511388516)
                // The ScrollController is rebuilt when the scroll state or scope differs from the
                // previous composition and reused otherwise.
                val invalid = impl.changed(scrollState) or impl.changed(coroutineScope)
                var controller = impl.rememberedValue()
                if (invalid || controller === empty) {
                    controller = ScrollController(scrollState, coroutineScope)
                    impl.updateRememberedValue(controller)
                }
                impl.end(false)
                val scrollController = controller as ScrollController
                // The modifier fills the width, wraps its content, scrolls horizontally with the
                // remembered state, adds semantics and clips to bounds, so wider content scrolls
                // instead of drawing outside.
                ConstrainedBox.render(
                    SemanticsModifiers.semantics(
                            androidx.compose.ui.Modifier.fillMaxWidth().wrapContentSize(Alignments.WRAP_ALIGNMENT).horizontalScroll(scrollState),
                            false,
                            EmptySemanticsBlock.INSTANCE,
                        ).clipToBounds(),
                    BoxContentLambda(
                        amount,
                        target as Function2<*, *, *>,
                        firstFunction as Function2<*, *, *>,
                        scrollController,
                        flags,
                        secondFunction as Function3<*, *, *, *>,
                    ),
                    impl,
                    0,
                    0,
                )
            }
            else -> {
                Composables.valueControl(
                    target as UiModifier,
                    amount,
                    firstFunction as Function0<*>,
                    secondFunction as Function1<*, *>,
                    composer,
                    ComposeFlags.updateChangedFlags(1 or flags),
                )
            }
        }
    }

    override fun invoke(
        composer: UiComposer,
        changed: Int,
    ) {
        render(composer, changed)
    }
}
