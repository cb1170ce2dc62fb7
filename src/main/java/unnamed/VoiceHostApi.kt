package unnamed

/**
 * The host API behind the voice channels; none of them has a handler.
 */
interface VoiceHostApi
