package unnamed

/** The host API behind the video utility channels (metadata, thumbnail, media path). */
interface VideoPlugin
