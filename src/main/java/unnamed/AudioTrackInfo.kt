package unnamed

/** An audio track of the shot that the caption editor exports. */
class AudioTrackInfo
