/*
 * Flutter BasicMessageChannel handler that decodes a list of arguments and calls one of two
 * AppManagerHostApi methods, chosen by kind. On success it replies with listOf(null). If the call
 * throws any Throwable, it replies with wrapError's result instead, so call failures go back over
 * the channel as a reply. Argument decoding happens outside the try, so a malformed message throws
 * from onMessage itself.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class PresetOverrideHandler (val handler: AppManagerHostApi, val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
        override fun onMessage(
            message: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            when(kind) {
                0 -> {
                    val args = message as List<Any?>
                    // The casts to List<Long> are unchecked, so element types are only checked
                    // when the elements are used.
                    val overridingEntityKeysArg = args[0] as List<Long>
                    // The entity type may be null; it is passed on unchanged.
                    val overridingEntityTypeArg = args[1] as String?
                    val wrapped: List<Any?> = try {
                        handler.overrideRatingTriggers(
                            overridingEntityKeysArg,
                            overridingEntityTypeArg
                        )
                        // A one-element list holding null is the success reply for a call with no
                        // result.
                        listOf(null)
                    } catch (exception: Throwable) {
                        wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
                else -> {
                    val args = message as List<Any?>
                    val overridingEntityKeysArg = args[0] as List<Long>
                    val exceptionKeysArg = args[1] as List<Long>
                    // Accepts an Int and widens it, so 5 arrives as 5 and becomes 5L. Any other
                    // type must already be a Long, or the cast throws.
                    val overridingEntityTypeArg = args[2].let { if (it is Int) it.toLong() else it as Long }
                    val wrapped: List<Any?> = try {
                        handler.overridePresetTemplateConfig(
                                overridingEntityKeysArg,
                                exceptionKeysArg,
                                overridingEntityTypeArg
                                )
                        listOf(null)
                    } catch (exception: Throwable) {
                        wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
            }

        }
    }
