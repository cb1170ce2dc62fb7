/*
 * Unwraps a select receive result. The closed marker throws the channel's close cause, and any
 * other result is returned unchanged.
 */
package unnamed

/** Function reference to BufferedChannel.processResultSelectReceive. */
object ProcessResultSelectFunction : (BufferedChannel<Any?>, Any?, Any?) -> Any? {
    override fun invoke(channel: BufferedChannel<Any?>, select: Any?, result: Any?): Any? {
        val updater = BufferedChannel.countersUpdater
        if (result === ChannelConstants.CLOSED) {
            throw channel.closeCause()
        }
        return result
    }
}
