/*
 * Each append puts the new value in front and links older ones through prev. Identical values are
 * ignored, and only a changed text adds a node and its length to the total.
 */
package unnamed

import androidx.compose.ui.text.input.TextFieldValue

// Chain of text field values that is cut back to its newest part once the summed text length passes the limit
class BoundedHistory {
    var head: HistoryNode? = null
    var lastNode: HistoryNode? = null
    var totalLength = 0
    var lastTime: Long? = null
    var pending = false
    val maxLength = 100000

    fun append(value: TextFieldValue) {
        pending = false
        if (value == head?.value as TextFieldValue?) return
        val currentText = value.text
        val headText = (head?.value as TextFieldValue?)?.text
        // Same text with a different value, such as another selection, overwrites the head in
        // place without adding to the total.
        if (currentText == headText) {
            head?.value = value
            return
        }
        head = HistoryNode(2, head, value)
        lastNode = null
        totalLength += value.text.length
        // Trims one node. For chain A←B←C with C as head, the walk stops at B, whose prev A has no
        // prev, and unlinks A.
        if (totalLength > maxLength && (head?.prev as HistoryNode?) != null) {
            var currentNode: HistoryNode? = head
            while (true) {
                val next = currentNode?.prev as HistoryNode?
                if (next == null || next.prev == null) break
                currentNode = currentNode?.prev as HistoryNode?
            }
            currentNode ?: return
            currentNode.prev = null
        }
    }
}
