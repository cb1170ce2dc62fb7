package unnamed

/** The host API behind the video composition channels (mergeAudio, cancel). */
interface VideoMergeApi
