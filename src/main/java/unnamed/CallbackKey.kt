/*
 * A Compose modifier element that passes the new size to callback after a remeasure, but only when
 * it differs from the last size reported. Equality and hashing use only callback.
 */
package unnamed

import androidx.compose.ui.layout.OnRemeasuredModifier
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.packInts

class CallbackKey(
    val callback: (Any?) -> Unit,
    info: InspectorInfo.() -> Unit,
) : InspectorValueInfo(info), OnRemeasuredModifier {
    /**
     * Starts as a width and height of Int.MIN_VALUE, which a measured size does not have, so the
     * first onRemeasured call always reports.
     */
    var lastPosition: Long = packInts(Integer.MIN_VALUE, Integer.MIN_VALUE)

    override fun onRemeasured(size: IntSize) {
        val packed = packInts(size.width, size.height)
        if (packed != lastPosition) {
            lastPosition = packed
            callback(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CallbackKey) {
            return false
        }
        return callback == other.callback
    }

    override fun hashCode(): Int = callback.hashCode()
}
