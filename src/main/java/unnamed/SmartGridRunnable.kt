/*
 * Runs one of three grid tasks picked by mode. Mode 0 may call k0 with LOADING_MORE, mode 1 clears
 * T1 and re-lays out at the current bounds, and other modes clear O1 and report a size to M1.
 */
package unnamed

import com.giphy.sdk.ui.universallist.SmartGridRecyclerView

class SmartGridRunnable(val mode: Int, val grid: SmartGridRecyclerView) : Runnable {

    override fun run() {
        val b = this.grid

        when (this.mode) {
            0 -> {
                // k0 runs only when O1 is false, G1 is null or loaded, P1 is LOADED or
                // LOADED_INITIAL, and D1 has items.
                if (b.O1) {
                    return
                } else if (b.G1 != null && !b.G1!!.isLoaded) {
                    return
                } else if (b.P1.value != NetworkStatus.LOADED && b.P1.value != NetworkStatus.LOADED_INITIAL) {
                    return
                } else {
                    if (b.D1.isEmpty()) return

                    b.k0(NetworkStatus.LOADING_MORE)
                }
            }

            1 -> {
                b.T1 = false
                b.layout(b.getLeft(), b.getTop(), b.getRight(), b.getBottom())
                b.onLayout(false, b.getLeft(), b.getTop(), b.getRight(), b.getBottom())
            }

            else -> {
                b.O1 = false
                var size = b.D1.size
                // An empty D1 whose first E1 event is a NetworkState reports -1 instead of 0.
                if (b.D1.isEmpty()) {
                    val e = b.E1.firstOrNull() as ItemEvent?
                    if (e?.type == ItemType.NetworkState) size = -1
                }
                b.M1.invoke(size)
                b.H1.c()
            }
        }
    }
}
