/*
 * Applies a new width and height to the owner, clears the pending size and pending flag, sets the
 * session status to Idle, and asks the node, when present, to remeasure.
 */
package unnamed

class SizeUpdateAction(

    private val owner: LayoutOwner,

    private val width: Int,

    private val height: Int,

) {

    fun update() {

        val obj = owner

        val sizeHolder = obj.sizeHolder

        sizeHolder.setSize(width, height)

        sizeHolder.pendingSize = null

        val pending = obj.pending

        pending.flag.reset()

        pending.status = SessionState2.Idle

        val node = obj.node

        if (node != null) {

            node.requestRemeasure()

        }

    }

}
