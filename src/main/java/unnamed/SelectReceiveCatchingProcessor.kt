/*
 * Acts as a three-argument function reference to BufferedChannel's
 * processResultSelectReceiveCatching. It ignores the second argument and wraps the third in a
 * SlotKey. If the third argument is the CLOSED marker, it is first replaced with a ClosedState
 * built from the channel's u() value.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

object SelectReceiveCatchingProcessor : FunctionReferenceImpl(
    3,
    BufferedChannel::class.java,
    "processResultSelectReceiveCatching",
    "processResultSelectReceiveCatching(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;",
    0
), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val p1Cast = p1 as BufferedChannel<*>
        var value = p3
        if (value === ChannelConstants.CLOSED) {
            val e = p1Cast.u()
            val closedState = ClosedState(e)
            value = closedState
        }
        return SlotKey(value)
    }
}
