package unnamed

/**
 * The value a payment Flutter API call replies with; nothing reads a member of it.
 */
class ReplyPayload
