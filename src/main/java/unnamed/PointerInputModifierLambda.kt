package unnamed

import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import kotlin.coroutines.EmptyCoroutineContext

/** Composed modifier that adds a suspending pointer input while [enabled] is set. */
class PointerInputModifierLambda(
    private val threshold: Float,
    private val key1: GestureTarget,
    private val key2: EventEmitter,
    private val onDrag: DragHandlerState,
    private val onDragStart: DragHandlerState,
    private val onDragEnd: HandlerState,
    private val enabled: Boolean,
    private val consumeDown: Boolean,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        var result = modifier
        val composerImpl = composer as ComposerImpl
        // The end(false) below closes this group on both paths, so the groups stay balanced
        // whether or not enabled is set.
        composerImpl.startReplaceableGroup(1945228890)
        if (enabled) {
            // Remembered coroutine scope, created on first composition
            var remembered = ComposerGroups.rememberedInGroups(composerImpl, 773894976, -492369756)
            // EMPTY means nothing is remembered yet; the scope is created once and stored, so
            // later recompositions reuse it.
            if (remembered === ComposerMarkers.EMPTY) {
                val scopeContext = CoroutineScopes.createCompositionScope(EmptyCoroutineContext, composerImpl)
                val holder = CompositionScopeHolder(scopeContext)
                composerImpl.updateRememberedValue(holder)
                remembered = holder
            }
            composerImpl.end(false)
            val coroutineScope = (remembered as CompositionScopeHolder).scope
            composerImpl.end(false)
            // These keys decide when the pointer input block restarts; the drag handlers are not
            // among them.
            val keys = arrayOf<Any?>(key1, key2, threshold, consumeDown)
            val block = PollingFlow(consumeDown, threshold, onDrag, onDragStart, coroutineScope, key1, onDragEnd, null)
            val pointerInputValue = PointerInputDefaults.DEFAULT
            result = result.then(SuspendPointerInputElement(null, null, keys, block, 3))
        }
        composerImpl.end(false)
        return result
    }
}
