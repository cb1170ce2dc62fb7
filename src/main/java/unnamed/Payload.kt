package unnamed

/** What a video transcode reports to its observer: StateUpdated, VideoProgress or VideoTranscodeError. */
abstract class Payload
