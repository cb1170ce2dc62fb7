package unnamed

/** The host API behind the video transcode channels (transcode, cancel). */
interface TranscodeService
