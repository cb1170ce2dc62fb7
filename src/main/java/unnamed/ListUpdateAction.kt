/*
 * Callable whose work depends on mode. The first constructor always sets mode 0, and the second
 * takes the mode as given. Mode 0 reads an offset from the state, mode 2 registers a ReplyOnResult
 * on a back stack entry, and any other mode computes one Offset per enabled entry from a
 * TextLayoutResult.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import kotlinx.coroutines.channels.SendChannel
import androidx.navigation.NavBackStackEntry

class ListUpdateAction : (Any?) -> Any? {

    val mode: Int
    val target: Any?
    val channel: Any?
    val reversed: Boolean

    /**
     * This constructor ties the channel to the focus-offset path, mode 0.
     */
    constructor(target: Any?, channel: SendChannel<*>, reversed: Boolean) {
        this.mode = 0
        this.target = target
        this.channel = channel
        this.reversed = reversed
    }

    constructor(target: Any?, reversed: Boolean, channel: Any?, mode: Int) {
        this.mode = mode
        this.target = target
        this.reversed = reversed
        this.channel = channel
    }

    override fun invoke(flag: Any?): Any? {
        when (mode) {
            0 -> {
                val t = flag as ComposeStateWrapper

                StateHolderBinding.bind(target as ComposeStateHolder, t)
                // An empty state is bound but sends nothing.
                if (!ComposeStateUtils.isEmpty(t)) {
                    var coords = ComposeStateUtils.readOffset(t, false)
                    // The state is released only after its offset has been read.
                    t.release()
                    if (reversed) {
                        // Multiplying by -1 negates both axes: (3, 4) becomes (-3, -4).
                        coords = (coords * -1.0f)
                    }
                    (channel as mj9).o(FocusOffset(coords))
                }
                return Unit
            }
            2 -> {
                val session = target as NavBackStackEntry
                val reply = ReplyOnResult(
                    reversed,
                    channel as List<Any?>,
                    session
                )
                // The reply is added before ChainStep is returned, so it already receives session
                // changes while the step is in use.
                session.onSessionChanged.add(reply)
                return ChainStep(9, session, reply)
            }
            else -> {
                val txt = flag as TextLayoutResult
                val entry = target as AssetStateHolder
                val items = entry.value as List<TempFileEntry>
                val positions = mutableListOf<Offset>()
                // The output keeps the order of items; disabled entries are looked up but left
                // out.
                for (src in items) {
                    val rowIdx = txt.g(src.offset)
                    val cy = txt.e(rowIdx)
                    if (src.enabled) {
                        // reversed chooses which of the two layout lookups gives x; y comes from
                        // the row either way.
                        val x = if (reversed) txt.i(rowIdx) else txt.j(rowIdx)
                        positions.add(Offset(x, cy))
                    }
                }
                (channel as MutableState3<List<Offset>>).value = positions
                return Unit
            }
        }
    }
}
