package unnamed

/** Result of reading a stored value: [ReadFailure] or [FinalFailure] carry the exception that ended the read. */
abstract class ReadResult
