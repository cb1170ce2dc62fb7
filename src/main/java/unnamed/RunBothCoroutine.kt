package unnamed

import kotlinx.coroutines.CoroutineScope

/** Launches both blocks in the given scope and returns the job of the second launch. */
class RunBothCoroutine(
    private val owner: BlockOwner,
    private val state: BlockState,
    private val firstBlock: () -> Unit,
    private val secondBlock: () -> Unit,
) {
    fun run(scope: CoroutineScope): Any? {
        // This job is dropped; only the second launch's result is returned.
        ComposeUiKt.launchCoroutine(scope, null, null, FirstBlockTask(owner, state, firstBlock, null), 3)
        return ComposeUiKt.launchCoroutine(scope, null, null, SecondBlockTask(owner, secondBlock, null), 3)
    }
}
