package unnamed

/** Takes still frames out of a video. */
interface FrameExtractor
