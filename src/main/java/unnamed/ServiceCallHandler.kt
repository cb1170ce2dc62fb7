/*
 * Flutter channel handler for a preference service. Kind 0 replies whether a key exists. Any other
 * kind resets the key and replies with a single null. Both take the key from the first list
 * element and turn a Throwable from the service into MessageErrors.wrapError's list.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class ServiceCallHandler(
    @JvmField val service: PreferenceService,
    @JvmField val channelKind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(input: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (channelKind) {
            0 -> {
                // The key is read outside the try, so malformed input throws here instead of being
                // wrapped into an error reply.
                val key = (input as List<Any?>)[0] as String
                val reply0: List<Any?> = try {
                    listOf((service as PreferenceServiceImpl).has(key))
                } catch (e: Throwable) {
                    MessageErrors.wrapError(e)
                }
                reply.reply(reply0)
            }

            else -> {
                val key = (input as List<Any?>)[0] as String
                val reply0: List<Any?> = try {
                    (service as PreferenceServiceImpl).reset(key)
                    // A one-element list holding null signals success with no value.
                    listOf(null)
                } catch (e: Throwable) {
                    MessageErrors.wrapError(e)
                }
                reply.reply(reply0)
            }
        }
    }
}
