/*
 * Acts as an (Int) -> Unit callback that logs the requested position, then posts
 * SmartGridRunnable(0, receiver) to the grid view, so that work runs later on the view's UI
 * thread.
 */
package unnamed

import com.giphy.sdk.ui.universallist.SmartGridRecyclerView

internal class LoadNextPageReference(private val receiver: SmartGridRecyclerView): (Int) -> Unit {
    override fun invoke(aroundPosition: Int) {
        DebugLog.log("loadNextPage aroundPosition=$aroundPosition")
        receiver.post(SmartGridRunnable(0,receiver))
    }
}
