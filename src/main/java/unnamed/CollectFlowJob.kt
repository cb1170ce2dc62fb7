/*
 * Hands a mode-3 DownloadProgressCollector built from key, target and state to f.k on the owner's
 * flowHolder; the owner must be an EditTextStateImpl.
 */
package unnamed

import androidx.compose.runtime.MutableState

class CollectFlowJob(
    private val owner: EditTextState,
    private val key: UiStateOwner,
    private val target: EditTextState,
    private val state: MutableState<Any?>,
) {

    suspend operator fun invoke() {
        ((owner as EditTextStateImpl).flowHolder as d1).f.k(DownloadProgressCollector(3, key, target, state))
    }
}
