/*
 * When invoked, offers the stored value to the channel and ignores the result.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

class SetValueAction2 (
val target: Channel<Any?>,
val value: Any?) : Function0<Unit> {
    override fun invoke() {
        target.offer(value)
    }
}
