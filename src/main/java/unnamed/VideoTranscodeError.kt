package unnamed

/** A video's transcode that failed. */
class VideoTranscodeError(val video: VideoInfo) : Payload()
