package unnamed

import androidx.compose.runtime.MutableState

class CollectFlagLambda(val scope: g82, val visibleState: MutableState<Any?><Boolean>, val callback: EventEmitter) {
    suspend operator fun invoke(owner: ReadyFlagOwner, offset: ml7) {
        // The offset update is launched before waiting, so it runs while readiness is still
        // pending.
        ComposeUiKt.launchCoroutine(scope, null, null, OffsetUpdateBlock(visibleState, offset.a, callback, null), 3)
        val ready = owner.awaitReady()
        ComposeUiKt.launchCoroutine(scope, null, null, ConsumeValueLambda(visibleState, ready, callback, null), 3)
    }
}
