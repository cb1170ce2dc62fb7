/*
 * Turns a reply received on a Flutter BasicMessageChannel into a Kotlin Result and passes it to a
 * callback, with caseIndex choosing how the reply is read. Every branch runs the same two checks
 * first. A list with more than one element is read as an error of code, message and details and
 * becomes a CodedException2 failure. Anything that is not a list becomes a "channel-error" failure
 * naming the channel. What remains is a successful reply whose first element is unpacked per case:
 * Unit for void cases, a nullable Boolean, ReplyPayload, String or Long, or a non-null String or
 * List<String>. The non-null cases add a third check that fails with "null-error" when that
 * element is null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

/**
 * caseIndex is fixed at construction and picks the branch: 0 to 3, 5 to 11, 14 and 15 succeed with
 * Unit; 4 gives Boolean?; 12 gives ReplyPayload?; 13 and 16 give String?; 17 and 18 give
 * List<String>; 19 to 21 give String; every other value, negative ones included, falls to the
 * Long? branch. channelName is read only to build the channel-error message.
 */
class ChannelReplyHandler(val channelName: kotlin.String, val caseIndex: Int, val callback: (Result<Any?>) -> kotlin.Unit) : BasicMessageChannel.Reply<Any?> {
    /**
     * The order of checks carries the protocol. A success reply is a one-element list, so the size
     * > 1 test must run before the value is unpacked, or the error code string would be taken as
     * the value. The non-list test comes second because an error triple is itself a list.
     */
    override fun reply(message: Any?) {
        when (caseIndex) {
            // Worked example for a void case: listOf(null) has size 1 and is a list, so the
            // callback gets success(Unit); listOf("E", "bad", null) has size 3 and fails with code
            // "E", message "bad" and null details.
            0 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    // Code and message are cast to non-null String and details to String?; an
                    // element of another type throws ClassCastException here, so the callback is
                    // not called for that reply.
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    // A null reply, or any value that is not a list, lands here; the details
                    // string is left empty.
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                // Reached only for a list of zero or one element; its content is ignored and Unit
                // is reported.
                callback(Result.success(Unit))
            }
            // Handled exactly as case 0; the void cases differ only in the index the caller
            // passed.
            1 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            2 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            3 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            // Nullable Boolean case: listOf(true) yields success(true) and listOf(null) yields
            // success(null), so a null result is a valid success here.
            4 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(message.get(0) as kotlin.Boolean?))
            }
            // Cases 5 through 11 repeat the void decoding of case 0.
            5 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            6 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            7 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            8 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            9 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            10 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            11 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            12 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                // The cast only checks that the first element already is a ReplyPayload or null;
                // anything else throws ClassCastException rather than reaching the callback.
                callback(Result.success(message.get(0) as ReplyPayload?))
            }
            // Nullable String: listOf("x") gives success("x") and listOf(null) gives
            // success(null).
            13 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(message.get(0) as kotlin.String?))
            }
            // Void again, decoded as in case 0.
            14 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            15 -> { //Void
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(Unit))
            }
            // Same nullable String decoding as case 13.
            16 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                callback(Result.success(message.get(0) as kotlin.String?))
            }
            // Non-null List<String> case: unlike the nullable cases, a null first element is an
            // error, not a successful null.
            17 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                // listOf(null) reaches here with size 1 and fails with "null-error"; without this
                // check the non-null cast below would throw instead of reporting a failure through
                // the callback.
                if (message.get(0) == null) {
                    return callback(Result.failure(CodedException2("null-error", "Flutter api returned null value for non-null return value.", "")))
                }
                // Because of type erasure only the outer List type is checked at runtime; the
                // elements are not verified to be Strings, so a wrong element type only surfaces
                // when a caller reads it.
                @Suppress("UNCHECKED_CAST")
                callback(Result.success(message.get(0) as kotlin.collections.List<kotlin.String>))
            }
            // Same decoding as case 17.
            18 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                if (message.get(0) == null) {
                    return callback(Result.failure(CodedException2("null-error", "Flutter api returned null value for non-null return value.", "")))
                }
                @Suppress("UNCHECKED_CAST")
                callback(Result.success(message.get(0) as kotlin.collections.List<kotlin.String>))
            }
            // Non-null String cases 19 to 21 share this shape: listOf("ok") gives success("ok"),
            // while listOf(null) fails with "null-error".
            19 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                if (message.get(0) == null) {
                    return callback(Result.failure(CodedException2("null-error", "Flutter api returned null value for non-null return value.", "")))
                }
                callback(Result.success(message.get(0) as kotlin.String))
            }
            // Identical to case 19.
            20 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                if (message.get(0) == null) {
                    return callback(Result.failure(CodedException2("null-error", "Flutter api returned null value for non-null return value.", "")))
                }
                callback(Result.success(message.get(0) as kotlin.String))
            }
            // Identical to case 19.
            21 -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                if (message.get(0) == null) {
                    return callback(Result.failure(CodedException2("null-error", "Flutter api returned null value for non-null return value.", "")))
                }
                callback(Result.success(message.get(0) as kotlin.String))
            }
            else -> {
                if (message is kotlin.collections.List<*> && message.size > 1) {
                    return callback(Result.failure(CodedException2(message.get(0) as kotlin.String, message.get(1) as kotlin.String, message.get(2) as kotlin.String?)))
                }
                if (message !is kotlin.collections.List<*>) {
                    return callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
                }
                // Integers coming over the channel may arrive as Int and are widened to Long
                val value = message.get(0)
                // Worked example: listOf(5) holds an Int, so it becomes 5L; listOf(5L) passes
                // through the cast unchanged; listOf(null) gives success(null) since the cast is
                // to Long?.
                callback(Result.success(if (value is Int) value.toLong() else value as kotlin.Long?))
            }

        }
    }
}
